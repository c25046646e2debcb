package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.Component;
import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The app's own helpers: device identity and request tokens, text checks and clean-up, and the
 * request texts of the diabetes assessment. The nested date classes are the names callers reach
 * the date helpers by; they all share {@link ae.gov.jallanor.flagship.Utils.DateUtils2}.
 */
public class Utils {

    /**
     * Set by the health card screens: true while the signed-in user's own card is the one
     * shown, false while a dependant's is.
     */
    public static boolean activeFlag = false;
    /** Set while a health card renewal is waiting for payment. */
    public static boolean pendingFlag = false;
    /** Decides which earlier screen the Edit action of the renewal summary returns to. */
    public static boolean initialFlag = false;

    /** The domain of the authority's staff accounts, which the app does not let users edit. */
    private static final String DHA_EMAIL_DOMAIN = "@jallanor.gov.ae";

    /** Density-independent pixels to pixels of the device's display, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The device's Android ID, sent as header "deviceID" and in OTP requests. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The "token" header of the backend requests: the SHA-256 hex of the Android ID and the
     * current time in milliseconds, "androidId:millis". A new value each call.
     */
    public static String createSecureToken(Context context) {
        return hashPin(getAndroidId(context) + ":" + System.currentTimeMillis());
    }

    /**
     * The lowercase SHA-256 hex of the text. The OTP services answer with the hash of the code
     * they sent ("isValidOtp"), and the managers compare it with the hash of the code typed.
     */
    public static String hashPin(String pin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A UAE mobile number in its national form without the trunk zero, e.g. "+971 50 123 4567",
     * "00971501234567", "971501234567" and "0501234567" all give "501234567" (callers prefix
     * "971" or "0" themselves). Anything but digits is dropped first; null stays null.
     */
    public static String normalizeUaePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("00971")) {
            digits = digits.substring(5);
        } else if (digits.startsWith("971") && digits.length() > 9) {
            digits = digits.substring(3);
        }
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    /** True for a UAE mobile number: after normalizeUaePhone, "5" and eight more digits. */
    public static boolean isValidUaePhone(String phone) {
        String normalized = normalizeUaePhone(phone);
        return normalized != null && normalized.matches("5[0-9]{8}");
    }

    /** True when the whole text matches the pattern; null text never matches. */
    public static boolean matchesPattern(String text, String pattern) {
        return text != null && Pattern.compile(pattern).matcher(text).matches();
    }

    /** Same rule as matchesPattern. */
    public static boolean matchesRegex(String text, String regex) {
        return matchesPattern(text, regex);
    }

    /** True when the text holds something other than white space. */
    public static boolean isNonBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** True for null, "" and the text "null" that some services send for a missing value. */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null");
    }

    /** True for an address of the authority's own staff domain, whatever its case. */
    public static boolean isDhaEmail(String email) {
        return email != null && email.trim().toLowerCase(Locale.ENGLISH).endsWith(DHA_EMAIL_DOMAIN);
    }

    /**
     * Drops a zero fraction and trailing zeros of a decimal text: "70.0" gives "70", "1.50"
     * gives "1.5"; text without a point is returned as it is.
     */
    public static String trimDecimals(String number) {
        if (number == null || !number.contains(".")) {
            return number;
        }
        String trimmed = number.replaceAll("0+$", "");
        return trimmed.endsWith(".") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /** Removes straight and curly quotes and apostrophes, for comparing facility names. */
    public static String stripQuotes(String text) {
        return text == null ? null : text.replaceAll("[\"'\u2018\u2019\u201C\u201D]", "");
    }

    /** The first letters of the first and the last word, in capitals: "John Smith" gives "JS". */
    public static String getInitials(String name) {
        if (!isNonBlank(name)) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase(Locale.getDefault());
    }

    /**
     * Hides the middle of a mobile number behind '*', keeping the first three and the last two
     * characters; texts of five characters or fewer are returned as they are.
     */
    public static String maskMiddle(String text) {
        if (text == null || text.length() <= 5) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 2; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - 2)).toString();
    }

    /** The lowercase extension of a file name, without the dot; "" when there is none. */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getName());
    }

    /** Removes the lines that hold only white space. */
    public static String stripEmptyLine(String text) {
        return text == null ? null : text.replaceAll("(?m)^[ \t]*\r?\n", "");
    }

    /**
     * The answers of the diabetes assessment, comma separated: an answer with a typed value
     * ("Valued", e.g. weight or age) is sent with it, a chosen option with its answer id.
     */
    public static String buildAnswerString(List<QuestionarieModel> answers) {
        StringBuilder text = new StringBuilder();
        if (answers == null) {
            return "";
        }
        for (QuestionarieModel answer : answers) {
            if (answer == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append(",");
            }
            String valued = answer.getValued();
            text.append(valued != null && !valued.isEmpty()
                    ? answer.toAnswerStringWithValue(valued) : answer.toAnswerString());
        }
        return text.toString();
    }

    /**
     * The "Params" of the diabetes result request, in the order of enrollInProgram with the
     * answers array before the device: ['qid', 'authCode', 'consent', [answers], 'device',
     * 'platform']. The answers are inserted as they come (already a bracketed array).
     */
    public static String buildUserJson(String qid, String consent, String authCode, String answers,
                                       String deviceId, String platform) {
        return "['" + qid + "', '" + authCode + "', '" + consent + "', " + answers + ", '"
                + deviceId + "', '" + platform + "']";
    }

    /** Same as DateUtils2.parseDate: null when the text does not fit the pattern. */
    public static Date parseDate(String date, String pattern) {
        return ae.gov.jallanor.flagship.Utils.DateUtils2.parseDate(date, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return ae.gov.jallanor.flagship.Utils.DateUtils2.formatDate(date, pattern);
    }

    /** Whole years from the birth date to today (0 for no date). */
    public static int getAge(Date birthDate) {
        return ae.gov.jallanor.flagship.Utils.DateUtils2.getAge(birthDate);
    }

    /**
     * True when a reading has no value to show: null, blank, or a number equal to zero ("0",
     * "0.0"). Text that is not a number counts as a value.
     */
    public static Boolean checkValueZero(String value) {
        if (!isNonBlank(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value.trim()) == 0d;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The same rule as checkValueZero, for the blood pressure card. */
    public static Boolean isZeroValue(String value) {
        return checkValueZero(value);
    }

    /** A duration in milliseconds as hours and minutes, e.g. 27 000 000 gives "7h 30m". */
    public static String getDurationBreakdown(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        return hours + "h " + minutes + "m";
    }

    /**
     * The hint followed by a space and the clickable text (a phone number...), which runs the
     * span when tapped. The TextView needs LinkMovementMethod for the tap to reach it.
     */
    public static CharSequence createClickableText(Context context, String hint, String clickable, ClickableSpan span) {
        String text = hint + " " + clickable;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, hint.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A context whose resources use the given language ("en" or "ar"), layout direction included;
     * the application's resources are put into the same language.
     */
    public static Context setAppLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        context.getApplicationContext().getResources().updateConfiguration(configuration, null);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Opens the calendar app on a new event at the appointment time, lasting the given number of
     * minutes. Without a calendar app nothing happens but a short message.
     */
    public static void addCalendarEvent(Activity activity, String title, Date start, String location, int minutes) {
        if (activity == null || start == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start.getTime() + TimeUnit.MINUTES.toMillis(minutes));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNoIntentError(activity);
        }
    }

    /** Tells the user that no installed app can do what was asked. */
    public static void showNoIntentError(Context context) {
        Toast.makeText(context, "No app on this device can open this.", Toast.LENGTH_SHORT).show();
    }

    /**
     * A new file "name.extension" in the app's own files folder (replacing one of that name), for
     * letters saved as PDF.
     */
    public static File createLetterFile(Context context, String extension, String name) {
        File folder = new File(context.getFilesDir(), "letters");
        folder.mkdirs();
        File file = new File(folder, name + "." + extension);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /** The file's bytes in Base64 (android.util.Base64.DEFAULT, so with line breaks). */
    public static String encodeFileBase64(File file) throws IOException {
        return android.util.Base64.encodeToString(Files.readAllBytes(file.toPath()), android.util.Base64.DEFAULT);
    }

    /**
     * Whether a lab result component has a comment worth a row of its own in the report: one that
     * is not null and holds more than white space and line breaks.
     */
    public static boolean hasComments(Component component) {
        String comments = component.getComments();
        return comments != null && !comments.trim().isEmpty();
    }

    /**
     * A square QR code of the text, size pixels wide and high: black modules on white, with the
     * quiet zone the encoder adds. Null when the text can't be encoded (null, empty, or too long
     * for a QR code).
     */
    public static Bitmap generateQrCode(String text, int size) {
        if (text == null || text.isEmpty() || size <= 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The date helpers, under the names the models and screens use for them. */
    public static class Companion extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class DateUtils extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class DateUtils2 extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class DateFormatter extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class DateHelper extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class Dates extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }

    public static class TimeUtils extends ae.gov.jallanor.flagship.Utils.DateUtils2 {
    }
}
