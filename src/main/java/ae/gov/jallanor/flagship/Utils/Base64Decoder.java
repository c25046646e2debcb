package ae.gov.jallanor.flagship.Utils;

/**
 * Decodes the Base64 images and documents the backend sends, for callers whose first attempt
 * with android.util.Base64 failed. java.util's MIME decoder accepts line breaks and ignores
 * characters outside the alphabet; a data-URI prefix ("data:image/png;base64,") is dropped.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    /** Null or unreadable input gives an empty array. */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return new byte[0];
        }
        String data = encoded;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
