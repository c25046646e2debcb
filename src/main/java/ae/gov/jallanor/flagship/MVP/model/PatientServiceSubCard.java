/*
 * Describes a sub-card with an image id, a name, a description and a
 * PatientServicesManager.PatientServices value. It can travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four values in the same
 * order (int, string, string, int), or each read picks up the wrong value.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientServiceSubCard implements Parcelable {
    int imageID;
    String name;
    String description;
    PatientServicesManager.PatientServices serviceType;


    public PatientServiceSubCard(int imageID, String name, String description, PatientServicesManager.PatientServices serviceType) {
        this.imageID = imageID;
        this.name = name;
        this.description = description;
        this.serviceType = serviceType;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return imageID;
    }

    public String getName() {
        return name;
    }

    public PatientServicesManager.PatientServices getServiceType() {
        return serviceType;
    }

    public void setServiceType(PatientServicesManager.PatientServices serviceType) {
        this.serviceType = serviceType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageID);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // Stores the enum as its ordinal, with -1 standing for null. For example, the third
        // constant is written as 2. Reordering or inserting PatientServices constants changes
        // which value an already-written parcel maps back to.
        dest.writeInt(this.serviceType == null ? -1 : this.serviceType.ordinal());
    }

    protected PatientServiceSubCard(Parcel in) {
        this.imageID = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        // Reads the ordinal back and indexes values(): -1 restores null, and 2 gives the third
        // constant. An ordinal at or beyond the enum's size throws an
        // ArrayIndexOutOfBoundsException.
        int tmpServiceType = in.readInt();
        this.serviceType = tmpServiceType == -1 ? null : PatientServicesManager.PatientServices.values()[tmpServiceType];
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<PatientServiceSubCard> CREATOR = new Creator<PatientServiceSubCard>() {
        @Override
        public PatientServiceSubCard createFromParcel(Parcel source) {
            return new PatientServiceSubCard(source);
        }

        @Override
        public PatientServiceSubCard[] newArray(int size) {
            return new PatientServiceSubCard[size];
        }
    };
}
