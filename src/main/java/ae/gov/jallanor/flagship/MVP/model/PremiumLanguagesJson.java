package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The languages a premium profile of a professional lists, in English and in Arabic
 * ("premium_languages_json" of the directory's professional record).
 */
public class PremiumLanguagesJson {

    @SerializedName("en")
    @Expose
    private List<LanguageJson> en;

    @SerializedName("ar")
    @Expose
    private List<LanguageJson> ar;

    public List<LanguageJson> getEn() {
        return en;
    }

    public List<LanguageJson> getAr() {
        return ar;
    }
}
