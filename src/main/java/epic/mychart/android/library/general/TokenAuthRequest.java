package epic.mychart.android.library.general;

import java.io.IOException;

import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * The body of the {@code token/authenticate} call: user name and a login token, and whether the
 * user name is the patient's (rather than the login's).
 */
public class TokenAuthRequest extends AuthRequest {

    private final boolean usePatientUsername;

    public TokenAuthRequest(String username, String token, String organizationUrl, boolean usePatientUsername) {
        super(username, token, organizationUrl);
        this.usePatientUsername = usePatientUsername;
    }

    @Override
    protected String getRootElement() {
        return "TokenAuthenticateRequest";
    }

    @Override
    protected String getSecretElement() {
        return "Token";
    }

    @Override
    protected void writeExtra(XmlRequestBuilder request) throws IOException {
        request.writeElement("UsePatientUsername", String.valueOf(usePatientUsername));
    }
}
