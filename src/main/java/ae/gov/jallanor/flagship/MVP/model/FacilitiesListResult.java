/*
 * Holds a facilities list parsed by Gson from the key "facilities", along with an int total and an
 * int hasMore. The three values cross a Parcel in a fixed order: writeToParcel writes hasMore, the
 * list, then total, and the protected constructor, called through CREATOR, reads them back in that
 * order.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesListResult implements Parcelable {

    /**
     * total is written to the Parcel after the list and read back in the same order.
     */
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("facilities")
    @Expose
    private List<FacilityItem> facilitiesItems = null;
    @SerializedName("hasMore")
    @Expose
    private int hasMore;

    /**
     * The read order, hasMore first, then the list, then total, must match writeToParcel. writeValue stores
     * a boxed Integer, and the cast back unboxes it.
     */
    protected FacilitiesListResult(Parcel parcel) {
        hasMore=(Integer) parcel.readValue(Integer.class.getClassLoader());
        // Always a fresh ArrayList here, so the list is non-null after unparceling even if the
        // sender's was null.
        facilitiesItems = new ArrayList<>();
        parcel.readList(facilitiesItems,FacilityItem.class.getClassLoader());
        total = parcel.readInt();
    }

    /**
     * Leaves the list null and both counts 0 until setters are called.
     */
    public FacilitiesListResult() {
    }

    public static final Creator<FacilitiesListResult> CREATOR = new Creator<FacilitiesListResult>() {
        @Override
        public FacilitiesListResult createFromParcel(Parcel in) {

            return new FacilitiesListResult(in);
        }

        @Override
        public FacilitiesListResult[] newArray(int size) {
            return new FacilitiesListResult[size];
        }
    };
    public List<FacilityItem> getFacilitiesItems() {
        return facilitiesItems;
    }

    public int getHasMore() {
        return hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setFacilitiesItems(List<FacilityItem> facilitiesItems) {
        this.facilitiesItems = facilitiesItems;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // hasMore is boxed by writeValue, which writes a type tag before the number, while total
        // goes raw through writeInt; reading hasMore with readInt would return the tag instead of
        // the value.
        parcel.writeValue(hasMore);
        parcel.writeList(facilitiesItems);
        parcel.writeInt(total);
    }
}
