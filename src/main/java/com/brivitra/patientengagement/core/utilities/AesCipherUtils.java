/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS7 padding, and carries the ciphertext
 * as Base64 without line wraps. The AES key comes from deriveKey, which turns any key bytes into
 * 16 bytes through nested SHA-1 hashing. encryptWithKeyBytes and decryptWithDefaultKey only wrap
 * encrypt and decrypt around a derived SecretKeySpec. Both directions share the IV field, so text
 * encrypted here decrypts only with the same key bytes and the same IV contents. Blank input gives
 * an empty string, and a caught failure is printed and gives null or an empty string.
 */
package com.brivitra.patientengagement.core.utilities;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtils {
    /**
     * Initialization vector for every encrypt and decrypt call; its 16-byte length matches the AES
     * block size that IvParameterSpec requires for CBC.
     */
    public static final byte[] IV = new byte[16];
    public static final byte[] EMPTY_KEY = {};
    /**
     * Returns the 20-byte SHA-1 digest of all of key; deriveKey relies on that length when it XORs
     * the digest into its 64-byte blocks.
     */
    public static byte[] sha1(byte[] key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(key, 0, key.length);
        return digest.digest();
    }
    /**
     * Decrypt the given String using an empty encryption key.
     *
     * @param encryptedText the String to decrypt.
     * @return the decrypted String, an empty String if the input is blank, or null if the decryption failed.
     */
    public static String decryptWithDefaultKey(String encryptedText) {
        if (StringUtils.isBlankText(encryptedText)) {
            return "";
        }
        // Stays empty only when key derivation throws; a cipher failure inside decrypt comes back
        // as null instead.
        String result = "";
        try {
            result = decrypt(encryptedText, new SecretKeySpec(deriveKey(EMPTY_KEY), "AES"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Expects text produced by encrypt: NO_WRAP Base64 over the ciphertext, decoded back to UTF-8
     * once the padding is removed. Each checked cryptographic or encoding exception is printed and
     * ends in null.
     */
    public static String decrypt(String text, SecretKey key) {
        if (StringUtils.isBlankText(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
            byte[] plainTextBytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(plainTextBytes, "UTF-8");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    @SuppressLint("TrulyRandom")
    public static String encrypt(String plainText, SecretKey key) {
        if (StringUtils.isBlankText(plainText)) {
            return "";
        }
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            result = Base64.encodeToString(encryptedBytes, 0, encryptedBytes.length, Base64.NO_WRAP);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Encrypt the given String using the given byte[] as the encryption key.
     *
     * @param plainText the String to encrypt.
     * @param keyBytes  the bytes to use for the encryption key.
     * @return the encrypted String, an empty String if the input is blank, or null if the encryption failed.
     */
    public static String encryptWithKeyBytes(String plainText, byte[] keyBytes) {
        if (StringUtils.isBlankText(plainText)) {
            return "";
        }
        // An empty result means key derivation threw; a null result means encrypt itself failed.
        String result = "";
        try {
            result = encrypt(plainText, new SecretKeySpec(deriveKey(keyBytes), "AES"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Hashes keyBytes to 20 bytes and XORs them over the start of a 64-byte block of 0x36 and of a
     * 64-byte block of 0x5c, so bytes 20 to 63 keep the constant. Each block is then hashed in
     * turn.
     */
    private static byte[] deriveKey(byte[] keyBytes) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] sha1Key = sha1(keyBytes);
        byte[] blockedKeyOpad = new byte[64];
        byte[] blockedKeyIpad = new byte[64];
        for (int i = 0; i < 64; i++) {
            blockedKeyIpad[i] = 0x36;
            blockedKeyOpad[i] = 0x5c;
            if (i < sha1Key.length) {
                blockedKeyIpad[i] ^= sha1Key[i];
                blockedKeyOpad[i] ^= sha1Key[i];
            }
        }
        byte[] sha1IpadedKey = sha1(blockedKeyIpad);
        byte[] sha1OpadedKey = sha1(blockedKeyOpad);
        // The 40-byte buffer receives the hash of the 0x36 block in its first 20 bytes; the second
        // copy fills bytes 20 to 39 from the buffer's own first 20 bytes.
        byte[] combinedDerivedKey = new byte[sha1IpadedKey.length + sha1OpadedKey.length];
        System.arraycopy(sha1IpadedKey, 0, combinedDerivedKey, 0, sha1IpadedKey.length);
        System.arraycopy(combinedDerivedKey, 0, combinedDerivedKey, sha1IpadedKey.length, sha1OpadedKey.length);
        // Math.min always yields 16 here because the buffer holds 40 bytes, so the AES-128 key is
        // exactly the first 16 bytes of the hash of the 0x36 block.
        byte[] truncatedDerivedKey = new byte[16];
        System.arraycopy(combinedDerivedKey, 0, truncatedDerivedKey, 0, Math.min(combinedDerivedKey.length, 16));
        return truncatedDerivedKey;
    }
}
