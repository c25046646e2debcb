/*
 * Lists the Google Fit read permissions as OAuth scope strings, each with a flag saying whether it
 * is requested. getEnabledScopes walks the constants in declaration order and keeps the flagged
 * ones. All six are flagged, so it returns all six, from activity to oxygen saturation.
 */
package epic.mychart.android.library.googlefit;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Fit permissions the library asks for, each an OAuth scope.
 */
public enum GoogleFitScope {
    ACTIVITY_READ("https://www.googleapis.com/auth/fitness.activity.read", true),
    BODY_READ("https://www.googleapis.com/auth/fitness.body.read", true),
    BLOOD_PRESSURE_READ("https://www.googleapis.com/auth/fitness.blood_pressure.read", true),
    BLOOD_GLUCOSE_READ("https://www.googleapis.com/auth/fitness.blood_glucose.read", true),
    BODY_TEMPERATURE_READ("https://www.googleapis.com/auth/fitness.body_temperature.read", true),
    OXYGEN_SATURATION_READ("https://www.googleapis.com/auth/fitness.oxygen_saturation.read", true);

    private final String scope;
    /**
     * Clearing this drops the scope from getEnabledScopes but keeps the constant, so code that
     * names it still compiles.
     */
    private final boolean enabled;

    GoogleFitScope(String scope, boolean enabled) {
        this.scope = scope;
        this.enabled = enabled;
    }

    public String getScope() {
        return scope;
    }

    /**
     * The scopes asked for, in order (at least one).
     */
    public static List<GoogleFitScope> getEnabledScopes() {
        List<GoogleFitScope> scopes = new ArrayList<>();
        for (GoogleFitScope scope : values()) {
            if (scope.enabled) {
                scopes.add(scope);
            }
        }
        return scopes;
    }
}
