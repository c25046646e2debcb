package ae.gov.jallanor.flagship.MVP.model.dashboard;

/**
 * The alert banner of the home screen: a heading, a text and the page it opens, in English and
 * in Arabic.
 */
public class AlertNews {

    public String headingEn;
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
