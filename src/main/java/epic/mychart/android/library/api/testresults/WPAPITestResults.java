package epic.mychart.android.library.api.testresults;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.shared.WPAPIActivity;
import epic.mychart.android.library.api.springboard.WPAPIHomepage;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import epic.mychart.android.library.utilities.Session;

/**
 * Contains methods related to test results
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPITestResults {
    private WPAPITestResults() { /* Intentionally blank */ }


    /**
     * Tells the caller whether access to view test result details is allowed.
     *
     * @return     The access result
     */
    @Deprecated
    public static WPAccessResult accessResultForTestResultDetails() {
        // Only FULLY_AUTHENTICATED passes, so a LIMITED_AUTHENTICATION user is reported as
        // NOT_AUTHENTICATED. The checks run in order (authentication, server support, security),
        // and the first one that fails decides the result.
        if (WPAPIUserManager.getAuthenticationStatus() != WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        //has user updated to show test results?
        if (!BaseFeatureType.TEST_RESULTS_DETAIL.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        //does user have security for this feature?
        if (!BaseFeatureType.TEST_RESULTS_DETAIL.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Tells the caller whether access to view test results is allowed.
     *
     * @return     The access result
     */
    @Deprecated
    public static WPAccessResult accessResultForTestResultsList() {
        // Same ordered checks as the details method, but against the list feature type, so the two
        // results can differ for the same user.
        if (WPAPIUserManager.getAuthenticationStatus() != WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        //has user updated to show test results?
        if (!BaseFeatureType.TEST_RESULTS_LIST.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        //does user have security for this feature?
        if (!BaseFeatureType.TEST_RESULTS_LIST.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns the name of the Test Results feature.
     *
     * @return     A string name.
     */
    @Deprecated
    public static String getMyChartNowFeatureName() {
        // The name comes from the list feature's activity descriptor, not from the detail feature.
        return BaseFeatureType.TEST_RESULTS_LIST.getActivityDescriptor();
    }

    /**
     * This creates an {@link Intent} necessary to launch test result details.
     * Before making this call clients should check whether the user is authenticated
     *   and have access to view test results details.
     *
     * @param context       The context used to build the intent
     * @param testResultsId ID for the test result.
     *
     * @return  Intent to launch the appropriate activity, or null if it cannot be launched.
     */
    @Deprecated
    public static Intent makeTestResultDetailsIntent(Context context, String testResultsId) {
        // A blank id returns null before any access check runs.
        if (StringUtils.isBlankText(testResultsId)) {
            return null;
        }

        // When the homepage is allowed, the detail opens through a deep link URL, and
        // accessResultForTestResultDetails is not consulted at all. The detail access check only
        // decides the result when homepage access is denied.
        if (WPAPIHomepage.accessResultForHomepage() == WPAccessResult.ACCESS_ALLOWED) {
            return DeepLinkManager.getIntentForUrl(WPAPIActivity.TestResultDetails(testResultsId), context);
        } else if ((accessResultForTestResultDetails() == WPAccessResult.ACCESS_ALLOWED)) {
            // This path opens the activity directly for the local user index of the current
            // session.
            return TestResultDetailActivity.createIntent(context, Session.getLocalUserIndex(), testResultsId);
        } else {
            return null;
        }
    }

    /**
     * This creates an {@link Intent} necessary to launch test results.
     * Before making this call clients should check whether the user is authenticated
     *   and have access to view test results.
     *
     * @param context   The context used to build the intent
     *
     * @return  Intent to launch the appropriate activity, or null if access is not allowed.
     */
    @Deprecated
    public static Intent makeTestResultsListIntent(Context context) {
        if (accessResultForTestResultsList() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The patient context is built from the current session's server, user and patient access
        // at the moment of the call.
        return BaseFeatureType.TEST_RESULTS_LIST.getComponentIntent(context, SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess()));
    }
}
