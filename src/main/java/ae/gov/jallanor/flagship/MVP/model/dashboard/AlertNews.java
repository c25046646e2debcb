package ae.gov.jallanor.flagship.MVP.model.dashboard;

import com.google.gson.annotations.SerializedName;

/**
 * The alert banner of the home screen: a heading, a text and the page it opens, in English and
 * in Arabic.
 */
public class AlertNews {

    @SerializedName(value = "headingEn", alternate = {"titleEn"})
    public String headingEn;
    @SerializedName(value = "headingAr", alternate = {"titleAr"})
    public String headingAr;
    public String textEn;
    public String textAr;
    public String urlEn;
    public String urlAr;

    public String getHeadingEn() {
        return headingEn;
    }

    public String getHeadingAr() {
        return headingAr;
    }

    public String getTextEn() {
        return textEn;
    }

    public String getTextAr() {
        return textAr;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlAr() {
        return urlAr;
    }
}
