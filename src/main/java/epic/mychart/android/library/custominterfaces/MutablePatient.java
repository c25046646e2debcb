package epic.mychart.android.library.custominterfaces;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * An object filled in from an element of a web service's XML answer (for example a patient access
 * from {@code patientAccesses}).
 */
public interface MutablePatient {

    /**
     * Reads the object's fields from the parser, which stands on the element's start tag, up to
     * the element's end tag.
     *
     * @param parser the parser
     * @param endTag the name of the element being read
     * @throws XmlPullParserException when the XML is malformed
     * @throws IOException            when the XML cannot be read
     */
    default void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseFromXml(parser, endTag);
    }

    /**
     * The same as {@link #parseXml(XmlPullParser, String)}: the name some of the library's model
     * objects implement. An implementer overrides one of the two.
     *
     * @param parser the parser
     * @param endTag the name of the element being read
     * @throws XmlPullParserException when the XML is malformed
     * @throws IOException            when the XML cannot be read
     */
    default void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseXml(parser, endTag);
    }
}
