package ae.gov.jallanor.flagship.Utils;

/**
 * Stands where the app's decryptor of its hidden constants was. It holds no key and decodes
 * nothing: decrypt hands back the value it is given, and the backend replacements take such
 * values as they come.
 */
public final class AesDecryptor {

    private AesDecryptor() {
    }

    /**
     * Returns {@code hex} unchanged. Declared to throw because every caller guards the call as
     * it would a real decryption.
     */
    public static String decrypt(String hex) throws Exception {
        return hex;
    }
}
