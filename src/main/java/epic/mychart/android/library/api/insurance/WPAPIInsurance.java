package epic.mychart.android.library.api.insurance;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A class that holds the static methods used to access the features of the Insurance activity.
 */
public final class WPAPIInsurance {

    private WPAPIInsurance() {}

    /**
     * Returns the access result for the insurance feature.
     * @return the access result for the insurance feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForInsurance() {
        // Login is checked first, so server support and security are only consulted for a
        // logged-in user.
        if(!AppModeUtil.isLoggedIn()){
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        // This is the legacy insurance feature type, the same one whose activity the intent below
        // opens.
        if(!BaseFeatureType.INSURANCE_LEGACY.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if(!BaseFeatureType.INSURANCE_LEGACY.isSecurityEnabled()){
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns the intent to display the Insurance feature.
     * @param context the Context needed to send the Insurance intent.
     * @return The intent to display the Insurance feature.
     */
    @Deprecated
    public static Intent makeInsuranceIntent(Context context){
        // Any result other than ACCESS_ALLOWED yields null, so callers must handle a null intent.
        if(accessResultForInsurance() != WPAccessResult.ACCESS_ALLOWED){
            return null;
        }
        return new Intent(context, BaseFeatureType.INSURANCE_LEGACY.getActivityClass());
    }
}
