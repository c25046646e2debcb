/*
 * Holds one PDF document and its title. They are read from XML, where the PDF arrives as Base64
 * text, and passed between components as a Parcelable. A blank title is replaced by a fixed
 * default when read.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * One after-visit summary document of a past appointment, as a PDF.
 */
public class AvsPdf implements IParcelable {

    /**
     * Used by getTitle, and so by toString, whenever the stored title is null or blank.
     */
    private static final String DEFAULT_TITLE = "After Visit Summary";

    private String title;
    private byte[] pdfData;

    public AvsPdf() {
    }

    public AvsPdf(String title, byte[] pdfData) {
        this.title = title;
        this.pdfData = pdfData;
    }

    protected AvsPdf(Parcel in) {
        title = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing PDF stays
        // null across the Parcel.
        pdfData = in.createByteArray();
    }

    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                // Either tag name sets the title; the later one wins.
                if ("title".equalsIgnoreCase(tag) || "name".equalsIgnoreCase(tag)) {
                    title = xpp.nextText();
                } else if ("pdf".equalsIgnoreCase(tag) || "data".equalsIgnoreCase(tag)) {
                    String text = xpp.nextText();
                    // Blank text leaves pdfData null rather than an empty array. Otherwise the
                    // trimmed text is Base64-decoded, and text that is not valid Base64 makes
                    // Base64.decode throw IllegalArgumentException out of readFromXml.
                    pdfData = text == null || text.trim().isEmpty() ? null : android.util.Base64.decode(text.trim(), android.util.Base64.DEFAULT);
                }
            }
            eventType = xpp.next();
        }
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        readFromXml(parser, endTag);
    }

    /**
     * The document's title; a document without one is the after-visit summary.
     */
    public String getTitle() {
        // For example, a title of "  " gives DEFAULT_TITLE, while " Notes " is returned as stored,
        // without trimming.
        return title == null || title.trim().isEmpty() ? DEFAULT_TITLE : title;
    }

    public byte[] getPdfData() {
        return pdfData;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // The title and the bytes are written in the order the Parcel constructor reads them.
        dest.writeByteArray(pdfData);
    }

    public static final Creator<AvsPdf> CREATOR = new Creator<AvsPdf>() {
        @Override
        public AvsPdf createFromParcel(Parcel in) {
            return new AvsPdf(in);
        }

        @Override
        public AvsPdf[] newArray(int size) {
            return new AvsPdf[size];
        }
    };
}
