/*
 * Wraps the list of video categories decoded from the JSON results field and carries it through a
 * Parcel as a single list.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaVideosResult implements Parcelable {

    @Expose
    @SerializedName("results")
    private ArrayList<MediaVideoCategory> list = null;

    public ArrayList<MediaVideoCategory> getMediaVideosCategories() {
        return list;
    }

    public static final Creator<MediaVideosResult> CREATOR = new Creator<MediaVideosResult>() {
        @Override
        public MediaVideosResult createFromParcel(Parcel in) {
            return new MediaVideosResult(in);
        }

        @Override
        public MediaVideosResult[] newArray(int size) {
            return new MediaVideosResult[size];
        }
    };

    protected MediaVideosResult(Parcel in) {
        // readList fills an existing list, so one is created first; a list parcelled as null
        // therefore comes back empty rather than null.
        this.list = new ArrayList<>();
        in.readList(this.list, MediaVideoCategory.class.getClassLoader());
    }

    public MediaVideosResult() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.list);
    }
}
