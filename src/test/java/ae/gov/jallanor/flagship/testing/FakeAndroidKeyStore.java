/*
 * Stands in for the device key store on the JVM. install registers a provider named
 * AndroidKeyStore that maps the key store type to KeyStoreImpl and AES key generation to
 * AesKeyGenerator. Both classes share the static KEYS map, so a key the generator makes under a
 * spec's alias is then found by the key store under that alias. Generating again for the same
 * alias replaces the earlier key. Only key entries are kept: raw-byte keys and certificate entries
 * are refused, and load and store do nothing.
 */
package ae.gov.jallanor.flagship.testing;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The "AndroidKeyStore" JCA provider a device has and the JVM lacks, for tests of code that
 * keeps its data in EncryptedSharedPreferences (CacheManager): AES keys generated for an alias
 * are plain software keys held in memory for the test run.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Shared by every KeyStoreImpl and AesKeyGenerator instance for the life of the class, keyed
     * by alias; every access locks on the map itself, since HashMap has no locking of its own.
     */
    private static final Map<String, Key> KEYS = new HashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", 1.0, "In-memory AndroidKeyStore for tests");
        // Entries name the classes by binary name, and the JCA creates them by reflection through
        // public no-argument constructors, which is why both nested classes are public and static.
        put("KeyStore.AndroidKeyStore", KeyStoreImpl.class.getName());
        put("KeyGenerator.AES", AesKeyGenerator.class.getName());
    }

    /**
     * Installs the provider once per test class loader: each Robolectric sandbox has its own
     * KeyGenParameterSpec, so a provider another sandbox installed could not read this one's.
     */
    public static synchronized void install() {
        // A provider of that name that is not this class is removed first, because
        // Security.addProvider does nothing when a provider with the same name is already
        // installed.
        if (!(Security.getProvider("AndroidKeyStore") instanceof FakeAndroidKeyStore)) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class KeyStoreImpl extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                return KEYS.get(alias);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are kept, so every certificate lookup returns null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Creation dates are not recorded; the current time is returned for any alias, even an
            // absent one.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            synchronized (KEYS) {
                KEYS.put(alias, key);
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                // Enumerates a copy of the keys, so later puts and removes do not change an
                // enumeration already handed out.
                return Collections.enumeration(new HashMap<>(KEYS).keySet());
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (KEYS) {
                return KEYS.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored alias is a key entry, because keys are the only kind of entry this
            // store accepts.
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written or read here; keys exist only in KEYS for the life of the class.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private final KeyGenerator delegate;

        public AesKeyGenerator() throws Exception {
            delegate = KeyGenerator.getInstance("AES", "SunJCE");
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Only the spec form is accepted, because the alias the key is filed under comes from
            // the KeyGenParameterSpec.
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
            // A spec with no key size (getKeySize not above zero) gets 256 bits; a spec asking for
            // 128 initialises the SunJCE generator to 128.
            delegate.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256, random);
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Needs engineInit with a spec first, because the alias comes from spec; a second key
            // for the same alias overwrites the first in KEYS.
            SecretKey key = delegate.generateKey();
            synchronized (KEYS) {
                KEYS.put(spec.getKeystoreAlias(), key);
            }
            return key;
        }
    }
}
