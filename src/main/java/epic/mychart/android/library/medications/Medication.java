/*
 * Holds one medication record (id, name, sig, dose, warning), filled either from an XML element by
 * parseFromXml or from a Parcel written by writeToParcel. The parser walks child elements until
 * the given end tag and accepts alternate tag names for the sig and the warning. toString joins
 * the non-blank name, dose and sig for display. The parcel reads and writes the five strings in
 * one fixed order, so both sides must change together.
 */
package epic.mychart.android.library.medications;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One of the patient's medications: its name, how to take it (the sig), its dose, and a warning
 * the prescriber attached (for example that the medication was stopped or changed at a visit).
 */
public class Medication implements IParcelable, Serializable {

    private String id;
    private String name;
    private String sig;
    private String dose;
    private String warning;

    public Medication() {
    }

    /**
     * Leaves id and dose null, so toString shows only the name and sig.
     */
    public Medication(String name, String sig, String warning) {
        this.name = name;
        this.sig = sig;
        this.warning = warning;
    }

    /**
     * Reads id, name, sig, dose, warning in exactly the order writeToParcel writes them;
     * reordering either side swaps values silently.
     */
    protected Medication(Parcel in) {
        id = in.readString();
        name = in.readString();
        sig = in.readString();
        dose = in.readString();
        warning = in.readString();
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // The first next() moves off the start tag the caller stands on, so the loop sees only
        // child events until endTag closes.
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // Tag names are lowercased, so "Sig" and "SIG" both match; unknown tags fall to
                // default and are passed one event at a time.
                switch (StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser))) {
                    case "id":
                        id = parser.nextText().trim();
                        break;
                    case "name":
                        name = parser.nextText().trim();
                        break;
                    case "sig":
                    case "instructions":
                        // "instructions" is an alternate name for the sig; if both appear, the
                        // later element wins.
                        sig = parser.nextText().trim();
                        break;
                    case "dose":
                        dose = parser.nextText().trim();
                        break;
                    case "warning":
                    case "warningtext":
                        // Same rule as the sig: whichever of the two warning tags comes last is
                        // kept.
                        warning = parser.nextText().trim();
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSig() {
        return sig;
    }

    public String getDose() {
        return dose;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * Whether the prescriber attached a warning to this medication.
     */
    public boolean hasWarning() {
        return !StringUtils.isBlankText(warning);
    }

    /**
     * The medication as one line: its name, then its dose and sig where known.
     */
    @Override
    public String toString() {
        // Example: name "Aspirin", blank dose, sig "Take 1 daily" gives "Aspirin - Take 1 daily";
        // if all three are blank the result is "".
        StringBuilder sb = new StringBuilder();
        append(sb, name);
        append(sb, dose);
        append(sb, sig);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String text) {
        if (StringUtils.isBlankText(text)) {
            return;
        }
        // The separator goes only between kept parts, so a blank name never leaves a leading " -
        // ".
        if (sb.length() > 0) {
            sb.append(" - ");
        }
        sb.append(text.trim());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor above.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sig);
        dest.writeString(dose);
        dest.writeString(warning);
    }

    public static final Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
}
