package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An FAQ category as the categories service lists it; its code asks for its questions.
 */
public class FaqCategory {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("nameEn")
    @Expose
    private String nameEn;

    @SerializedName("nameAr")
    @Expose
    private String nameAr;

    public String getCode() {
        return code;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }
}
