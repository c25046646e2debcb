package epic.mychart.android.library.api.questionnaires;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A class that holds the static methods used to access the questionnaires feature (opened through
 * the activity link {@code epichttp://questionnaires}).
 */
public final class WPAPIQuestionnaires {

    private WPAPIQuestionnaires() {}

    /**
     * Returns the access result for the questionnaires feature.
     * @return the access result for the questionnaires feature.
     */
    public static WPAccessResult accessResultForQuestionnaires() {
        // Login first, then server support, then security; only the first failure is reported.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (!BaseFeatureType.QUESTIONNAIRES.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if (!BaseFeatureType.QUESTIONNAIRES.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }
}
