package epic.mychart.android.library.trackmyhealth;

/**
 * Where a reading came from when the patient did not type it (the server's numbers).
 */
public enum FlowsheetReadingExternalSource {
    UNKNOWN(0),
    GOOGLE_FIT(1),
    HEALTHKIT(2),
    DEVICE(3);

    private final int value;

    FlowsheetReadingExternalSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FlowsheetReadingExternalSource getExternalSource(int value) {
        for (FlowsheetReadingExternalSource source : values()) {
            if (source.value == value) {
                return source;
            }
        }
        return UNKNOWN;
    }
}
