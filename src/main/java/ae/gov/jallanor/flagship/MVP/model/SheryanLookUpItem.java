package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a Sheryan lookup list (activity types, providers...): a key, its code and the
 * text shown. Screens also build entries of their own from one text.
 */
public class SheryanLookUpItem {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName(value = "code", alternate = {"id"})
    @Expose
    private String code;

    @SerializedName(value = "name", alternate = {"nameEn"})
    @Expose
    private String name;

    @SerializedName(value = "desc", alternate = {"value"})
    @Expose
    private String desc;
    private transient boolean isSelected;

    public SheryanLookUpItem() {
    }

    /** An entry whose code is {@code code} and whose text (name and description) is {@code desc}. */
    public SheryanLookUpItem(String code, String desc) {
        this.key = code;
        this.code = code;
        this.name = desc;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /** Whether this entry is the one ticked in a single-choice list (screen state, not sent). */
    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
