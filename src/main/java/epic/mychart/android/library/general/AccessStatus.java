package epic.mychart.android.library.general;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The state of a patient access (the user's own record or one reached by proxy).
 */
public enum AccessStatus {
    ACTIVE("Active"),
    EXPIRING_SOON("ExpiringSoon"),
    EXPIRED("Expired"),
    INACTIVE("Inactive");

    private final String value;

    AccessStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value the status as the server sends it (its name or a number)
     * @return the status
     * @throws IllegalArgumentException when the value names no status
     */
    @NonNull
    public static AccessStatus fromValue(String value) {
        String v = value == null ? "" : value.trim();
        for (AccessStatus s : values()) {
            if (s.value.equalsIgnoreCase(v) || s.name().equalsIgnoreCase(v)
                    || s.name().replace("_", "").equalsIgnoreCase(v.replace("_", ""))) {
                return s;
            }
        }
        try {
            return values()[Integer.parseInt(v)];
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Unknown access status: " + v.toLowerCase(Locale.US));
        }
    }
}
