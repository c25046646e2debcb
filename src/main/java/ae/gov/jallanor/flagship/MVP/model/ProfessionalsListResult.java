/*
 * Holds one page of a professionals listing: the ProfessionalItem list under the JSON key
 * professionals, an overall total, and an integer hasMore. Gson fills it through the
 * @SerializedName keys. As a Parcelable it travels between components, and writeToParcel and the
 * Parcel constructor handle hasMore, total and the list in that order. Each list element is
 * parcelled through ProfessionalItem's own writeToParcel and rebuilt through its CREATOR.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalsListResult implements Parcelable {

    /**
     * hasMore is an int rather than a boolean, so callers test it against numbers.
     */
    @Expose
    @SerializedName("hasMore")
    private int hasMore;
    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("professionals")
    private List<ProfessionalItem> professionalItems = null;

    protected ProfessionalsListResult(Parcel in) {
        // Mirrors the order in writeToParcel: hasMore first, then total, then the list. hasMore is a
        // primitive, so the boxed value written is never null and the unboxing cast cannot meet
        // null.
        hasMore = (Integer) in.readValue(Integer.class.getClassLoader());
        total = in.readInt();
        // A fresh list is created because readList appends into an existing list rather than
        // returning a new one. The class loader lets readList find ProfessionalItem's CREATOR.
        professionalItems = new ArrayList<>();
        in.readList(professionalItems, ProfessionalItem.class.getClassLoader());
    }

    public ProfessionalsListResult() {}

    public static final Creator<ProfessionalsListResult> CREATOR = new Creator<ProfessionalsListResult>() {
        @Override
        public ProfessionalsListResult createFromParcel(Parcel in) {
            return new ProfessionalsListResult(in);
        }

        @Override
        public ProfessionalsListResult[] newArray(int size) {
            return new ProfessionalsListResult[size];
        }
    };

    public int getHasMore() {
        return hasMore;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this object.
     */
    public List<ProfessionalItem> getProfessionalItems() {
        return professionalItems;
    }

    public int getTotal() {
        return total;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setProfessionalItems(List<ProfessionalItem> professionalItems) {
        this.professionalItems = professionalItems;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hasMore);
        dest.writeInt(total);
        dest.writeList(professionalItems);
    }
}
