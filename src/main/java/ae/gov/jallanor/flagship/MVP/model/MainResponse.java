/*
 * Models a response envelope: an integer status code with reason text, a success flag, headers,
 * two timing figures, and a list of New items taken from the result key. Gson fills it through
 * @SerializedName, and the Parcelable members let Android carry the whole response between
 * components. writeToParcel and the Parcel constructor handle the seven fields in one shared
 * order. Any new field must be added to both at the same position.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainResponse implements Parcelable
{

    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;
    @Expose
    @SerializedName("isSuccessful")
    private Boolean isSuccessful;
    @Expose
    @SerializedName("statusReason")
    private String statusReason;
    @Expose
    @SerializedName("responseHeaders")
    private ResponseHeaders responseHeaders;
    @Expose
    @SerializedName("totalTime")
    private Integer totalTime;
    @Expose
    @SerializedName("responseTime")
    private Integer responseTime;
    /**
     * The JSON key is result, not news. The list stays null when that key is missing, and its
     * setter is spelled setnews with a lowercase n.
     */
    @Expose
    @SerializedName("result")
    private ArrayList<New> news = null;
    /**
     * Android looks up this static CREATOR to rebuild instances. The lone semicolon further down
     * ends this field declaration.
     */
    public final static Parcelable.Creator<MainResponse> CREATOR = new Creator<MainResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MainResponse createFromParcel(Parcel in) {
            return new MainResponse(in);
        }

        public MainResponse[] newArray(int size) {
            return (new MainResponse[size]);
        }

    }
            ;

    /**
     * Reads the values in the order writeToParcel wrote them. responseHeaders is cast back from
     * readValue, so ResponseHeaders must be a type Parcel can write and then reread with the given
     * class loader.
     */
    protected MainResponse(Parcel in) {
        this.statusCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isSuccessful = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.statusReason = ((String) in.readValue((String.class.getClassLoader())));
        this.responseHeaders = ((ResponseHeaders) in.readValue((ResponseHeaders.class.getClassLoader())));
        this.totalTime = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.responseTime = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.news = in.readArrayList((New.class.getClassLoader()));
    }

    public MainResponse() {
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public ArrayList<New> getNews() {
        return news;
    }

    public ResponseHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public Integer getResponseTime() {
        return responseTime;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setResponseHeaders(ResponseHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setResponseTime(Integer responseTime) {
        this.responseTime = responseTime;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setnews(ArrayList<New> news) {
        this.news = news;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each New in the list goes through writeValue, so New must be writable by Parcel. A null list
     * is written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(isSuccessful);
        dest.writeValue(statusReason);
        dest.writeValue(responseHeaders);
        dest.writeValue(totalTime);
        dest.writeValue(responseTime);
        dest.writeList(news);
    }

}
