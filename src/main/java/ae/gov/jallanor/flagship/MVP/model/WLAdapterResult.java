/*
 * Holds a remaining attempt count together with a header and failure details, and can be passed
 * between Android components as a Parcelable.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WLAdapterResult implements Parcelable {

    private  int remainingAttempts;
    private  Header header;
    private  ApiFailureDetails apiFailureDetails;

    /**
     * Only the attempt count is read, so header and apiFailureDetails are null on any instance
     * rebuilt from a Parcel.
     */
    protected WLAdapterResult(Parcel in) {
        remainingAttempts = in.readInt();
    }

    public static final Creator<WLAdapterResult> CREATOR = new Creator<WLAdapterResult>() {
        @Override
        public WLAdapterResult createFromParcel(Parcel in) {
            return new WLAdapterResult(in);
        }

        @Override
        public WLAdapterResult[] newArray(int size) {
            return new WLAdapterResult[size];
        }
    };

    public ApiFailureDetails getApiFailureDetails() {
        return apiFailureDetails;
    }

    public Header getHeader() {
        return header;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }

    public void setApiFailureDetails(ApiFailureDetails apiFailureDetails) {
        this.apiFailureDetails = apiFailureDetails;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setRemainingAttempts(int remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just remainingAttempts, matching the single readInt in the Parcel constructor;
        // any further field carried across must be added to both.
        dest.writeInt(remainingAttempts);
    }
}
