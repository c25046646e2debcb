/*
 * Holds the patient's active encounter and onboarding message, filled by Gson from the "Encounter"
 * and "OnboardingMessage" keys, and carries them across Android parcels. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * General holder for all information about a patient's active encounter.
 */
public class NowEncounterInfo implements Parcelable {
    @SerializedName("Encounter")
    private NowEncounter encounter;

    @SerializedName("OnboardingMessage")
    private String onboardingMessage;

    public NowEncounter getEncounter() {
        return encounter;
    }

    public NowContext getEncounterContext() {
        // A missing encounter falls back to NowContext.None, so callers can pick context-specific
        // behavior without a null check here.
        return encounter != null ? encounter.getContextType() : NowContext.None;
    }

    public String getOnboardingMessage() {
        return onboardingMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The encounter is written first and the message second, and the constructor reads them
        // back in that order.
        dest.writeParcelable(encounter, flags);
        dest.writeString(onboardingMessage);
    }

    private NowEncounterInfo(Parcel source) {
        // NowEncounter's class loader is passed so the nested Parcelable can be found when it is
        // rebuilt.
        this.encounter = source.readParcelable(NowEncounter.class.getClassLoader());
        this.onboardingMessage = source.readString();
    }

    public static final Parcelable.Creator<NowEncounterInfo> CREATOR = new Parcelable.Creator<NowEncounterInfo>() {
        @Override
        public NowEncounterInfo createFromParcel(Parcel source) {
            return new NowEncounterInfo(source);
        }

        @Override
        public NowEncounterInfo[] newArray(int size) {
            return new NowEncounterInfo[size];
        }
    };
}
