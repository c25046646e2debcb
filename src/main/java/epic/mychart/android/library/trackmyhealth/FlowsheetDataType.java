package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.DrawableRes;

import epic.mychart.android.library.R;

/**
 * What a flowsheet row measures (the server's data type numbers): which sign its values may
 * have, and whether Google Fit can supply it (with the icon shown for it there).
 */
public enum FlowsheetDataType {
    UNKNOWN(0, Sign.ANY, false),
    WEIGHT(1, Sign.POSITIVE_ONLY, true),
    HEIGHT(2, Sign.POSITIVE_ONLY, true),
    SYSTOLIC(3, Sign.POSITIVE_ONLY, true),
    DIASTOLIC(4, Sign.POSITIVE_ONLY, true),
    HEART_RATE(5, Sign.POSITIVE_ONLY, true),
    BLOOD_GLUCOSE(6, Sign.POSITIVE_ONLY, true),
    TEMPERATURE(7, Sign.ANY, true),
    STEPS(8, Sign.POSITIVE_OR_ZERO, true),
    OXYGEN_SATURATION(9, Sign.POSITIVE_ONLY, true),
    VO2_MAX(10, Sign.POSITIVE_ONLY, true),
    INSULIN_DELIVERY_BASAL(11, Sign.POSITIVE_OR_ZERO, false),
    INSULIN_DELIVERY_BOLUS(12, Sign.POSITIVE_OR_ZERO, false),
    RESPIRATORY_RATE(13, Sign.POSITIVE_ONLY, false);

    /**
     * Which values a reading of the type may have.
     */
    public enum Sign {
        ANY,
        POSITIVE_ONLY,
        POSITIVE_OR_ZERO,
        NEGATIVE_ONLY,
        NEGATIVE_OR_ZERO
    }

    private final int value;
    private final Sign sign;
    private final boolean googleFitRow;

    FlowsheetDataType(int value, Sign sign, boolean googleFitRow) {
        this.value = value;
        this.sign = sign;
        this.googleFitRow = googleFitRow;
    }

    public int getValue() {
        return value;
    }

    public Sign getSign() {
        return sign;
    }

    /**
     * Whether Google Fit can supply readings of this type.
     */
    public boolean isGoogleFitRow() {
        return googleFitRow;
    }

    /**
     * The icon shown for a Google Fit row of this type, 0 for a type Google Fit can't supply.
     */
    @DrawableRes
    public int getImageResourceId() {
        return googleFitRow ? R.drawable.wp_icon_flowsheet_task : 0;
    }

    /**
     * Numbers the server does not define read as UNKNOWN.
     */
    public static FlowsheetDataType toDataType(int value) {
        for (FlowsheetDataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
