package ae.gov.jallanor.flagship.testing;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

/**
 * The "AndroidOpenSSL" JCA provider a device has and the JVM lacks, as far as the MobileFirst
 * client uses it: it generates the client's RSA key pair there when it registers with the
 * server. The pairs come from the JVM's own RSA generator.
 */
public final class FakeAndroidOpenSsl extends Provider {

    private FakeAndroidOpenSsl() {
        super("AndroidOpenSSL", 1.0, "RSA key pairs for tests");
        put("KeyPairGenerator.RSA", RsaKeyPairGenerator.class.getName());
    }

    /** Installs the provider once per process. */
    public static synchronized void install() {
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(new FakeAndroidOpenSsl());
        }
    }

    public static final class RsaKeyPairGenerator extends KeyPairGeneratorSpi {
        private final KeyPairGenerator delegate;

        public RsaKeyPairGenerator() throws Exception {
            delegate = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            delegate.initialize(keySize, random);
        }

        @Override
        public KeyPair generateKeyPair() {
            return delegate.generateKeyPair();
        }
    }
}
