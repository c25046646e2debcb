package epic.mychart.android.library.api.medications;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A class that holds the static methods used to access the features of the Medications activity.
 */
public final class WPAPIMedications {

    private WPAPIMedications() {}

    /**
     * Returns the access result for the medications feature.
     * @return the access result for the medications feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForMedications() {
        // Login first, then server support, then security; only the first failure is reported.
        if(!AppModeUtil.isLoggedIn()){
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if(!BaseFeatureType.MEDICATIONS_LIST.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if(!BaseFeatureType.MEDICATIONS_LIST.isSecurityEnabled()){
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns the intent to display the Medications feature.
     * @return The intent to display the Medications feature.
     */
    @Deprecated
    public static Intent makeMedicationsIntent(Context context){
        // Null for any denied result, so the caller must check before starting an activity.
        if(accessResultForMedications() != WPAccessResult.ACCESS_ALLOWED){
            return null;
        }
        return new Intent(context, BaseFeatureType.MEDICATIONS_LIST.getActivityClass());
    }

    /**
     * Returns the feature name for the medications component.
     * @return The feature name for the medication component.
     */
    @Deprecated
    public static String getMyChartNowFeatureName() {
        // No access check runs here; the descriptor of the medications list feature type is
        // returned even when logged out.
        return BaseFeatureType.MEDICATIONS_LIST.getActivityDescriptor();
    }
}
