/*
 * Builds a department from the server's XML, carries it between screens as a Parcelable and turns
 * its parts into display values. parseXml accepts two names for several elements and takes the
 * address either as separate line, city, state and zip elements or as one Address element whose
 * texts all become lines; getAddress joins those lines with a city line. Display getters fall
 * back: displayName to name, displayAddress to the built address. The Parcel constructor and
 * writeToParcel must keep the same field order, including four flags packed into one boolean
 * array.
 */
package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * A department (clinic) of the organization, as the server describes it with an appointment or a
 * provider: its name, address, phone, location and time zone.
 */
public class Department implements IParcelable {

    private String id = "";
    private String name = "";
    private String displayName = "";
    private final List<String> addressLines = new ArrayList<>();
    private String city = "";
    private String state = "";
    private String zip = "";
    private String displayAddress = "";
    private String phone = "";
    private String arrivalLocation = "";
    private String timeZoneId = "";
    private double latitude;
    private double longitude;
    /**
     * Set when either coordinate element appears, so a department with only a latitude still has a
     * location, with longitude 0.
     */
    private boolean hasLocation;
    /**
     * 100 until parsing sets it, and again whenever the SortPriority text isn't a whole number.
     */
    private int sortPriority = 100;
    /**
     * These three default to true, so a department whose XML lacks the flags counts as active,
     * enabled and visitable.
     */
    private boolean active = true;
    private boolean enabled = true;
    private boolean visitable = true;
    /**
     * Null unless a specialty element is parsed; writeParcelable and readParcelable carry that
     * null across a Parcel.
     */
    private Category specialty;

    public Department() {
    }

    protected Department(Parcel in) {
        id = in.readString();
        name = in.readString();
        displayName = in.readString();
        // Fills the list the field initializer created, since the field is final and can't be
        // assigned.
        in.readStringList(addressLines);
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        displayAddress = in.readString();
        phone = in.readString();
        arrivalLocation = in.readString();
        timeZoneId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // The four flags come back in the order writeToParcel packs them: hasLocation, active,
        // enabled, visitable.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        hasLocation = flags[0];
        active = flags[1];
        enabled = flags[2];
        visitable = flags[3];
        sortPriority = in.readInt();
        specialty = in.readParcelable(Category.class.getClassLoader());
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                switch (tag.toLowerCase(Locale.US)) {
                    case "id":
                    case "departmentid":
                        // Only the id and time zone are trimmed; names, address parts and phone
                        // keep their text as sent.
                        id = parser.nextText().trim();
                        break;
                    case "name":
                    case "departmentname":
                        name = parser.nextText();
                        break;
                    case "displayname":
                    case "externalname":
                        displayName = parser.nextText();
                        break;
                    case "address":
                        // readAddress adds to the same addressLines list that Street and
                        // AddressLine elements fill, so both address forms end up as lines of one
                        // list.
                        readAddress(parser, tag);
                        break;
                    case "street":
                    case "addressline":
                        addressLines.add(parser.nextText());
                        break;
                    case "city":
                        city = parser.nextText();
                        break;
                    case "state":
                        state = parser.nextText();
                        break;
                    case "zip":
                    case "postalcode":
                        zip = parser.nextText();
                        break;
                    case "displayaddress":
                        displayAddress = parser.nextText();
                        break;
                    case "phone":
                    case "phonenumber":
                        phone = parser.nextText();
                        break;
                    case "arrivallocation":
                        arrivalLocation = parser.nextText();
                        break;
                    case "timezone":
                    case "timezoneid":
                        timeZoneId = parser.nextText().trim();
                        break;
                    case "latitude":
                        latitude = parseDouble(parser.nextText());
                        // For example Latitude 44.5 with no Longitude element gives a location of
                        // (44.5, 0).
                        hasLocation = true;
                        break;
                    case "longitude":
                        longitude = parseDouble(parser.nextText());
                        hasLocation = true;
                        break;
                    case "sortpriority":
                        try {
                            // For example " 5 " gives 5; "high" or empty text throws and the catch
                            // restores 100.
                            sortPriority = Integer.parseInt(parser.nextText().trim());
                        } catch (NumberFormatException e) {
                            sortPriority = 100;
                        }
                        break;
                    case "isactive":
                        // parseBoolean treats any text but true (any case) as false, so an empty
                        // IsActive element switches the department off.
                        active = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isenabled":
                        enabled = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isvisitable":
                        visitable = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "specialty":
                        specialty = new Category();
                        // Category reads its own children up to the specialty's end tag, named as
                        // the tag appeared.
                        specialty.parseXml(parser, tag);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    private void readAddress(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // An empty Address element has no children, so the parser moves to its end tag and the
        // outer loop goes on after it.
        if (parser.isEmptyElementTag()) {
            parser.next();
            return;
        }
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, tag)) {
            // Bare text inside Address that isn't only whitespace becomes one trimmed line, and
            // each child element's text becomes another line unless blank; for example text "1
            // Main St" followed by a child holding "Suite 4" gives two lines.
            if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                addressLines.add(parser.getText().trim());
            } else if (event == XmlPullParser.START_TAG) {
                // nextText leaves the parser on the child's end tag, so the next() below moves
                // past that child.
                String line = parser.nextText();
                if (line != null && !line.trim().isEmpty()) {
                    addressLines.add(line.trim());
                }
            }
            event = parser.next();
        }
    }

    private static double parseDouble(String text) {
        try {
            // Null text or text that isn't a number gives 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The same as {@link #parseXml(XmlPullParser, String)}.
     */
    public void readFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseXml(parser, endTag);
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getDepartmentName() {
        return name;
    }

    /**
     * The name shown to patients (the external name, else the name).
     */
    @NonNull
    public String getDisplayName() {
        // The name is used when no DisplayName or ExternalName element supplied text.
        return displayName.isEmpty() ? name : displayName;
    }

    /**
     * The street address, one line a line, then "city, state zip".
     */
    @NonNull
    public String getAddress() {
        StringBuilder text = new StringBuilder();
        for (String line : addressLines) {
            // Blank lines are skipped so the result never has empty lines between address lines.
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.trim());
        }
        // The comma appears only when both city and state are present, and the zip gets a space
        // before it only when present; for example Springfield, IL, 62701 gives "Springfield, IL
        // 62701", city alone gives "Springfield", and state with zip gives "IL 62701" after the
        // trim.
        String place = (city + (city.isEmpty() || state.isEmpty() ? "" : ", ") + state + (zip.isEmpty() ? "" : " " + zip)).trim();
        if (!place.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(place);
        }
        return text.toString();
    }

    /**
     * The address as the server formatted it for display (else {@link #getAddress()}).
     */
    @NonNull
    public String getDisplayAddress() {
        // The server's text is returned untouched; only an empty value falls back to the address
        // built from the parts.
        return displayAddress.isEmpty() ? getAddress() : displayAddress;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }

    @NonNull
    public String getPhoneNumber() {
        return phone;
    }

    @NonNull
    public String getArrivalLocation() {
        return arrivalLocation;
    }

    /**
     * The department's time zone, or null when the server gave none.
     */
    @Nullable
    public TimeZone getTimeZone() {
        // TimeZone.getTimeZone returns GMT for an ID it doesn't know, so an unrecognised non-empty
        // ID gives GMT rather than null.
        return timeZoneId.isEmpty() ? null : TimeZone.getTimeZone(timeZoneId);
    }

    /**
     * The department's location ((0, 0) when the server gave none).
     */
    @NonNull
    public LatLng getLatLng() {
        // A new LatLng on each call, so callers can't change the stored coordinates through it.
        return hasLocation ? new LatLng(latitude, longitude) : new LatLng(0, 0);
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Whether patients come to the department (it is not a remote-only department).
     */
    public boolean isVisitable() {
        return visitable;
    }

    @Nullable
    public Category getSpecialty() {
        return specialty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeStringList(addressLines);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(displayAddress);
        dest.writeString(phone);
        dest.writeString(arrivalLocation);
        dest.writeString(timeZoneId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Packed into one array in the order the Parcel constructor unpacks into its four-element
        // array.
        dest.writeBooleanArray(new boolean[]{hasLocation, active, enabled, visitable});
        dest.writeInt(sortPriority);
        dest.writeParcelable(specialty, flags);
    }
}
