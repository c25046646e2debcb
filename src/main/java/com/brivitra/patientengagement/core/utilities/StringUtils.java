package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.text.BidiFormatter;

import com.brivitra.patientengagement.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * General use utility methods for String Manipulation.
 *
 * You can use the wrapForRtl method to apply Bi Directional Unicode Formatting to a String.
 */
public class StringUtils {

    /**
     * Created on the first right-to-left call, then shared by every later call and never reset.
     */
    private static BidiFormatter bidiFormatter;

    /**
     * Capitalize the first letter of the given String
     * Returns empty String if input is null
     *
     * @param input The input String
     * @return The capitalized input String
     */
    public static String capitalize(String input) {
        if (input == null) {
            return "";
        }

        String capitalized;
        switch (input.length()) {
            case 0:
                capitalized = "";
                break;
            case 1:
                capitalized = Character.toString(Character.toUpperCase(input.charAt(0)));
                break;
            default:
                capitalized = Character.toUpperCase(input.charAt(0)) + input.substring(1);
        }
        return capitalized;
    }

    /**
     * Takes a String and applies unicode formatting characters to the beginning and end of the String.
     * If the app is not displayed right-to-left, the original string is returned.
     * This should only be used to ensure punctuation of Strings with RTL characters shows in the correct places.
     *
     * @param context  An Application Context
     * @param rtlInput The String with RTL characters on which we should apply BiDi formatting
     * @return The formatted String for RTL or the original String if not RTL
     */
    public static String wrapForRtl(Context context, String rtlInput) {
        // A context without resources is treated as left-to-right. A null context throws.
        if (context.getResources() != null && context.getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            if (bidiFormatter == null) {
                bidiFormatter = BidiFormatter.getInstance();
            }
            return bidiFormatter.unicodeWrap(rtlInput, androidx.core.text.TextDirectionHeuristicsCompat.RTL, true);
        }
        return rtlInput;
    }

    /**
     * Gets a String from Android Resources and, when displayed right-to-left, wraps the localized String and any String format arguments with Unicode formatting characters.
     * Only format arguments that are Strings are wrapped.
     *
     * @param context    An Application Context
     * @param stringId   The resource identifier of the desired localized String
     * @param formatArgs The format arguments to apply on the localized String
     * @return The formatted String for RTL or the original String if not RTL
     */
    public static String getStringForRtl(Context context, int stringId, Object... formatArgs) {
        // Each String argument is wrapped on its own, then the whole formatted result is wrapped
        // again. Other CharSequence types are left unwrapped.
        if (context.getResources() != null && context.getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            if (formatArgs != null) {
                for (int i = 0; i < formatArgs.length; i++) {
                    if (formatArgs[i] instanceof String) {
                        // This writes back into formatArgs, so an array passed directly as the
                        // varargs is changed for the caller.
                        formatArgs[i] = wrapForRtl(context, formatArgs[i].toString());
                    }
                }
            }
            return wrapForRtl(context, context.getString(stringId, formatArgs));
        } else {
            return context.getString(stringId, formatArgs);
        }
    }

    /**
     * WARNING: Use of this method should be avoided. If you're looking to use this method, determine if getStringForRtl isn't better for you first.
     * <p>
     * Formats two objects into a single string to represent a fraction including only a forward slash, as in 1/2 or 11/3.
     * This method does not perform any special formatting of the objects, and the user is responsible for determining if either object needs to be wrapped for RTL.
     *
     * @param numerator   The fraction numerator
     * @param denominator The fraction denominator
     * @param <TNum>      Type of the fraction numerator
     * @param <TDen>      Type of the fraction denominator
     * @return A string representation of the given numerator and denominator in the form numerator/denominator
     */
    public static <TNum, TDen> String formatFraction(TNum numerator, TDen denominator) {
        // This is plain concatenation. Null parts print as "null" and no locale digit formatting
        // is applied, e.g. (3, 4) gives "3/4".
        return numerator + "/" + denominator;
    }

    /**
     * Returns true if lhs and rhs are either both null or have the same contents
     *
     * @param lhs String to check for equality
     * @param rhs String to check for equality
     * @return Returns true if lhs and rhs are either both null or have the same contents
     */
    public static boolean equalsNullable(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null;
        } else {
            return lhs.equals(rhs);
        }
    }

    /**
     * Returns true if lhs and rhs are either both null or have the same contents. Ignores case.
     *
     * @param lhs String to check for equality
     * @param rhs String to check for equality
     * @return Returns true if lhs and rhs are either both null or have the same contents. Ignores case.
     */
    public static boolean equalsIgnoreCaseNullable(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null;
        } else {
            return lhs.equalsIgnoreCase(rhs);
        }
    }

    /**
     * Check if a String is null or an empty String
     *
     * @param inputString A String to be checked
     * @return True if the String is null or an empty String
     */
    public static boolean isEmptyString(String inputString) {
        return inputString == null || inputString.isEmpty();
    }

    /**
     * Returns true if the String is null or 0-length or blank (whitespace only).
     */
    public static boolean isBlankText(CharSequence cs) {
        // String.trim removes only characters up to U+0020, so a string of non-breaking spaces is
        // not blank.
        return cs == null || cs.toString().trim().isEmpty();
    }

    /**
     * Splits the input string at the specified character, and returns the non-blank parts.
     * <p>
     * i.e. String "hello,,dog" splits to ["hello","dog"]
     */
    public static List<String> splitNonBlank(String inputString, char separator) {
        List<String> list = new ArrayList<>();
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(separator);
        splitter.setString(inputString);

        // Kept parts are not trimmed. For example, "a, ,b" gives ["a","b"] but "a, b" gives ["a","
        // b"].
        for (String string : splitter) {
            if (!isBlankText(string)) {
                list.add(string);
            }
        }
        return list;
    }

    /*** Will strip all html tags from the input string and return a string without those tags.
     *
     * @param str HTML String
     * @return str string without html
     */
    public static String stripHtml(String str) {
        // Legacy mode on API 24+ gives the same output as the older single-argument call below.
        // Entities are decoded as well as tags removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(str).toString();
        }
    }

    /**
     * Converts a String to lowercase using the Locale.US. A null string will return empty.
     * @param str The string to convert
     * @return The string converted to lowercase or an empty string if the string was null
     */
    public static String toLowerCaseUs(String str){
        // A fixed locale keeps results the same on every device language, e.g. "I" becomes "i"
        // even under a Turkish locale.
        return str == null ? "" : str.toLowerCase(Locale.US);
    }

    /**
     * Wraps the given html in a minimal html document wrapper and applies RTL styling if needed.
     * Note: If you already have a minimally styled html document, you don't need to wrap it.
     *
     * @param inputHtml The html to wrap in a document
     * @return A complete minimally styled html document including the given html and styling
     */
    public static String wrapHtmlDocument(Context context, String inputHtml) {
        // inputHtml is passed as a format argument, so percent signs inside it are copied
        // literally. Only the two templates are parsed for format specifiers.
        String htmlDocumentFormat = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">" +
                "%s" +
                "</style></head><body>" +
                "%s" +
                "</body></html>";

        String htmlDocumentCSS = "body { %s }";
        String cssRtlOverride = "";
        // Outside right-to-left the body rule stays empty, giving "body {  }".
        if (LocaleUtils.isRightToLeft(context)) {
            cssRtlOverride = "text-align: right;";
        }

        String formattedCss = String.format(htmlDocumentCSS, cssRtlOverride);
        return String.format(htmlDocumentFormat, formattedCss, inputHtml);
    }
}
