package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Which banner a part of the COVID record (vaccination or test results) shows about the barcodes
 * that could be made for it.
 */
public enum StatusBannerType {
    @SerializedName("0") NoBanner,
    @SerializedName("1") OrgUnsupportedBanner,
    @SerializedName("2") AllUnavailableBanner,
    @SerializedName("3") SomeUnavailableBanner,
    @SerializedName("4") AllUnreconciledBanner,
    @SerializedName("5") SomeUnreconciledBanner;

    /**
     * True when barcodes were made for only part of the record.
     */
    public boolean isPartialGeneration() {
        return this == SomeUnavailableBanner || this == SomeUnreconciledBanner;
    }
}
