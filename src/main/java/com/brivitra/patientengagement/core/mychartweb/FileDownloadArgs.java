/*
 * Holds what a web download needs and turns it into a DownloadManager request. The fields come
 * either from the public constructor or from a parcel. createDownloadRequest combines them with
 * the web view's cookies and an optional organization name. The resulting request keeps its
 * notification visible after completion.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.OrganizationContext;

public class FileDownloadArgs implements Parcelable {

    private Uri uri;
    private String userAgent;
    private String contentDisposition;
    private String mimeType;
    private long contentLength;

    /**
     * Copies into request headers the cookies that the WebView CookieManager holds for this URI,
     * plus the stored user agent. This lets the server treat the download as part of the same web
     * session.
     */
    public DownloadManager.Request createDownloadRequest(Context context, @Nullable OrganizationContext organizationContext) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String cookies = CookieManager.getInstance().getCookie(uri.toString());
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The description is set only when both the context and its organization are present.
        // Otherwise the notification shows only the title.
        if (organizationContext != null && organizationContext.getOrganization() != null) {
            String orgName = organizationContext.getOrganization().getOrganizationName();
            String description = context.getString(R.string.wp_core_mychartweb_download_description, orgName);
            request.setDescription(description);
        }
        // guessFileName builds the title from the URL, content disposition and MIME type. For
        // example, a disposition that names report.pdf yields that file name.
        request.setTitle(URLUtil.guessFileName(uri.toString(), contentDisposition, mimeType));
        request.setMimeType(mimeType);
        return request;
    }

    public FileDownloadArgs(Uri uri, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    private FileDownloadArgs(Parcel source) {
        uri = source.readParcelable(Uri.class.getClassLoader());
        userAgent = source.readString();
        contentDisposition = source.readString();
        mimeType = source.readString();
        contentLength = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(userAgent);
        dest.writeString(contentDisposition);
        dest.writeString(mimeType);
        dest.writeLong(contentLength);
    }

    public static final Creator<FileDownloadArgs> CREATOR = new Creator<FileDownloadArgs>() {
        @Override
        public FileDownloadArgs createFromParcel(Parcel source) {
            return new FileDownloadArgs(source);
        }

        @Override
        public FileDownloadArgs[] newArray(int size) {
            return new FileDownloadArgs[size];
        }
    };
}
