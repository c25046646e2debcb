package epic.mychart.android.library.utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes text the server sent encoded (Base64 data, URL-encoded text).
 */
public final class EncodingUtil {

    private EncodingUtil() {
    }

    /**
     * The bytes of a Base64 text the server sent (for example a barcode image); an empty array
     * when the text is not Base64.
     */
    public static byte[] decode(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(text.trim(), android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /**
     * The URL-decoded text; the text itself when it is not valid URL encoding.
     */
    public static String decodeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
