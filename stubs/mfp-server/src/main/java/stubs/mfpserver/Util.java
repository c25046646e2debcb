// Stand-in for the app's MobileFirst backend server (which can't be had here): helpers shared by
// the operation families.
package stubs.mfpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Envelopes, codes and dates as the app's managers read them. */
final class Util {
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Util() {
    }

    /** {"statusCode":200,"isSuccessful":true,key:value}. */
    static JsonObject ok(String key, Object value) {
        return MfpServer.envelope(key, Json.el(value));
    }

    static JsonObject ok() {
        return MfpServer.envelope(null, null);
    }

    /** An answer with an application status code (HTTP stays 200, as the managers expect). */
    static JsonObject status(int code, String message) {
        return Json.obj("statusCode", code, "isSuccessful", code == 200, "message", message);
    }

    /**
     * What a verified one-time code answers in isValidOtp: the lowercase hex SHA-256 of the code.
     * The app compares it with Utils.hashPin(otp), so hashPin must compute the same.
     */
    static String hashPin(String otp) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(otp.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hides the middle of a mobile number or e-mail address, as an OTP "receiver". */
    static String mask(String s) {
        if (s == null || s.length() < 4) {
            return s;
        }
        int at = s.indexOf('@');
        if (at > 1) {
            return s.charAt(0) + "****" + s.substring(at - 1);
        }
        return s.substring(0, 3) + "****" + s.substring(s.length() - 3);
    }

    /** Parses yyyy-MM-dd, dd/MM/yyyy, MM/dd/yyyy-style or yyyyMMdd dates; null if none fits. */
    static LocalDate date(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String t = s.trim();
        if (t.length() > 10 && (t.charAt(10) == 'T' || t.charAt(10) == ' ')) {
            t = t.substring(0, 10);
        }
        for (String f : new String[] {"yyyy-MM-dd", "dd/MM/yyyy", "d/M/yyyy", "dd-MM-yyyy", "yyyyMMdd", "yyyy/MM/dd", "MM/dd/yyyy"}) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(f));
            } catch (RuntimeException e) {
                // try the next form
            }
        }
        return null;
    }

    static String dmy(LocalDate d) {
        return d == null ? "" : d.format(DMY);
    }

    static String iso(LocalDate d) {
        return d == null ? "" : d.format(ISO);
    }

    static String sha256(String s) {
        return hashPin(s);
    }

    static boolean isTrue(String s) {
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "y".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s);
    }

    static JsonObject withStatus(JsonObject o, int code) {
        o.addProperty("statusCode", code);
        o.addProperty("isSuccessful", code == 200);
        return o;
    }

    static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonObject() : e;
    }
}
