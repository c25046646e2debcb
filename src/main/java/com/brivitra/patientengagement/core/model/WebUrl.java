package com.brivitra.patientengagement.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebUrl implements Parcelable {

    @SerializedName("Url")
    private String url;
    /**
     * Launch mode specifies what should be launched for this URL.
     */
    @SerializedName("LaunchMode")
    private String launchMode;
    /**
     * A payload using either JSON key fills this list.
     */
    @SerializedName(value = "allowedHosts", alternate = "whitelistedDomains")
    private List<String> allowedHosts;

    private static boolean isHexDigit(byte digit) {
        if (digit >= '0' && digit <= '9') return true;
        if (digit >= 'A' && digit <= 'F') return true;
        if (digit >= 'a' && digit <= 'f') return true;
        return false;
    }

    /**
     * Empty input is invalid. Each '%' needs two hex digits after it: "a%2Fb" passes, "a%2" and
     * "%G1" fail. A non-empty string with no '%' passes.
     */
    private static boolean isValidPercentEncoding(final String str) {
        int len = str.length();
        if (len == 0) {
            return false;
        }
        int index = str.indexOf('%');
        while (index >= 0 && index < len) {
            if (index >= len - 2) {
                // There are not enough characters in str left for % to be a valid hex
                // If % represents a symbol % that was not properly
                // encoded, then the format is not valid, so return false.
                return false;
            }
            // Now we only need to make sure str[index+1] and str[index+2] are valid hex digits.
            byte d1 = (byte) str.charAt(index + 1);
            if (!isHexDigit(d1)) {
                return false;
            }
            byte d2 = (byte) str.charAt(index + 2);
            if (!isHexDigit(d2)) {
                return false;
            }
            // Our % is fine, so we need to update index to move on to the next '%'.
            index = str.indexOf('%', index + 3);
        }
        // All % were valid, so all % were properly formatted, so str was created
        // with proper encoding, so return true.
        return true;
    }

    public Uri toUri() {
        return Uri.parse(url);
    }

    public String getUrl() {
        return url;
    }

    // Returns true if it is a valid URL whose percent signs are all followed by two hex digits.
    public boolean isValid() {
        return URLUtil.isValidUrl(url) && isValidPercentEncoding(url);
    }

    /**
     * The host must equal a listed entry, ignoring case; subdomains do not match. A null list or a
     * URL without a host returns false.
     */
    public boolean isHostAllowed() {
        String host = Uri.parse(url).getHost();
        if(allowedHosts != null) {
            for (String domain : allowedHosts) {
                if (domain.equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int describeContents() {return 0;}

    /**
     * Write order must match the Parcel constructor; the list is read back as a String ArrayList.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(launchMode);
        dest.writeStringList(allowedHosts);
    }

    public static final Creator<WebUrl> CREATOR = new Creator<WebUrl>() {
        public WebUrl createFromParcel(Parcel source) {
            return new WebUrl(source);
        }

        public WebUrl[] newArray(int size) {
            return new WebUrl[size];
        }
    };

    private WebUrl(Parcel source) {
        url = source.readString();
        launchMode = source.readString();
        allowedHosts = source.createStringArrayList();
    }
}
