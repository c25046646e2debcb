package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * The COVID record exported for a health wallet (GetCovidWalletExport).
 */
public class CovidWalletExportResponse {
    @SerializedName("WalletExport")
    private String walletExport;
    @SerializedName("Success")
    private boolean success;

    public String getWalletExport() {
        return walletExport;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The exported health card (the wallet file's content). */
    public String getHealthCardData() {
        return walletExport;
    }
}
