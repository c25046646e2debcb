package ae.gov.jallanor.flagship.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the auth token of the document upload service.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * AES/ECB/PKCS5Padding of the UTF-8 text with the key's UTF-8 bytes (cut or zero-filled to
     * 16 bytes), in Base64 without line breaks. Null when the cipher refuses the input.
     */
    public static String encryptAes(String plain, String key) throws NoSuchAlgorithmException {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
