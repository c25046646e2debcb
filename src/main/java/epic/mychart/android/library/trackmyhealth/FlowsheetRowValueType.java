package epic.mychart.android.library.trackmyhealth;

/**
 * The kind of value a flowsheet row holds (the server's numbers).
 */
public enum FlowsheetRowValueType {
    UNKNOWN(-1),
    NUMERIC(1),
    STRING(2),
    CUSTOM_LIST(3);

    private final int value;

    FlowsheetRowValueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Numbers the server does not define read as UNKNOWN.
     */
    public static FlowsheetRowValueType toRowValueType(int value) {
        for (FlowsheetRowValueType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
