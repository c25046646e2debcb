package epic.mychart.android.library.api.trackmyhealth;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * Contains methods related to track my health
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPITrackMyHealth {
    private WPAPITrackMyHealth() { /* Intentionally blank */ }

    /**
     * Tells the caller if access to view track my health items is allowed.
     *
     * @return     The access result
     */
    @Deprecated
    public static WPAccessResult accessResultForTrackMyHealth() {
        // Login is checked with AppModeUtil.isLoggedIn rather than getAuthenticationStatus, so
        // FULLY_AUTHENTICATED is not required here. The remaining checks follow in the order
        // server support, then security.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if (!BaseFeatureType.TRACK_MY_HEALTH.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        if (!BaseFeatureType.TRACK_MY_HEALTH.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * This creates an {@link Intent} necessary to launch the track my health activity.
     * Before making this call clients should check whether the user is authenticated
     *   and have access to view to track my health items.
     *
     * @param context   The context used to build the intent
     *
     * @return  Intent to launch the appropriate activity, or null if access is not allowed.
     */
    @Deprecated
    public static Intent makeTrackMyHealthIntent(Context context) {
        if (accessResultForTrackMyHealth() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The intent targets the feature's activity class directly and carries no extras.
        return new Intent(context, BaseFeatureType.TRACK_MY_HEALTH.getActivityClass());
    }
}
