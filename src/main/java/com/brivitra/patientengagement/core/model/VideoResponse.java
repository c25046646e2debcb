/*
 * Parcelable model of a video link with a name, URL and collapsed flag. fetch gets its request
 * from the shared VideoServiceProvider for "Android" and the given keywords.
 */
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.VideoServiceProvider;
import com.google.gson.annotations.SerializedName;

public class VideoResponse implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("URL")
    private String url;

    @SerializedName("Collapsed")
    private boolean collapsed;

    public static BaseWebServiceRequest<VideoResponse> fetch(UserContext userContext, String keyWords) {
        // The provider's result is cast to BaseWebServiceRequest, so any other type throws
        // ClassCastException.
        return (BaseWebServiceRequest<VideoResponse>) VideoServiceProvider.getInstance().getVideoLink(userContext, "Android", keyWords);
    }

    public String getName(){
        return name;
    }

    public String getUrl() { return url; }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public int describeContents() {return 0;}

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // The flag is written as a one-element boolean array, so the constructor must read it back
        // with readBooleanArray into an array of length 1.
        dest.writeBooleanArray(new boolean[] {collapsed});
    }

    public static final Creator<VideoResponse> CREATOR = new Creator<VideoResponse>() {
        public VideoResponse createFromParcel(Parcel source) {
            return new VideoResponse(source);
        }
        public VideoResponse[] newArray(int size) {
            return new VideoResponse[size];
        }
    };

    private VideoResponse(Parcel source) {
        name = source.readString();
        url = source.readString();
        boolean[] arr = new boolean[1];
        source.readBooleanArray(arr);
        collapsed = arr[0];
    }
}
