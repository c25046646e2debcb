/*
 * Wraps a slot-search reply: Gson fills the status flags, message, reason index and a nested
 * SlotsInformation from the keys in each SerializedName, and the whole object can be passed as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same five-field order, since
 * values are read back purely by position.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotsInformationResult implements Parcelable {

    @SerializedName("ShowErrorMsg")
    @Expose
    private Boolean showErrorMsg;
    /**
     * Object-typed so any JSON shape is accepted; it must still be a type Parcel.writeValue can
     * write when this object is parcelled.
     */
    @SerializedName("StatusMsg")
    @Expose
    private Object statusMsg;
    /**
     * Boxed Boolean that is null when the key is absent; unboxing it directly in that case throws
     * NullPointerException.
     */
    @SerializedName("Success")
    @Expose
    private Boolean success;
    @SerializedName("ReasonForVisitIndex")
    @Expose
    private String reasonForVisitIndex;
    @SerializedName("SlotsInformation")
    @Expose
    private SlotsInformation slotsInformation;

    public final static Parcelable.Creator<SlotsInformationResult> CREATOR = new Creator<SlotsInformationResult>() {


        @SuppressWarnings({
                "unchecked"
        })
                @Override
                public SlotsInformationResult createFromParcel(Parcel in) {
                    return new SlotsInformationResult(in);
                }

                @Override
                public SlotsInformationResult[] newArray(int size) {
                    return (new SlotsInformationResult[size]);
                }

            }
            ;

    /**
     * Reads the five values in write order; the nested SlotsInformation is rebuilt through its own
     * CREATOR, located with SlotsInformation's class loader, and is null if null was written.
     */
    protected SlotsInformationResult(Parcel in) {
        this.showErrorMsg = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.statusMsg = in.readValue((Object.class.getClassLoader()));
        this.success = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.reasonForVisitIndex = ((String) in.readValue((String.class.getClassLoader())));
        this.slotsInformation = ((SlotsInformation) in.readValue((SlotsInformation.class.getClassLoader())));
    }

    public SlotsInformationResult() {
    }

    public SlotsInformationResult(Boolean showErrorMsg, Object statusMsg, Boolean success, String reasonForVisitIndex, SlotsInformation slotsInformation) {
        super();
        this.showErrorMsg = showErrorMsg;
        this.statusMsg = statusMsg;
        this.success = success;
        this.reasonForVisitIndex = reasonForVisitIndex;
        this.slotsInformation = slotsInformation;
    }

    public String getReasonForVisitIndex() {
        return reasonForVisitIndex;
    }

    public Boolean getShowErrorMsg() {
        return showErrorMsg;
    }

    public SlotsInformation getSlotsInformation() {
        return slotsInformation;
    }

    public Object getStatusMsg() {
        return statusMsg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setReasonForVisitIndex(String reasonForVisitIndex) {
        this.reasonForVisitIndex = reasonForVisitIndex;
    }

    public void setShowErrorMsg(Boolean showErrorMsg) {
        this.showErrorMsg = showErrorMsg;
    }

    public void setSlotsInformation(SlotsInformation slotsInformation) {
        this.slotsInformation = slotsInformation;
    }

    public void setStatusMsg(Object statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(showErrorMsg);
        dest.writeValue(statusMsg);
        dest.writeValue(success);
        dest.writeValue(reasonForVisitIndex);
        // writeValue stores the nested object as a Parcelable together with its class name, so its
        // content is written by SlotsInformation.writeToParcel.
        dest.writeValue(slotsInformation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
