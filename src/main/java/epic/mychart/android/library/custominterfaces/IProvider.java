package epic.mychart.android.library.custominterfaces;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * A care provider as the library's lists show it.
 */
public interface IProvider {
    String getId();

    String getName();

    /** The id as it is sent back to the server (encoded). */
    String getEncodedId();

    /** Whether the id the server sent is encrypted. */
    boolean isIdEncrypted();

    /** Whether the provider's photo is kept in the organization's blob store. */
    boolean isPhotoOnBlob();

    /** The organization the provider belongs to first. */
    OrganizationInfo getPrimaryOrganization();

    /** Reads the provider from its element of a server answer. */
    void readFromXml(XmlPullParser parser, String elementName) throws XmlPullParserException, IOException;
}
