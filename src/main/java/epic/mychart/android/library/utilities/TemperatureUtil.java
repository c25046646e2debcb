package epic.mychart.android.library.utilities;

/**
 * Writes a temperature reading for display.
 */
public final class TemperatureUtil {

    private TemperatureUtil() {
    }

    /**
     * The reading with a degree sign ("98.6 °F"); the text itself when it is not a number with a
     * unit ("" for null).
     */
    public static String formatTemperature(String reading) {
        if (reading == null) {
            return "";
        }
        String text = reading.trim();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^([-+]?\\d+(?:[.,]\\d+)?)\\s*°?\\s*([CcFf])$").matcher(text);
        if (m.matches()) {
            return m.group(1) + " \u00B0" + m.group(2).toUpperCase(java.util.Locale.US);
        }
        return text;
    }
}
