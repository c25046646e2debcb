/*
 * Holds the vital signs of a past visit as the text the server sends, without parsing numbers or
 * units. readFromXml fills eight string fields and accepts a short and a long tag name for several
 * of them. getCount and hasData report how many fields carry a value, and PastAppointment uses
 * this to decide whether to show its Vitals section. The Parcel constructor and writeToParcel
 * handle the same eight strings in one fixed order.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * The vital signs taken at a past visit.
 */
public class Vitals implements IParcelable {

    /**
     * Each value stays null until its element is read.
     */
    private String bloodPressure;
    private String pulse;
    private String temperature;
    private String respiration;
    private String weight;
    private String height;
    private String bmi;
    private String oxygenSaturation;

    public Vitals() {
    }

    /**
     * The order must match writeToParcel exactly, or each value lands in the wrong field.
     */
    protected Vitals(Parcel in) {
        bloodPressure = in.readString();
        pulse = in.readString();
        temperature = in.readString();
        respiration = in.readString();
        weight = in.readString();
        height = in.readString();
        bmi = in.readString();
        oxygenSaturation = in.readString();
    }

    /**
     * The parser must be on the parent's start tag; reading stops at its matching end tag or the
     * end of the document. Tags are lowercased with a fixed locale, so BP, bp and Bp all match.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "bloodpressure":
                    case "bp":
                        bloodPressure = xpp.nextText();
                        break;
                    case "pulse":
                        pulse = xpp.nextText();
                        break;
                    case "temperature":
                    case "temp":
                        temperature = xpp.nextText();
                        break;
                    case "respiration":
                    case "respirations":
                        respiration = xpp.nextText();
                        break;
                    case "weight":
                        weight = xpp.nextText();
                        break;
                    case "height":
                        height = xpp.nextText();
                        break;
                    case "bmi":
                        bmi = xpp.nextText();
                        break;
                    // SpO2 and OxygenSaturation fill the same field, so the later one in the
                    // element wins.
                    case "spo2":
                    case "oxygensaturation":
                        oxygenSaturation = xpp.nextText();
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        readFromXml(parser, endTag);
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getPulse() {
        return pulse;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getRespiration() {
        return respiration;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getBmi() {
        return bmi;
    }

    public String getOxygenSaturation() {
        return oxygenSaturation;
    }

    /**
     * The number of vital signs that have a value.
     */
    public int getCount() {
        int count = 0;
        // Checks all eight values. With pulse "72", weight "150 lb" and bmi " ", the count is 2,
        // because blank text does not count.
        for (String value : new String[]{bloodPressure, pulse, temperature, respiration, weight, height, bmi, oxygenSaturation}) {
            if (value != null && !value.trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasData() {
        // True as soon as any one value is non-blank.
        return getCount() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bloodPressure);
        dest.writeString(pulse);
        dest.writeString(temperature);
        dest.writeString(respiration);
        dest.writeString(weight);
        dest.writeString(height);
        dest.writeString(bmi);
        dest.writeString(oxygenSaturation);
    }

    /**
     * Lets Android rebuild Vitals, and arrays of them, from a Parcel.
     */
    public static final Creator<Vitals> CREATOR = new Creator<Vitals>() {
        @Override
        public Vitals createFromParcel(Parcel in) {
            return new Vitals(in);
        }

        @Override
        public Vitals[] newArray(int size) {
            return new Vitals[size];
        }
    };
}
