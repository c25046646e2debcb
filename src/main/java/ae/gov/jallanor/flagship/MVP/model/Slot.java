/*
 * Holds one appointment slot read from JSON by Gson: its time and date strings, the
 * SlotAppointment entries under "Appointments" and an Integer length. writeToParcel writes time,
 * date, the appointment list and length in that order. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order and rebuilds the list by reading each SlotAppointment
 * through its own Parcelable code.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Slot implements Parcelable {

    @Expose
    @SerializedName("Time")
    private String time;
    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("Appointments")
    private List<SlotAppointment> slotAppointments = null;
    @Expose
    @SerializedName("Length")
    private Integer length;

    protected Slot(Parcel in) {
        time = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        // readList adds into an existing list, so a fresh one is made first; a list written as
        // null comes back empty rather than null.
        slotAppointments = new ArrayList<>();
        in.readList(slotAppointments, SlotAppointment.class.getClassLoader());
        // Read last because writeToParcel writes it after the list; being boxed, a null length
        // survives the round trip.
        length = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getDate() {
        return date;
    }

    public Integer getLength() {
        return length;
    }

    public List<SlotAppointment> getSlotAppointments() {
        return slotAppointments;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setSlotAppointments(List<SlotAppointment> slotAppointments) {
        this.slotAppointments = slotAppointments;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static final Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };

    /**
     * writeList passes each element through writeValue, so the SlotAppointment entries are written
     * by their own writeToParcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(time);
        parcel.writeValue(date);
        parcel.writeList(slotAppointments);
        parcel.writeValue(length);
    }


    public Slot(){}

    /**
     * Stores the given list itself, so later changes to it show in this slot.
     */
    public Slot(String time, String date, List<SlotAppointment> slotAppointments, Integer length) {
        this.time = time;
        this.date = date;
        this.slotAppointments = slotAppointments;
        this.length = length;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
