/*
 * Holds a provider's role, specialty and relationship for the patient; each may be absent and is
 * then null. parseXml walks the element and hands each recognised child to its own parser:
 * Category.parseXml for role and specialty, and Relationship.read for the relationship. Each is
 * given the child's tag so it stops at that child's end. The same three objects travel through a
 * Parcel in the order role, specialty, relationship, which the Parcel constructor and
 * writeToParcel must keep in step.
 */
package epic.mychart.android.library.clinical;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * A role a provider has for the patient (for example primary care provider): the role, the
 * provider's specialty in it and the relationship to the patient.
 */
public class RoleInfo implements IParcelable {

    /**
     * How the provider relates to the patient (type code "1": primary care provider).
     */
    public static class Relationship implements Parcelable {
        private String typeCode = "";
        private String displayName = "";

        public Relationship() {
        }

        protected Relationship(Parcel in) {
            typeCode = in.readString();
            displayName = in.readString();
        }

        /**
         * Needed by RoleInfo's Parcel constructor, which reads the relationship back with
         * readParcelable.
         */
        public static final Parcelable.Creator<Relationship> CREATOR = new Parcelable.Creator<Relationship>() {
            @Override
            public Relationship createFromParcel(Parcel in) {
                return new Relationship(in);
            }

            @Override
            public Relationship[] newArray(int size) {
                return new Relationship[size];
            }
        };

        public String getTypeCode() {
            return typeCode;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Reads the children of the relationship element for as long as
         * XmlParserUtil.isInsideElement reports the parser is within endTag. "typecode" or "type"
         * fill the type code and "displayname" or "name" fill the display name, compared in lower
         * case. Missing children leave the empty-string defaults.
         */
        void read(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
            int event = parser.next();
            while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
                if (event == XmlPullParser.START_TAG) {
                    switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                        case "typecode":
                        case "type":
                            typeCode = parser.nextText().trim();
                            break;
                        case "displayname":
                        case "name":
                            // Unlike the type code, the display name is kept as sent, without
                            // trimming.
                            displayName = parser.nextText();
                            break;
                        default:
                            break;
                    }
                }
                event = parser.next();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(typeCode);
            dest.writeString(displayName);
        }
    }

    /**
     * All three stay null until parsed, set by the constructor or read from a Parcel, so callers
     * must check the getters for null.
     */
    @Nullable
    private Category role;
    @Nullable
    private Category specialty;
    @Nullable
    private Relationship relationship;

    public RoleInfo() {
    }

    public RoleInfo(@Nullable Category role, @Nullable Category specialty) {
        this.role = role;
        this.specialty = specialty;
    }

    protected RoleInfo(Parcel in) {
        // readParcelable returns null where writeToParcel wrote a null, so an absent role,
        // specialty or relationship stays null after the round trip.
        role = in.readParcelable(Category.class.getClassLoader());
        specialty = in.readParcelable(Category.class.getClassLoader());
        relationship = in.readParcelable(Relationship.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoleInfo> CREATOR = new Parcelable.Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // The tag keeps its original case because it is passed on as the end tag the child
                // parser stops at; only the switch uses the lower-case form.
                String tag = XmlParserUtil.getTagName(parser);
                switch (tag.toLowerCase(Locale.US)) {
                    case "role":
                        // A new object replaces any earlier one, so if the element repeats, the
                        // last occurrence wins.
                        role = new Category();
                        role.parseXml(parser, tag);
                        break;
                    case "specialty":
                        specialty = new Category();
                        specialty.parseXml(parser, tag);
                        break;
                    case "relationship":
                        relationship = new Relationship();
                        relationship.read(parser, tag);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    @Nullable
    public Category getRole() {
        return role;
    }

    @Nullable
    public Category getSpecialty() {
        return specialty;
    }

    @Nullable
    public Relationship getRelationship() {
        return relationship;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so none of the three fields needs to be present.
        dest.writeParcelable(role, flags);
        dest.writeParcelable(specialty, flags);
        dest.writeParcelable(relationship, flags);
    }
}
