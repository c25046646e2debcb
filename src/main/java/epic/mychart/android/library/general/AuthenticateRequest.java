/*
 * Builds the XML body of the legacy authenticate call from a user name, password and website name
 * given at construction. It writes them through XmlRequestBuilder under the namespace of the
 * called service version and returns the text.
 */
package epic.mychart.android.library.general;

import java.io.IOException;

import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * The body of the legacy {@code authenticate} call: the user name and password, and the website
 * (organization) the user logs in to.
 */
public class AuthenticateRequest implements ServiceRequest {

    /**
     * Kept as given; null is handled when the XML is written.
     */
    private final String username;
    private final String password;
    private final String websiteName;

    public AuthenticateRequest(String username, String password, String websiteName) {
        this.username = username;
        this.password = password;
        this.websiteName = websiteName;
    }

    @Override
    public String toXml(CustomAsyncTask.Namespace namespace) throws IOException {
        XmlRequestBuilder request = new XmlRequestBuilder(namespace);
        request.startDocument();
        request.startElement("AuthenticateRequest");
        request.writeElement("Username", username == null ? "" : username);
        request.writeElement("Password", password == null ? "" : password);
        if (websiteName != null) {
            request.writeElement("WebsiteName", websiteName);
        }
        request.endElement("AuthenticateRequest");
        request.endDocument();
        return request.toString();
    }
}
