/*
 * Builds the patient preferences answer from a pull parser's event stream and carries it between
 * screens as a Parcelable. parseXml fills the four fields from child tags until it reaches the end
 * tag the caller names. writeToParcel and the Parcel constructor must keep the same field order,
 * and CREATOR is the entry point Android uses to rebuild the object.
 */
package epic.mychart.android.library.accountsettings;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * The answer of the {@code getPatientPreferences} call: the patient's e-mail address and phone
 * number, and which notifications they receive (by e-mail, text, push) and how they may be
 * contacted, each as a name → value map.
 */
public class GetPatientPreferencesResponse implements IParcelable {

    private String email;
    private String phone;
    /**
     * Declared as HashMap but created as LinkedHashMap, so entries keep the order they were read
     * in, and the same class comes back from readSerializable after parceling.
     */
    private HashMap<String, String> notificationPreferences = new LinkedHashMap<>();
    private HashMap<String, String> contactPreferences = new LinkedHashMap<>();

    public GetPatientPreferencesResponse() {
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public HashMap<String, String> getNotificationPreferences() {
        return notificationPreferences;
    }

    public HashMap<String, String> getContactPreferences() {
        return contactPreferences;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Starts one event past the caller's current position and advances once per pass, so each
        // tag event is seen once; tags the switch does not know fall to the default case and are
        // skipped.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                // Tag names are compared lower-cased with a fixed locale, so "MobilePhone" becomes
                // "mobilephone" and lands in phone; if both phone tags appear, the later one wins.
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "email":
                        email = parser.nextText();
                        break;
                    case "phone":
                    case "mobilephone":
                        phone = parser.nextText();
                        break;
                    case "notificationpreferences":
                        // The helper gets the element name, the names of the key and value tags,
                        // and the existing map, which it fills in place.
                        XmlParserUtil.readKeyValueArray("NotificationPreferences", "key", "value", parser, notificationPreferences);
                        break;
                    case "contactpreferences":
                        XmlParserUtil.readKeyValueArray("ContactPreferences", "key", "value", parser, contactPreferences);
                        break;
                    default:
                        break;
                }
            }
            eventType = parser.next();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is email, phone, notification map, contact map, and the Parcel
        // constructor reads in exactly this order, so a new field means changing both.
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeSerializable(notificationPreferences);
        dest.writeSerializable(contactPreferences);
    }

    @SuppressWarnings("unchecked")
    protected GetPatientPreferencesResponse(Parcel in) {
        email = in.readString();
        phone = in.readString();
        notificationPreferences = (HashMap<String, String>) in.readSerializable();
        contactPreferences = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<GetPatientPreferencesResponse> CREATOR = new Creator<GetPatientPreferencesResponse>() {
        @Override
        public GetPatientPreferencesResponse createFromParcel(Parcel in) {
            return new GetPatientPreferencesResponse(in);
        }

        @Override
        public GetPatientPreferencesResponse[] newArray(int size) {
            return new GetPatientPreferencesResponse[size];
        }
    };
}
