package epic.mychart.android.library.api.linkmyaccounts;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.community.WebCommunityManageMyAccountsActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A class that contains static methods related to linking accounts and determining access to the functionality.
 */
public class WPAPILinkMyAccounts {
    /**
     * Constructor - Should remain private so that all methods are static
     */
    private WPAPILinkMyAccounts() {}

    /**
     * Returns the access result of LinkMyAccounts.
     * @return The access result of LinkMyAccounts.
     */
    @Deprecated
    public static WPAccessResult accessResultForLinkMyAccounts() {
        // A logged-out user always gets NOT_AUTHENTICATED, whatever the server or feature state.
        if(!AppModeUtil.isLoggedIn()){
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if(!BaseFeatureType.COMMUNITY_MANAGE.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        // This checks isFeatureEnabled rather than isSecurityEnabled, and a false result is still
        // reported as MISSING_SECURITY.
        if(!BaseFeatureType.COMMUNITY_MANAGE.isFeatureEnabled()){
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Creates the Link My Accounts intent.
     * @param context The Context to create the LinkMyAccounts intent with.
     * @return The intent to start the manage accounts activity; Null if not accessible.
     */
    @Deprecated
    public static Intent makeLinkMyAccountIntent(Context context) {
        if (accessResultForLinkMyAccounts() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        // The intent comes from the activity's own factory, not from the feature type's activity
        // class.
        return WebCommunityManageMyAccountsActivity.makeIntent(context);
    }
}
