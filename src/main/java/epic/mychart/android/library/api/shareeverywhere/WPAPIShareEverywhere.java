package epic.mychart.android.library.api.shareeverywhere;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * A class that holds the static methods used to access the Share Everywhere feature.
 */
public final class WPAPIShareEverywhere {

    private WPAPIShareEverywhere() {}

    /**
     * Returns the access result for the Share Everywhere feature.
     * @return the access result for the Share Everywhere feature.
     */
    public static WPAccessResult accessResultForShareEverywhere() {
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (!BaseFeatureType.SHARE_EVERYWHERE.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if (!BaseFeatureType.SHARE_EVERYWHERE.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns the intent to display the Share Everywhere feature for the current patient.
     * @return the intent, or null when access is not allowed.
     */
    public static Intent makeShareEverywhereIntent(Context context) {
        if (accessResultForShareEverywhere() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        // Share Everywhere is a component feature: its intent is built from the patient context of
        // the current session.
        return BaseFeatureType.SHARE_EVERYWHERE.getComponentIntent(context, SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess()));
    }
}
