/*
 * Holds one bookable slot option as read from JSON: the SlotResource with its center, department
 * and provider, the time, date, length, visit type ID, and an untyped line value. All six fields
 * are parceled through writeValue in declaration order, and the Parcel constructor reads them in
 * the same order, so the two sides must change together.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotOption implements Parcelable {

    @Expose
    @SerializedName("Resource")
    private SlotResource slotResource;
    @Expose
    @SerializedName("Time")
    private String time;
    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("Length")
    private Integer length;
    @Expose
    @SerializedName("VisitTypeID")
    private String visitTypeID;
    /**
     * Declared as Object, so Gson fills it with whatever JSON value it meets, such as a map, list,
     * string, number, boolean or null. It must stay a type that Parcel.writeValue accepts, or
     * writeToParcel throws.
     */
    @Expose
    @SerializedName("Line")
    private Object line;

    /**
     * Each readValue call matches one writeValue call in writeToParcel, in the same position.
     */
    protected SlotOption(Parcel in) {
        // readValue recreates the nested SlotResource through its CREATOR, which in turn rebuilds
        // its center, department and provider.
        slotResource = (SlotResource) in.readValue(SlotResource.class.getClassLoader());
        time = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        length = (Integer) in.readValue(Integer.class.getClassLoader());
        visitTypeID = (String) in.readValue(String.class.getClassLoader());
        // Read last, matching writeToParcel, with Object's class loader.
        line = in.readValue(Object.class.getClassLoader());
    }

    public String getDate() {
        return date;
    }

    public Integer getLength() {
        return length;
    }

    public Object getLine() {
        return line;
    }

    public SlotResource getSlotResource() {
        return slotResource;
    }

    public String getTime() {
        return time;
    }

    public String getVisitTypeID() {
        return visitTypeID;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setLine(Object line) {
        this.line = line;
    }

    public void setSlotResource(SlotResource slotResource) {
        this.slotResource = slotResource;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVisitTypeID(String visitTypeID) {
        this.visitTypeID = visitTypeID;
    }

    public static final Parcelable.Creator<SlotOption> CREATOR = new Parcelable.Creator<SlotOption>() {
        @Override
        public SlotOption createFromParcel(Parcel in) {
            return new SlotOption(in);
        }

        @Override
        public SlotOption[] newArray(int size) {
            return new SlotOption[size];
        }
    };

    /**
     * writeValue tags each value with its type, so both null fields and the nested SlotResource
     * round-trip.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(slotResource);
        parcel.writeValue(time);
        parcel.writeValue(date);
        parcel.writeValue(length);
        parcel.writeValue(visitTypeID);
        parcel.writeValue(line);
    }


    public SlotOption(){}

    /**
     * The argument order follows the field order, which is also the parcel order.
     */
    public SlotOption(SlotResource slotResource, String time, String date, Integer length, String visitTypeID, Object line) {
        this.slotResource = slotResource;
        this.time = time;
        this.date = date;
        this.length = length;
        this.visitTypeID = visitTypeID;
        this.line = line;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
