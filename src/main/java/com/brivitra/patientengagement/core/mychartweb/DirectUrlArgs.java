/*
 * Carries a URL, optional header strings and an optional title across Android component boundaries
 * as a Parcelable. The two-argument constructor leaves the title null. The parcel constructor must
 * read the fields in the same order writeToParcel writes them: url, headers, title.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class DirectUrlArgs implements Parcelable {

    private final String url;
    private ArrayList<String> headers;
    private final String title;

    @Nullable
    public ArrayList<String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public DirectUrlArgs(@NonNull String url, @Nullable ArrayList<String> headers) {
        this(url, headers, null);
    }

    public DirectUrlArgs(@NonNull String url, @Nullable ArrayList<String> headers, String title) {
        this.url = url;
        this.headers = headers;
        this.title = title;
    }

    /**
     * After this constructor headers is always non-null, because an empty read is replaced with a
     * fresh empty list. The public constructors, by contrast, accept and keep a null list.
     */
    private DirectUrlArgs(Parcel in) {
        url = in.readString();

        ArrayList<String> inHeaders = new ArrayList<String>();
        in.readStringList(inHeaders);
        if (!inHeaders.isEmpty()) {
            headers = inHeaders;
        } else {
            headers = new ArrayList<String>();
        }

        // Read after the header list because it was written after it; moving either side shifts
        // the title onto the wrong value.
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeStringList(headers);
        dest.writeString(title);
    }

    public static final Creator<DirectUrlArgs> CREATOR = new Creator<DirectUrlArgs>() {

        @Override
        public DirectUrlArgs createFromParcel(Parcel source) {
            return new DirectUrlArgs(source);
        }

        @Override
        public DirectUrlArgs[] newArray(int size) {
            return new DirectUrlArgs[size];
        }
    };
}
