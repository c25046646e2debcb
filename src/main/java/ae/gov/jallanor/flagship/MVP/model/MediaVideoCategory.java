/*
 * Models a video section with English and Arabic names, a section id and its video items; Gson
 * fills it and it can travel in a Parcel. getName picks the name that matches the app's current
 * language. getCopy builds a new category with a new list, whose items are copied one by one
 * through MediaVideoItem.getCopy.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaVideoCategory implements Parcelable {

    @Expose
    @SerializedName("SECTION_NAME_EN")
    private String nameEn;
    @Expose
    @SerializedName("SECTION_NAME_AR")
    private String nameAr;
    /**
     * The JSON SECTION_ID value is stored in the field called code.
     */
    @Expose
    @SerializedName("SECTION_ID")
    private String code;
    @Expose
    @SerializedName("videos")
    private List<MediaVideoItem> items = null;
    public final static Parcelable.Creator<MediaVideoCategory> CREATOR = new Creator<MediaVideoCategory>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MediaVideoCategory createFromParcel(Parcel in) {
            return new MediaVideoCategory(in);
        }

        public MediaVideoCategory[] newArray(int size) {
            return (new MediaVideoCategory[size]);
        }

    }
            ;

    /**
     * The read order must match writeToParcel: three strings, then the item list.
     */
    protected MediaVideoCategory(Parcel in) {
        this.nameEn = ((String) in.readValue((String.class.getClassLoader())));
        this.nameAr = ((String) in.readValue((String.class.getClassLoader())));
        this.code = ((String) in.readValue((String.class.getClassLoader())));
        this.items = in.readArrayList((MediaVideoItem.class.getClassLoader()));
    }

    public MediaVideoCategory() {
    }

    public String getCode() {

        return code;
    }

    /**
     * Because the copy gets a new list, adding or removing items on the copy leaves the original
     * list alone. items must be non-null here, since the for-each loop over a null list throws
     * NullPointerException.
     */
    public MediaVideoCategory getCopy() {

        MediaVideoCategory category= new MediaVideoCategory();

        category.code = code;
        category.nameEn = nameEn;
        category.nameAr = nameAr;
        category.items = new ArrayList<>();

        for (MediaVideoItem item: items) {
            category.items.add(item.getCopy());
        }


        return category;
    }

    public List<MediaVideoItem> getItems() {
        return items;
    }

    /**
     * Returns nameEn only when currentLanguage equals the English code; any other language value
     * gets nameAr. equals is called on currentLanguage, so it must be set before this method runs.
     */
    public String getName() {
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en))
            return nameEn;
        else return nameAr;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(List<MediaVideoItem> items) {
        this.items = items;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(nameEn);
        dest.writeValue(nameAr);
        dest.writeValue(code);
        dest.writeList(items);
    }

}
