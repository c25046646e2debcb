/*
 * Holds an extensible link's target URL, launch mode, allowed domain list and app store URL.
 * parseXml walks the child elements of the current XML element with a pull parser and fills the
 * fields from the tags it recognizes. writeToParcel and the Parcel constructor move the same four
 * fields in the same order, so an instance can travel through Android intents and bundles. The
 * launch mode is carried as its integer value in both XML and parcels.
 */
package epic.mychart.android.library.springboard;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.TextUtils2;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetExtensibleLinkResponse implements IParcelable {
    @Override
    public void parseXml(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {

        int eventType;

        eventType = parser.getEventType();
        // Loops while the parser is still inside the enclosing element; eventType is advanced at
        // the bottom of each pass, so every branch must leave the parser ready for next().
        while (XmlParserUtil.isInsideElement(parser, eventType, ns)) {

            if(eventType == XmlPullParser.START_TAG) {

                // Tag names are lowercased, so "launchMode" and "LaunchMode" both match the
                // lowercase literals below.
                String name = TextUtils2.toLowerCase(XmlParserUtil.getTagName(parser));

                if (name.equals("url")) {
                    url = parser.nextText().trim();
                }
                else if (name.equals("launchmode")) {
                    String keyString = parser.nextText().trim();
                    if (!keyString.isEmpty()) {
                        // Integer.valueOf throws NumberFormatException on non-numeric text.
                        // Numbers with no matching constant fall back to External, so "3" gives
                        // Popup and "7" gives External; empty text leaves launchMode null.
                        launchMode = LaunchMode.getEnum(Integer.valueOf(keyString));
                    }
                }
                else if (name.equals("whitelisteddomains")) {
                    // Both list tags replace the same list, so if both appear, the one parsed last
                    // wins.
                    whitelistedDomains = new ArrayList<>();
                    XmlParserUtil.parseStringList(parser, eventType, whitelistedDomains, "whitelistedDomains");
                }
                else if (name.equals("allowedhosts")) {
                    whitelistedDomains = new ArrayList<>();
                    XmlParserUtil.parseStringList(parser, eventType, whitelistedDomains, "allowedhosts");
                }
                else if(name.equals("appstoreurl")) {
                    appStoreUrl = parser.nextText().trim();
                }
            }
            eventType = parser.next();
        }
    }

    public GetExtensibleLinkResponse() { }

    private String url;
    /**
     * Starts empty and is only ever replaced by new lists, so the getter's copy never sees null.
     */
    private List<String> whitelistedDomains = new ArrayList<>();
    private String appStoreUrl;
    private LaunchMode launchMode;

    public List<String> getWhitelistedDomains() {
        // Returns a copy, so callers cannot change this object's list.
        return new ArrayList<>(whitelistedDomains);
    }

    public String getAppStoreUrl() { return appStoreUrl; }

    public LaunchMode getLaunchMode() { return launchMode; }

    public String getUrl() {
        return url;
    }

    enum LaunchMode {
        Internal(1),
        External(2),
        Popup(3);

        LaunchMode(int value) {
            mValue = value;
        }

        int mValue;

        /**
         * Linear search by integer value, with External as the fallback for any unknown value.
         */
        static LaunchMode getEnum(int value){
            for (LaunchMode val : LaunchMode.values()) {
                if (val.getValue() == value) {
                    return val;
                }
            }
            return External; //Default value for launch mode
        }

        int getValue() { return mValue; }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // A null launch mode is written as External's value 2, so the copy read back has External
        // rather than null.
        dest.writeInt(launchMode == null ? LaunchMode.External.getValue() : launchMode.getValue());
        dest.writeStringList(whitelistedDomains);
        dest.writeString(appStoreUrl);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering either side
     * corrupts every field after the change.
     */
    public GetExtensibleLinkResponse(Parcel parcel) {
        url = parcel.readString();
        launchMode = LaunchMode.getEnum(parcel.readInt());
        whitelistedDomains = new ArrayList<>();
        parcel.readStringList(whitelistedDomains);
        appStoreUrl = parcel.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<GetExtensibleLinkResponse> CREATOR = new Parcelable.Creator<GetExtensibleLinkResponse>() {
        @Override
        public GetExtensibleLinkResponse createFromParcel(Parcel in) {
            return new GetExtensibleLinkResponse(in);
        }

        @Override
        public GetExtensibleLinkResponse[] newArray(int size) {
            return new GetExtensibleLinkResponse[size];
        }
    };

}
