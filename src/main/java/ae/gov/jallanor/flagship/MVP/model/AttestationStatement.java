package ae.gov.jallanor.flagship.MVP.model;

import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.util.Key;

/**
 * The payload of a SafetyNet attestation (the JWS the attest call returns), as
 * AttestationParser reads it: the nonce sent, when and for which app the device was checked,
 * and the two verdicts. Only basicIntegrity decides anything in the app.
 */
public class AttestationStatement extends JsonWebSignature.Payload {

    @Key
    private String nonce;

    @Key
    private long timestampMs;

    @Key
    private String apkPackageName;

    @Key
    private String apkDigestSha256;

    @Key
    private String[] apkCertificateDigestSha256;

    @Key
    private boolean ctsProfileMatch;

    @Key
    private boolean basicIntegrity;

    public String getNonce() {
        return nonce;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }

    /** True when the device passed the basic integrity check (not rooted, not an emulator...). */
    public boolean hasBasicIntegrity() {
        return basicIntegrity;
    }
}
