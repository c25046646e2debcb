/*
 * Holds the fields shared by every care team member type: organizations, a provider id, a name and
 * photo data. Gson reads them through the SerializedName keys, and they travel between Android
 * components as a Parcel. Subclasses extend the parcel layout by calling this class's Parcel
 * constructor and writeToParcel first, so these five fields always lead the stream. Getters turn
 * null strings into empty strings and return a blank organization when none is set, so callers
 * need no null checks.
 */
package com.brivitra.patientengagement.careteam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.google.gson.annotations.SerializedName;

/**
 * Base class for care team members
 */

public abstract class BaseCareTeamMember implements ProviderImage, Parcelable {

    @SerializedName("orgInfo")
    private CareTeamOrganization[] organizations;
    @SerializedName("ObjectID")
    private String providerId;
    @SerializedName("Name")
    private String name;
    @SerializedName("HasPhotoOnBlob")
    private final boolean photoOnBlob;
    @SerializedName("PhotoURL")
    private final String photoUrl;

    @SuppressWarnings("unused") // used by Gson
    BaseCareTeamMember() {
        photoOnBlob = false;
        photoUrl = null;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Changing one side without the
     * other misaligns every field after it, including the subclass fields.
     */
    BaseCareTeamMember(Parcel in) {
        this.organizations = in.createTypedArray(CareTeamOrganization.CREATOR);
        this.providerId = in.readString();
        this.name = in.readString();
        this.photoOnBlob = in.readByte() != 0;
        this.photoUrl = in.readString();
    }

    /**
     * Copies field values; the organizations array is shared by reference, not duplicated.
     */
    BaseCareTeamMember(BaseCareTeamMember member) {
        this.organizations = member.organizations;
        this.providerId = member.providerId;
        this.name = member.name;
        this.photoOnBlob = member.photoOnBlob;
        this.photoUrl = member.photoUrl;
    }

    @Override
    public CareTeamOrganization getOrganization() {
        if (organizations != null && organizations.length > 0 && organizations[0] != null) {
            return organizations[0];
        }
        return new CareTeamOrganization();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setProviderID(String providerID) {
        providerId = providerID;
    }

    public void setOrganizations(CareTeamOrganization[] organizations) {
        this.organizations = organizations;
    }

    public CareTeamOrganization[] getOrganizations() {
        return organizations;
    }

    @Override
    public String getImageURL() {
        if (photoUrl != null) {
            return photoUrl;
        }
        return "";
    }

    public String getName() {
        if (name != null) {
            return name;
        }
        return "";
    }

    @Override
    public String getProviderID() {
        if (providerId != null) {
            return providerId.trim();
        }
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(organizations, flags);
        dest.writeString(providerId);
        dest.writeString(name);
        dest.writeByte((byte) (photoOnBlob ? 1 : 0));
        dest.writeString(photoUrl);
    }

    @Override
    public boolean hasImageOnBlob() {
        return photoOnBlob;
    }
}
