package epic.mychart.android.library.general;

/**
 * The body of the {@code authenticate} call: user name and password.
 */
public class PasswordAuthRequest extends AuthRequest {

    public PasswordAuthRequest(String username, String password, String organizationUrl) {
        super(username, password, organizationUrl);
    }

    @Override
    protected String getRootElement() {
        return "AuthenticateRequest";
    }

    @Override
    protected String getSecretElement() {
        return "Password";
    }
}
