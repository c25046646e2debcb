package epic.mychart.android.library.api.healthsummary;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * A class holding methods to access the features of the Health Summary component.
 */
public final class WPAPIHealthSummary {
    private WPAPIHealthSummary() {}

    /**
     * Returns the access result for the Health Summary feature.
     *
     * @return The access result for the Health Summary feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForHealthSummary() {
        // The checks run in a fixed order, so a caller sees only the first failing reason: login,
        // then server support, then security.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (!BaseFeatureType.HEALTH_SUMMARY.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if (!BaseFeatureType.HEALTH_SUMMARY.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns an intent used to launch the health summary component. If the component is not able to
     * be accessed then a null Intent is returned.
     *
     * @param context The context used to create the intent with.
     * @return The intent used to launch the health summary component.
     */
    @Deprecated
    public static Intent makeHealthSummaryIntent(Context context) {
        // Null is returned for every non-allowed result; callers that need the reason should call
        // accessResultForHealthSummary themselves.
        if (accessResultForHealthSummary() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // A component feature needs the current patient context to build its intent; otherwise the
        // feature's activity class is launched directly.
        if (BaseFeatureType.HEALTH_SUMMARY.isComponentFeature()) {
            return BaseFeatureType.HEALTH_SUMMARY.getComponentIntent(context,
                    SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess()));
        }
        return new Intent(context, BaseFeatureType.HEALTH_SUMMARY.getActivityClass());
    }
}
