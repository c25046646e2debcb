/*
 * Holds an index and a list of SlotOption values, mapped from the JSON keys "Index" and "Options"
 * through Gson annotations. It is also carried between Android components as a Parcelable. The
 * Parcel constructor reads the index and then the list, the same order in which writeToParcel
 * writes them.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Pool implements Parcelable {

    @SerializedName("Index")
    @Expose
    private Integer index;
    @SerializedName("Options")
    @Expose
    private List<SlotOption> slotOptions = null;

    protected Pool(Parcel in) {
        // writeValue and readValue keep a null index as null, whereas writing the boxed Integer
        // with writeInt would throw when unboxing null.
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills the given list, so it must exist first
        slotOptions = new ArrayList<>();
        in.readList(slotOptions, SlotOption.class.getClassLoader());
    }

    public static final Creator<Pool> CREATOR = new Creator<Pool>() {
        @Override
        public Pool createFromParcel(Parcel in) {
            return new Pool(in);
        }

        @Override
        public Pool[] newArray(int size) {
            return new Pool[size];
        }
    };

    public Integer getIndex() {
        return index;
    }

    public List<SlotOption> getSlotOptions() {
        return slotOptions;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setSlotOptions(List<SlotOption> slotOptions) {
        this.slotOptions = slotOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(index);
        // writeList writes each element with writeValue, so SlotOption must be a type Parcel can
        // write, such as a Parcelable. A null list comes back as an empty list, because the
        // constructor always creates one before reading.
        dest.writeList(slotOptions);
    }

    /**
     * Leaves both index and slotOptions null.
     */
    public Pool() {
    }

    public Pool(Integer index, List<SlotOption> slotOptions) {
        super();
        this.index = index;
        this.slotOptions = slotOptions;
    }
}
