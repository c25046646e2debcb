package epic.mychart.android.library.api.letters;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A class with static methods for determining access to and accessing the Letters activity.
 */
public class WPAPILetters {
    private WPAPILetters() {}

    /**
     * Returns the access result for the Letters feature.
     * @return the access result for the Letters feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForLetters() {
        // Login is checked first, so server support and security only decide the result for a
        // logged-in user.
        if(!AppModeUtil.isLoggedIn()){
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if(!BaseFeatureType.LETTERS.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if(!BaseFeatureType.LETTERS.isSecurityEnabled()){
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /***
     * @param context Context needed to create the legacy activity.
     * @return The legacy intent to display the Letters feature.
     */
    @Deprecated
    public static Intent makeLettersIntent(Context context) {
        // Null for every denied result; accessResultForLetters gives the reason.
        if (accessResultForLetters() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return new Intent(context, BaseFeatureType.LETTERS.getActivityClass());
    }
}
