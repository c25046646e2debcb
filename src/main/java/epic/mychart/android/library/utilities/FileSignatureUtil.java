/*
 * Checks an attachment's extension against an optional allowed list and, for known types, against
 * the first bytes of its content. extensionOf takes the lowercased text after the last dot,
 * signatureFor maps that to the accepted byte prefixes, and hasValidSignature reads up to 12 bytes
 * from the attachment's stream to compare. Types with no known prefix pass once their extension is
 * allowed.
 */
package epic.mychart.android.library.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.customobjects.ImageAttachment;

/**
 * Checks that a file the user attaches is what its extension says, by its first bytes (its
 * signature).
 */
public final class FileSignatureUtil {

    private FileSignatureUtil() {
    }

    /**
     * Whether the check is skipped: for file types whose signatures are not known.
     */
    public static boolean isSignatureCheckSkipped(ImageAttachment attachment) {
        // A name without a dot gives an empty extension, which has no prefix, so its check counts
        // as skipped.
        return signatureFor(extensionOf(attachment)) == null;
    }

    /**
     * Whether the file's extension is one of the allowed ones and its first bytes match it.
     */
    public static boolean hasValidSignature(ImageAttachment attachment, List<String> allowedExtensions) {
        String extension = extensionOf(attachment);
        // A null or empty list allows any extension; entries are compared with dots removed and
        // case ignored, so ".PDF" matches "pdf".
        if (allowedExtensions != null && !allowedExtensions.isEmpty()) {
            boolean allowed = false;
            for (String allowedExtension : allowedExtensions) {
                if (allowedExtension != null && allowedExtension.replace(".", "").equalsIgnoreCase(extension)) {
                    allowed = true;
                    break;
                }
            }
            if (!allowed) {
                return false;
            }
        }
        byte[][] signatures = signatureFor(extension);
        if (signatures == null) {
            return true;
        }
        // A single read may return fewer than 12 bytes, or -1 at end of stream; -1 then fails
        // every length test below.
        byte[] head = new byte[12];
        int read;
        try (InputStream in = attachment.openStream()) {
            if (in == null) {
                return false;
            }
            read = in.read(head);
        } catch (IOException e) {
            return false;
        }
        for (byte[] signature : signatures) {
            // The length test means a prefix matches only bytes actually read, so a 2-byte file
            // fails the 3-byte JPEG prefix.
            if (read >= signature.length && startsWith(head, signature)) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static String extensionOf(ImageAttachment attachment) {
        String name = attachment == null ? null : attachment.getFileName();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // "scan.PDF" gives "pdf"; "a.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static byte[][] signatureFor(String extension) {
        switch (extension) {
            case "jpg":
            case "jpeg":
                return new byte[][]{{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}};
            case "png":
                return new byte[][]{{(byte) 0x89, 'P', 'N', 'G'}};
            case "gif":
                return new byte[][]{{'G', 'I', 'F', '8'}};
            case "bmp":
                return new byte[][]{{'B', 'M'}};
            case "pdf":
                return new byte[][]{{'%', 'P', 'D', 'F'}};
            default:
                return null;
        }
    }
}
