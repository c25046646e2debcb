package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A filter category of the medical directory's master data: its key (one of
 * ServiceEndpoints.FilterKeys), its names and its items.
 */
public class FilterCategory {

    @SerializedName(value = "code", alternate = {"id"})
    @Expose
    private String code;

    @SerializedName("nameEn")
    @Expose
    private String nameEn;

    @SerializedName("nameAr")
    @Expose
    private String nameAr;

    @SerializedName(value = "items", alternate = {"filterItems"})
    @Expose
    private ArrayList<FilterItem> filterItems = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    /** A copy whose items are copies too, so the filters screen can change it freely. */
    public FilterCategory getCopy() {
        FilterCategory copy = new FilterCategory();
        copy.code = code;
        copy.nameEn = nameEn;
        copy.nameAr = nameAr;
        copy.filterItems = new ArrayList<>();
        if (filterItems != null) {
            for (FilterItem item : filterItems) {
                copy.filterItems.add(item.getCopy());
            }
        }
        return copy;
    }
}
