package epic.mychart.android.library.springboard;

import android.os.Parcel;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the springboard entries that the server describes in XML ({@link CustomFeature}): the
 * entry reads itself from the element that holds it.
 */
public abstract class DeviceManager extends SpringboardEntry {

    protected DeviceManager(String name, int alertCount) {
        super(name, alertCount);
    }

    protected DeviceManager(Parcel in) {
        super(in);
    }

    /**
     * Reads this entry from the element named {@code ns}; the parser stands on its start tag.
     */
    public void parseXml(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {
        parseFromXml(parser, ns);
    }

    /**
     * Reads the child elements of {@code tag} until its end tag.
     */
    public abstract void parseFromXml(XmlPullParser parser, String tag) throws XmlPullParserException, IOException;
}
