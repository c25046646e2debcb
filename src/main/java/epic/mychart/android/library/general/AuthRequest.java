package epic.mychart.android.library.general;

import java.io.IOException;

import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * The body of one of the authenticate calls (password, device or token): the user name, the
 * secret the call checks and the organization's address, plus what the kind of call adds.
 */
public abstract class AuthRequest {

    protected final String username;
    protected final String secret;
    protected final String organizationUrl;

    protected AuthRequest(String username, String secret, String organizationUrl) {
        this.username = username;
        this.secret = secret;
        this.organizationUrl = organizationUrl;
    }

    /**
     * @return the name of the request's root element
     */
    protected abstract String getRootElement();

    /**
     * @return the name of the element that carries the secret
     */
    protected abstract String getSecretElement();

    /**
     * Writes what this kind of call adds to the common elements.
     */
    protected void writeExtra(XmlRequestBuilder request) throws IOException {
    }

    /**
     * @param namespace the version of the service called
     * @return the XML body
     */
    public String buildBody(CustomAsyncTask.Namespace namespace) throws IOException {
        XmlRequestBuilder request = new XmlRequestBuilder(namespace);
        request.startDocument();
        request.startElement(getRootElement());
        request.writeElement("Username", username == null ? "" : username);
        request.writeElement(getSecretElement(), secret == null ? "" : secret);
        if (organizationUrl != null) {
            request.writeElement("WebsiteName", organizationUrl);
        }
        writeExtra(request);
        request.endElement(getRootElement());
        request.endDocument();
        return request.toString();
    }
}
