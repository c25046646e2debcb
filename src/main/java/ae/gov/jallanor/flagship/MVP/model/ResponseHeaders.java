/*
 * Captures the HTTP response headers of a reply as one String per header, keyed by the exact
 * header names through @SerializedName, and lets the whole set travel in a Parcel. writeToParcel
 * writes the eighteen fields in a fixed order and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two methods share one layout. No value is parsed or
 * checked: every header, including Date and the latency and duration figures, stays as the text
 * received.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseHeaders implements Parcelable {

    /**
     * Gson matches these keys case-sensitively, so a header delivered in different letter case,
     * such as x-frame-options, leaves its field null.
     */
    @SerializedName("X-SharePointHealthScore")
    @Expose
    private String xSharePointHealthScore;
    @SerializedName("MicrosoftSharePointTeamServices")
    @Expose
    private String microsoftSharePointTeamServices;
    @SerializedName("X-UA-Compatible")
    @Expose
    private String xUACompatible;
    @SerializedName("request-id")
    @Expose
    private String requestId;
    @SerializedName("Set-Cookie")
    @Expose
    private String setCookie;
    @SerializedName("Connection")
    @Expose
    private String connection;
    @SerializedName("X-Powered-By")
    @Expose
    private String xPoweredBy;
    @SerializedName("Cache-Control")
    @Expose
    private String cacheControl;
    @SerializedName("SPRequestGuid")
    @Expose
    private String sPRequestGuid;
    @SerializedName("X-Content-Type-Options")
    @Expose
    private String xContentTypeOptions;
    @SerializedName("X-AspNet-Version")
    @Expose
    private String xAspNetVersion;
    @SerializedName("SPIisLatency")
    @Expose
    private String sPIisLatency;
    /**
     * Kept as the raw header text; nothing here converts it to a date.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Vary")
    @Expose
    private String vary;
    @SerializedName("X-FRAME-OPTIONS")
    @Expose
    private String xFRAMEOPTIONS;
    @SerializedName("X-MS-InvokeApp")
    @Expose
    private String xMSInvokeApp;
    @SerializedName("Content-Type")
    @Expose
    private String contentType;
    @SerializedName("SPRequestDuration")
    @Expose
    private String sPRequestDuration;

    public String getCacheControl() {
        return cacheControl;
    }

    public String getConnection() {
        return connection;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDate() {
        return date;
    }

    public String getMicrosoftSharePointTeamServices() {
        return microsoftSharePointTeamServices;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSPIisLatency() {
        return sPIisLatency;
    }

    public String getSPRequestDuration() {
        return sPRequestDuration;
    }

    public String getSPRequestGuid() {
        return sPRequestGuid;
    }

    public String getSetCookie() {
        return setCookie;
    }

    public String getVary() {
        return vary;
    }

    public String getXAspNetVersion() {
        return xAspNetVersion;
    }

    public String getXContentTypeOptions() {
        return xContentTypeOptions;
    }

    public String getXFRAMEOPTIONS() {
        return xFRAMEOPTIONS;
    }

    public String getXMSInvokeApp() {
        return xMSInvokeApp;
    }

    public String getXPoweredBy() {
        return xPoweredBy;
    }

    public String getXSharePointHealthScore() {
        return xSharePointHealthScore;
    }

    public String getXUACompatible() {
        return xUACompatible;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMicrosoftSharePointTeamServices(String microsoftSharePointTeamServices) {
        this.microsoftSharePointTeamServices = microsoftSharePointTeamServices;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSPIisLatency(String sPIisLatency) {
        this.sPIisLatency = sPIisLatency;
    }

    public void setSPRequestDuration(String sPRequestDuration) {
        this.sPRequestDuration = sPRequestDuration;
    }

    public void setSPRequestGuid(String sPRequestGuid) {
        this.sPRequestGuid = sPRequestGuid;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }

    public void setVary(String vary) {
        this.vary = vary;
    }

    public void setXAspNetVersion(String xAspNetVersion) {
        this.xAspNetVersion = xAspNetVersion;
    }

    public void setXContentTypeOptions(String xContentTypeOptions) {
        this.xContentTypeOptions = xContentTypeOptions;
    }

    public void setXFRAMEOPTIONS(String xFRAMEOPTIONS) {
        this.xFRAMEOPTIONS = xFRAMEOPTIONS;
    }

    public void setXMSInvokeApp(String xMSInvokeApp) {
        this.xMSInvokeApp = xMSInvokeApp;
    }

    public void setXPoweredBy(String xPoweredBy) {
        this.xPoweredBy = xPoweredBy;
    }

    public void setXSharePointHealthScore(String xSharePointHealthScore) {
        this.xSharePointHealthScore = xSharePointHealthScore;
    }

    public void setXUACompatible(String xUACompatible) {
        this.xUACompatible = xUACompatible;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is positional: adding, removing or reordering a field here means changing the
        // constructor below in exactly the same way, or every later field is read into the wrong
        // slot. writeValue tags each entry with its type, which lets a null header survive the
        // round trip.
        dest.writeValue(this.xSharePointHealthScore);
        dest.writeValue(this.microsoftSharePointTeamServices);
        dest.writeValue(this.xUACompatible);
        dest.writeValue(this.requestId);
        dest.writeValue(this.setCookie);
        dest.writeValue(this.connection);
        dest.writeValue(this.xPoweredBy);
        dest.writeValue(this.cacheControl);
        dest.writeValue(this.sPRequestGuid);
        dest.writeValue(this.xContentTypeOptions);
        dest.writeValue(this.xAspNetVersion);
        dest.writeValue(this.sPIisLatency);
        dest.writeValue(this.date);
        dest.writeValue(this.vary);
        dest.writeValue(this.xFRAMEOPTIONS);
        dest.writeValue(this.xMSInvokeApp);
        dest.writeValue(this.contentType);
        dest.writeValue(this.sPRequestDuration);
    }

    /**
     * No-argument constructor, also the one Gson uses, leaving every header null until parsed or
     * set.
     */
    public ResponseHeaders() {
    }

    protected ResponseHeaders(Parcel in) {
        // Reads in the same order writeToParcel wrote; the casts hold because only Strings or null
        // were written, and String values are read without using the class loader argument.
        this.xSharePointHealthScore = (String) in.readValue(String.class.getClassLoader());
        this.microsoftSharePointTeamServices = (String) in.readValue(String.class.getClassLoader());
        this.xUACompatible = (String) in.readValue(String.class.getClassLoader());
        this.requestId = (String) in.readValue(String.class.getClassLoader());
        this.setCookie = (String) in.readValue(String.class.getClassLoader());
        this.connection = (String) in.readValue(String.class.getClassLoader());
        this.xPoweredBy = (String) in.readValue(String.class.getClassLoader());
        this.cacheControl = (String) in.readValue(String.class.getClassLoader());
        this.sPRequestGuid = (String) in.readValue(String.class.getClassLoader());
        this.xContentTypeOptions = (String) in.readValue(String.class.getClassLoader());
        this.xAspNetVersion = (String) in.readValue(String.class.getClassLoader());
        this.sPIisLatency = (String) in.readValue(String.class.getClassLoader());
        this.date = (String) in.readValue(String.class.getClassLoader());
        this.vary = (String) in.readValue(String.class.getClassLoader());
        this.xFRAMEOPTIONS = (String) in.readValue(String.class.getClassLoader());
        this.xMSInvokeApp = (String) in.readValue(String.class.getClassLoader());
        this.contentType = (String) in.readValue(String.class.getClassLoader());
        this.sPRequestDuration = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to rebuild
     * instances, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<ResponseHeaders> CREATOR = new Parcelable.Creator<ResponseHeaders>() {
        @Override
        public ResponseHeaders createFromParcel(Parcel source) {
            return new ResponseHeaders(source);
        }

        @Override
        public ResponseHeaders[] newArray(int size) {
            return new ResponseHeaders[size];
        }
    };
}
