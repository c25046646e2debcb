/*
 * Extends a provider with the about-me statement, role description and question list a profile
 * needs, read by Gson from the same JSON keys CareTeamMemberProfile uses. Its package-private
 * getters feed the CareTeamMemberProfile constructor. In a Parcel these three fields follow all
 * CareTeamProvider fields, in the same order for reading and writing.
 */
package com.brivitra.patientengagement.careteam.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * CareTeamProviderDetail summary info model, use CareTeamMemberProfile
 * if you need more detailed info.
 */

public class CareTeamProviderDetail extends CareTeamProvider {
    @SerializedName("AboutMeStatement")
    private final String aboutMeStatement;
    @SerializedName("RoleDescription")
    private final String roleDescription;
    @SerializedName("AboutMeQuestions")
    private final CareTeamMemberProfile.AboutMeQuestion[] aboutMeQuestions;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The only declared constructor; it is private and reached through CREATOR.
     */
    private CareTeamProviderDetail(Parcel in) {
        super(in);
        aboutMeStatement = in.readString();
        roleDescription = in.readString();
        aboutMeQuestions = in.createTypedArray(CareTeamMemberProfile.AboutMeQuestion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(aboutMeStatement);
        dest.writeString(roleDescription);
        dest.writeTypedArray(aboutMeQuestions, flags);
    }

    @SuppressWarnings("WeakerAccess")
    public static final Creator<CareTeamProviderDetail> CREATOR = new Creator<CareTeamProviderDetail>() {
        @Override
        public CareTeamProviderDetail createFromParcel(Parcel in) {
            return new CareTeamProviderDetail(in);
        }

        @Override
        public CareTeamProviderDetail[] newArray(int size) {
            return new CareTeamProviderDetail[size];
        }
    };

    /**
     * Returns the array itself, not a copy, and CareTeamMemberProfile keeps that same reference.
     */
    CareTeamMemberProfile.AboutMeQuestion[] getAboutMeQuestions() {
        return aboutMeQuestions;
    }

    String getAboutMeStatement() {
        return aboutMeStatement;
    }

    String getRoleDescription() {
        return roleDescription;
    }
}
