package ae.gov.jallanor.flagship.MVP.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service of the most-used list of the home and patient-services screens. Its ID routes a tap
 * the way a search result's ID does (FlagshipKeys); the name is shown in the current language.
 */
public class MostUsed {

    @SerializedName(value = "ID", alternate = {"id"})
    @Expose
    private String ID;

    @SerializedName(value = "Service_Name_En", alternate = {"title"})
    @Expose
    private String serviceNameEn;

    @SerializedName(value = "Service_Name_Ar", alternate = {"titleAr"})
    @Expose
    private String serviceNameAr;

    public String getID() {
        return ID;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public String getServiceNameAr() {
        return serviceNameAr;
    }
}
