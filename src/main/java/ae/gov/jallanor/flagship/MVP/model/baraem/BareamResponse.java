/*
 * Holds a list of Url entries and a token string, read from the JSON keys "urls" and "token_guid"
 * and passed between Android components as a Parcelable with the list written before the token.
 */
package ae.gov.jallanor.flagship.MVP.model.baraem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BareamResponse implements Parcelable {
    @SerializedName("urls")
    private List<Url> urls = new ArrayList<>();
    @SerializedName("token_guid")
    private String tokenGuid;

    protected BareamResponse(Parcel in) {
        // createTypedArrayList rebuilds each entry through Url.CREATOR and returns null if a null
        // list was written, replacing the empty list from the field initializer.
        urls = in.createTypedArrayList(Url.CREATOR);
        tokenGuid = in.readString();
    }

    public static final Creator<BareamResponse> CREATOR = new Creator<BareamResponse>() {
        @Override
        public BareamResponse createFromParcel(Parcel in) {
            return new BareamResponse(in);
        }

        @Override
        public BareamResponse[] newArray(int size) {
            return new BareamResponse[size];
        }
    };

    public String getTokenGuid() {
        return tokenGuid;
    }

    public List<Url> getUrls() {
        return urls;
    }

    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getUrls.
     */
    public void setUrls(List<Url> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(urls);
        dest.writeString(tokenGuid);
    }
}
