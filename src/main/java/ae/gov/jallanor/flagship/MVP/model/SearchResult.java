/*
 * Holds a service search hit from JSON: an ID and the service name in English and in Arabic,
 * mapped by Gson from the Service_Name_En and Service_Name_Ar keys. getServiceName picks one of
 * the two names by the app's current language. The class round-trips through a Parcel by writing
 * the three strings in a fixed order that the Parcel constructor reads back.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResult implements Parcelable {
    @Expose
    @SerializedName("ID")
    private String id;
    @Expose
    @SerializedName("Service_Name_En")
    private String serviceNameEn;
    @Expose
    @SerializedName("Service_Name_Ar")
    private String ServiceNameAr;

    public SearchResult() {
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the Ar name only when FlagshipApplication.currentLanguage equals LanguageCodes.ar,
     * and the En name for any other language. currentLanguage must not be null, since equals is
     * called on it, and a null name for the chosen language is returned as is, with no fallback to
     * the other.
     */
    public String getServiceName() {
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ar))
            return getServiceNameAr();
        return getServiceNameEn();
    }

    public String getServiceNameAr() {
        return ServiceNameAr;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public void setId(String ID) {
        this.id = ID;
    }

    public void setServiceNameAr(String serviceNameAr) {
        ServiceNameAr = serviceNameAr;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.serviceNameEn = serviceNameEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.serviceNameEn);
        dest.writeString(this.ServiceNameAr);
    }

    /**
     * Reads id, English name and Arabic name in the order writeToParcel wrote them; a changed
     * order on one side would mix up the names.
     */
    protected SearchResult(Parcel in) {
        this.id = in.readString();
        this.serviceNameEn = in.readString();
        this.ServiceNameAr = in.readString();
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
