package epic.mychart.android.library.healthsummary;

/**
 * What an allergy is to (the server's numbers).
 */
public enum AllergyType {
    UNKNOWN(0),
    DRUG(1),
    FOOD(2),
    ENVIRONMENTAL(3),
    OTHER(4);

    private final int value;

    AllergyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Numbers the server does not define read as UNKNOWN.
     */
    public static AllergyType getType(int value) {
        for (AllergyType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
