package epic.mychart.android.library.utilities;

import android.content.Context;
import android.util.Base64;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the library keeps on the device (login tokens, user names, passcodes) with
 * AES-GCM under a named key. Each named key is made once, at random, and kept in the platform key
 * store (keys kept earlier in the app's private preferences are moved there when first used).
 */
public final class CipherUtil {

    private static final String KEY_PREFIX = "wp_cipher_key_";
    private static final String STORED_PREFIX = "wp_cipher_stored_";
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtil() {
    }

    /**
     * The alias of the certificate kept for a server.
     */
    public static String getCertificateAlias(String serverId) {
        return "MyChart_Cert_" + serverId;
    }

    /**
     * The alias of the private key kept for a server.
     */
    public static String getPrivateKeyAlias(String serverId) {
        return "MyChart_PK_" + serverId;
    }

    /**
     * Forgets the key stored under the alias.
     */
    public static void deleteAlias(String alias) {
        PreferenceUtil.remove(KEY_PREFIX + alias);
    }

    /**
     * Makes the named key (again, replacing an earlier one when replace is on).
     *
     * @param alias            the key's name
     * @param requireUserAuth  whether using the key needs the user's biometrics (not enforced)
     * @param context          any context
     */
    public static void createKey(String alias, boolean requireUserAuth, Context context) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_PREFIX + alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .setKeySize(256)
                .build());
        generator.generateKey();
        PreferenceUtil.remove(KEY_PREFIX + alias);
    }

    private static KeyStore keyStore() throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore;
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Forgets the named key: what was encrypted with it can no longer be read.
     */
    public static void deleteKey(String alias, boolean requireUserAuth, Context context) {
        deleteAlias(alias);
        try {
            keyStore().deleteEntry(KEY_PREFIX + alias);
        } catch (GeneralSecurityException ignored) {
        }
    }

    private static SecretKey key(String alias) throws GeneralSecurityException {
        KeyStore keyStore = keyStore();
        String stored = PreferenceUtil.getString(KEY_PREFIX + alias, null);
        if (stored != null && !stored.isEmpty()) {
            keyStore.setEntry(KEY_PREFIX + alias,
                    new KeyStore.SecretKeyEntry(new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")),
                    new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build());
            PreferenceUtil.remove(KEY_PREFIX + alias);
        } else if (!keyStore.containsAlias(KEY_PREFIX + alias)) {
            createKey(alias, false, null);
        }
        return (SecretKey) keyStore.getKey(KEY_PREFIX + alias, null);
    }

    /**
     * Encrypts the data with the named key: the random IV followed by the cipher text.
     */
    public static byte[] encrypt(String alias, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    /**
     * Decrypts data made by {@link #encrypt(String, byte[])} with the same key.
     */
    public static byte[] decrypt(String alias, byte[] data) throws GeneralSecurityException {
        if (data == null || data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Nothing to decrypt");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * Encrypts a text with the library's token key, as Base64.
     */
    public static String encrypt(String text) throws GeneralSecurityException {
        byte[] encrypted = encrypt("MyChart_TokenKey", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts a text made by {@link #encrypt(String)}.
     */
    public static String decrypt(String text) throws GeneralSecurityException {
        byte[] plain = decrypt("MyChart_TokenKey", Base64.decode(text, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Keeps an encrypted value (the organization a biometric login belongs to).
     *
     * @param value     the encrypted value
     * @param biometric whether it belongs to the biometric login
     */
    public static void store(String value, boolean biometric) {
        PreferenceUtil.putString(STORED_PREFIX + (biometric ? "biometric" : "default"), value);
    }

    /**
     * The value kept with {@link #store(String, boolean)}, or null.
     */
    public static String getStored(boolean biometric) {
        return PreferenceUtil.getString(STORED_PREFIX + (biometric ? "biometric" : "default"), null);
    }
}
