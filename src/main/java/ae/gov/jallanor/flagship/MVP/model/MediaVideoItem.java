/*
 * Holds one video entry decoded by Gson from the VIDEO_* and YOUTUBE_ID keys and lets it travel
 * between Android components as a Parcelable. getName picks the Arabic or English title from the
 * app's current language, and getYoutubeID supplies an id, deriving it from the link when none was
 * sent. Parcel writing and reading walk the same five fields in one order, so the two must change
 * together. compare only reports whether two items' names match.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class MediaVideoItem implements Parcelable, Comparator<MediaVideoItem> {
    @Expose
    @SerializedName("VIDEO_ID")
    private String code;

    @Expose
    @SerializedName("VIDEO_NAME_AR")
    private String nameAr;

    @Expose
    @SerializedName("VIDEO_NAME_EN")
    private String nameEn;

    public MediaVideoItem() {
    }

    @Expose
    @SerializedName("VIDEO_LINK")
    private String link;

    @Expose
    @SerializedName("YOUTUBE_ID")
    private String youtubeID;


    public String getCode() {
        return code;
    }

    /**
     * Copies all five field references into a fresh instance, so a setter called on the copy
     * leaves this item unchanged.
     */
    public MediaVideoItem getCopy() {
        MediaVideoItem item = new MediaVideoItem();
        item.code = this.code;
        item.nameEn = this.nameEn;
        item.nameAr = this.nameAr;
        item.link = this.link;
        item.youtubeID = this.youtubeID;
        return item;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        // Only the exact English code selects nameEn; every other language value yields nameAr,
        // which is null if the feed omitted it.
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.en))
            return nameEn;
        return nameAr;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getNameEn() {
        return nameEn;
    }


    public String getYoutubeID() {
        try {
            // A non-empty youtubeID wins. Otherwise the link is split on slashes and its last
            // piece is returned, e.g. a link ending in /videos/abc12 gives abc12. split drops
            // trailing empty pieces, so a trailing slash still gives the segment before it, and a
            // link of only slashes gives no pieces, hence the length check. Any other path,
            // including a caught exception, ends in the empty string.
            if (youtubeID != null && !youtubeID.isEmpty()) return youtubeID;

            // Fall back to the last path segment of the link
            if (link != null && !link.isEmpty()) {
                String[] parts = link.split("/");
                if (parts != null && parts.length > 0) {
                    return parts[parts.length - 1];
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }


    /**
     * Creator for parcelable
     */
    public static final Creator<MediaVideoItem> CREATOR = new Creator<MediaVideoItem>() {
        @Override
        public MediaVideoItem createFromParcel(Parcel in) {
            return new MediaVideoItem(in);
        }

        @Override
        public MediaVideoItem[] newArray(int size) {
            return new MediaVideoItem[size];
        }
    };

    /**
     * Constructor for parcelable
     */
    protected MediaVideoItem(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; readValue restores the
        // nulls that writeValue recorded.
        this.code = ((String) in.readValue((String.class.getClassLoader())));
        this.nameAr = ((String) in.readValue((String.class.getClassLoader())));

        this.nameEn = ((String) in.readValue((String.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
        this.youtubeID = ((String) in.readValue((String.class.getClassLoader())));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.code);
        parcel.writeValue(this.nameAr);
        parcel.writeValue(this.nameEn);
        parcel.writeValue(this.link);
        parcel.writeValue(this.youtubeID);
    }

    @Override
    public int compare(MediaVideoItem item1, MediaVideoItem item2) {
        // Returns 0 only when all four names are non-null and either the English names match
        // ignoring case or the Arabic names do. Every other case returns 1 and never a negative
        // value, so the result says only match or no match.
        if (item1.getNameEn() != null
                && item2.getNameEn() != null
                && item1.getNameAr() != null
                && item2.getNameAr() != null
                && (item1.getNameEn().equalsIgnoreCase(item2.getNameEn())
                || item1.getNameAr().equalsIgnoreCase(item2.getNameAr()))) {
            return 0;
        } else
            return 1;
    }
}
