package epic.mychart.android.library.general;

import java.io.IOException;

import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * The body of the {@code auth/device/authenticate} call: user name and the device's token, with
 * this device's id.
 */
public class DeviceAuthRequest extends AuthRequest {

    public DeviceAuthRequest(String username, String token, String organizationUrl) {
        super(username, token, organizationUrl);
    }

    @Override
    protected String getRootElement() {
        return "DeviceAuthenticateRequest";
    }

    @Override
    protected String getSecretElement() {
        return "Token";
    }

    @Override
    protected void writeExtra(XmlRequestBuilder request) throws IOException {
        request.writeElement("DeviceID", ThisDevice.getOrCreateDeviceId());
    }
}
