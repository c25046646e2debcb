/*
 * Carries one slot-search response: Gson fills the eight fields from the JSON keys named in each
 * SerializedName, and the object can then travel between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order, so the two must change together. Reordering or adding a field on only one side
 * shifts every later value into the wrong field. Every field is a boxed type or reference and is
 * null when its key is absent from the JSON.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SlotsInformation implements Parcelable {

    @SerializedName("MinSlots")
    @Expose
    private Integer minSlots;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives; when this object is parcelled,
     * the value must be a type Parcel.writeValue accepts, or writing throws.
     */
    @SerializedName("SearchStatusCode")
    @Expose
    private Object searchStatusCode;
    @SerializedName("MoreNext")
    @Expose
    private Boolean moreNext;
    /**
     * Null until Gson or the setter fills it; after a trip through a Parcel it is never null,
     * because the constructor reads into a new list.
     */
    @SerializedName("Slots")
    @Expose
    private List<Slot> slots = null;
    @SerializedName("TotalSlotCount")
    @Expose
    private Integer totalSlotCount;
    @SerializedName("IsTeamSchedulingOK")
    @Expose
    private Boolean isTeamSchedulingOK;
    @SerializedName("SearchStatus")
    @Expose
    private String searchStatus;
    @SerializedName("IsAdvanced")
    @Expose
    private Boolean isAdvanced;

    /**
     * Android calls this CREATOR to rebuild instances from a Parcel; both methods just delegate to
     * the protected constructor or to array creation.
     */
    public final static Parcelable.Creator<SlotsInformation> CREATOR = new Creator<SlotsInformation>() {


        @SuppressWarnings({
                "unchecked"
        })
                @Override
                public SlotsInformation createFromParcel(Parcel in) {
                    return new SlotsInformation(in);
                }

                @Override
                public SlotsInformation[] newArray(int size) {
                    return (new SlotsInformation[size]);
                }

            }
            ;

    /**
     * Reads in exactly the order writeToParcel wrote: minSlots, searchStatusCode, moreNext, slots,
     * totalSlotCount, isTeamSchedulingOK, searchStatus, isAdvanced. readValue returns null where a
     * null was written, so the casts also hold for absent values.
     */
    protected SlotsInformation(Parcel in) {
        this.minSlots = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.searchStatusCode = in.readValue((Object.class.getClassLoader()));
        this.moreNext = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        // readList fills an existing list, so it must not be null
        this.slots = new ArrayList<>();
        // Each element is rebuilt with Slot's class loader; a slots list that was null when
        // written comes back empty rather than null.
        in.readList(this.slots, (Slot.class.getClassLoader()));
        this.totalSlotCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isTeamSchedulingOK = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.searchStatus = ((String) in.readValue((String.class.getClassLoader())));
        this.isAdvanced = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    public SlotsInformation() {
    }

    /**
     * Keeps the given list reference itself, so later changes the caller makes to that list show
     * up here.
     */
    public SlotsInformation(Integer minSlots, Object searchStatusCode, Boolean moreNext, List<Slot> slots, Integer totalSlotCount, Boolean isTeamSchedulingOK, String searchStatus, Boolean isAdvanced) {
        super();
        this.minSlots = minSlots;
        this.searchStatusCode = searchStatusCode;
        this.moreNext = moreNext;
        this.slots = slots;
        this.totalSlotCount = totalSlotCount;
        this.isTeamSchedulingOK = isTeamSchedulingOK;
        this.searchStatus = searchStatus;
        this.isAdvanced = isAdvanced;
    }

    public Boolean getIsAdvanced() {
        return isAdvanced;
    }

    public Boolean getIsTeamSchedulingOK() {
        return isTeamSchedulingOK;
    }

    public Integer getMinSlots() {
        return minSlots;
    }

    public Boolean getMoreNext() {
        return moreNext;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public Object getSearchStatusCode() {
        return searchStatusCode;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public Integer getTotalSlotCount() {
        return totalSlotCount;
    }

    public void setIsAdvanced(Boolean isAdvanced) {
        this.isAdvanced = isAdvanced;
    }

    public void setIsTeamSchedulingOK(Boolean isTeamSchedulingOK) {
        this.isTeamSchedulingOK = isTeamSchedulingOK;
    }

    public void setMinSlots(Integer minSlots) {
        this.minSlots = minSlots;
    }

    public void setMoreNext(Boolean moreNext) {
        this.moreNext = moreNext;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public void setSearchStatusCode(Object searchStatusCode) {
        this.searchStatusCode = searchStatusCode;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }

    public void setTotalSlotCount(Integer totalSlotCount) {
        this.totalSlotCount = totalSlotCount;
    }

    /**
     * writeValue tags each value with its type, which lets readValue restore nulls and boxed
     * values; slots goes through writeList, so each element is tagged the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(minSlots);
        dest.writeValue(searchStatusCode);
        dest.writeValue(moreNext);
        dest.writeList(slots);
        dest.writeValue(totalSlotCount);
        dest.writeValue(isTeamSchedulingOK);
        dest.writeValue(searchStatus);
        dest.writeValue(isAdvanced);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
