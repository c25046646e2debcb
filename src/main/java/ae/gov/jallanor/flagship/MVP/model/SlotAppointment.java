/*
 * Holds one appointment entry of a slot: an Integer index and the Pool objects under the JSON key
 * "Pools". It parcels the index followed by the pool list, and the Parcel constructor reads them
 * back in that order into a fresh list.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SlotAppointment implements Parcelable {

    @Expose
    @SerializedName("Index")
    private Integer index;
    @Expose
    @SerializedName("Pools")
    private List<Pool> pools = null;

    protected SlotAppointment(Parcel in) {
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds into the given list, so a new one is made first; a pool list written as
        // null comes back empty, and each Pool is read with Pool's class loader.
        pools = new ArrayList<>();
        in.readList(pools, Pool.class.getClassLoader());
    }

    public Integer getIndex() {
        return index;
    }

    public List<Pool> getPools() {
        return pools;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setPools(List<Pool> pools) {
        this.pools = pools;
    }

    public static final Parcelable.Creator<SlotAppointment> CREATOR = new Parcelable.Creator<SlotAppointment>() {
        @Override
        public SlotAppointment createFromParcel(Parcel in) {
            return new SlotAppointment(in);
        }

        @Override
        public SlotAppointment[] newArray(int size) {
            return new SlotAppointment[size];
        }
    };

    /**
     * The order here must match the Parcel constructor: index first, then the pools.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(index);
        parcel.writeList(pools);
    }


    public SlotAppointment(){}

    public SlotAppointment(Integer index, List<Pool> pools) {
        this.index = index;
        this.pools = pools;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
