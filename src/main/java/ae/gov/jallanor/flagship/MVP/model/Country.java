/*
 * Holds a country lookup entry with an id, a code, English and Arabic names, a flag image resource
 * id and a selection flag. getName picks the name for the app's current language, reading the
 * shared FlagshipApplication field at each call.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

public class Country
{
    int    Id;
    String LookupValue;
    String NameEnglish;
    String NameArabic;
    boolean isSelected;
    int flagImageId;



    public int getFlagImageId()
    {
        return flagImageId;
    }

    public String getCode()
    {
        return LookupValue;
    }


    public int getId()
    {
        return Id;
    }

    public String getName()
    {
        // Any language other than LanguageCodes.en gets the Arabic name, and currentLanguage must
        // be non-null because equals is called on it.
        return FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? NameEnglish : NameArabic;
    }

    public String getNameArabic()
    {
        return NameArabic;
    }

    public String getNameEnglish()
    {
        return NameEnglish;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setNameArabic(String withoutIdNameArabic)
    {
        this.NameArabic = withoutIdNameArabic;
    }

    public void setNameEnglish(String withoutIdNameEnglish)
    {
        this.NameEnglish = withoutIdNameEnglish;
    }
}
