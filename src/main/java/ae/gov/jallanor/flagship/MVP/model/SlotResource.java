/*
 * Groups the center, department and provider that a slot is booked with, mapped from the JSON keys
 * Center, Department and Provider. Each part is parceled with writeValue, which records the
 * object's class along with its contents. The Parcel constructor reads the parts back in the same
 * order, using each class's loader to find its CREATOR.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotResource  implements Parcelable {

    @Expose
    @SerializedName("Center")
    private SlotCenter slotCenter;
    @Expose
    @SerializedName("Department")
    private SlotDepartment slotDepartment;
    @Expose
    @SerializedName("Provider")
    private SlotProvider slotProvider;

    /**
     * Reads center, department and provider in the order writeToParcel writes them; any of the
     * three comes back null if it was null when written.
     */
    protected SlotResource(Parcel in) {
        slotCenter = (SlotCenter) in.readValue(SlotCenter.class.getClassLoader());
        slotDepartment = (SlotDepartment) in.readValue(SlotDepartment.class.getClassLoader());
        slotProvider = (SlotProvider) in.readValue(SlotProvider.class.getClassLoader());
    }

    public SlotCenter getSlotCenter() {
        return slotCenter;
    }

    public SlotDepartment getSlotDepartment() {
        return slotDepartment;
    }

    public SlotProvider getSlotProvider() {
        return slotProvider;
    }

    public void setSlotCenter(SlotCenter slotCenter) {
        this.slotCenter = slotCenter;
    }

    public void setSlotDepartment(SlotDepartment slotDepartment) {
        this.slotDepartment = slotDepartment;
    }

    public void setSlotProvider(SlotProvider slotProvider) {
        this.slotProvider = slotProvider;
    }

    public static final Parcelable.Creator<SlotResource> CREATOR = new Parcelable.Creator<SlotResource>() {
        @Override
        public SlotResource createFromParcel(Parcel in) {
            return new SlotResource(in);
        }

        @Override
        public SlotResource[] newArray(int size) {
            return new SlotResource[size];
        }
    };

    /**
     * writeValue needs each part to be a type Parcel can write. SlotDepartment and SlotProvider
     * are Parcelable, and SlotCenter must be one too.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(slotCenter);
        parcel.writeValue(slotDepartment);
        parcel.writeValue(slotProvider);
    }


    public SlotResource(){}

    /**
     * Stores the three parts as given; any of them may be null.
     */
    public SlotResource(SlotCenter slotCenter, SlotDepartment slotDepartment, SlotProvider slotProvider) {
        this.slotCenter = slotCenter;
        this.slotDepartment = slotDepartment;
        this.slotProvider = slotProvider;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
