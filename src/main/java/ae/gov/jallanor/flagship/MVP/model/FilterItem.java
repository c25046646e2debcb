package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * One choice of a medical-directory filter category (a speciality, an area, a language...),
 * and whether the user picked it. It is also the comparator the manager dedups and sorts a
 * category's items with: items with the same code are the same item; others go by name.
 */
public class FilterItem implements Comparator<FilterItem> {

    @SerializedName(value = "code", alternate = {"id"})
    @Expose
    private String code;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("nameEn")
    @Expose
    private String nameEn;

    @SerializedName("nameAr")
    @Expose
    private String nameAr;

    @SerializedName("desc")
    @Expose
    private String desc;

    @SerializedName("isSelected")
    @Expose
    private boolean isSelected = false;

    public FilterItem() {
    }

    public String getCode() {
        return code;
    }

    /** The item's name; the English name when the master data gives no plain name. */
    public String getName() {
        return name != null ? name : nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** A new item with the same values, so a copied filter can be picked without touching this one. */
    public FilterItem getCopy() {
        FilterItem copy = new FilterItem();
        copy.code = code;
        copy.name = name;
        copy.nameEn = nameEn;
        copy.nameAr = nameAr;
        copy.desc = desc;
        copy.isSelected = isSelected;
        return copy;
    }

    @Override
    public int compare(FilterItem first, FilterItem second) {
        if (first.getCode() != null && first.getCode().equals(second.getCode())) {
            return 0;
        }
        String a = first.getName() == null ? "" : first.getName();
        String b = second.getName() == null ? "" : second.getName();
        int byName = a.compareToIgnoreCase(b);
        if (byName != 0) {
            return byName;
        }
        return String.valueOf(first.getCode()).compareTo(String.valueOf(second.getCode()));
    }
}
