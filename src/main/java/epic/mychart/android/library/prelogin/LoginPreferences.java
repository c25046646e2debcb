package epic.mychart.android.library.prelogin;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.List;

public final class LoginPreferences {

    /**
     * The saved string ends with a trailing "^", written by saveServerUrl and saveServers. Only
     * non-blank entries are returned.
     */
    static List<String> getSavedServerUrls(Context context) {
        String servers = getSavedServersString(context);
        return StringUtils.splitNonBlank(servers, "^".charAt(0));
    }

    static void clearSecondaryLoginMethod() {
        PreferenceUtil.remove("secondaryLoginMethod");
    }

    static void saveSecondaryLoginMethod(LoginActivity.SecondaryLoginMethod secondaryLoginMethod) {
        PreferenceUtil.putInt("secondaryLoginMethod", secondaryLoginMethod.getIntValue());
    }

    static void saveServer(WebServer server) {
        if (server != null) {
            saveServerUrl(server.getOrganizationId());
        }
    }

    /**
     * Stores the value as given; saveServer passes the organization id. The value is appended with
     * a trailing "^" unless already present. For example, "" then "x" gives "x^", and then "y"
     * gives "x^y^".
     */
    static void saveServerUrl(String url) {
        if (!StringUtil.isNullOrEmpty(url)) {
            String servers = PreferenceUtil.getString("Preference_Webservers", "");
            //Only add unique values.
            if (!StringUtil.containsItem(servers, "^", url, true)) {
                servers += url;
                servers += "^";
            }
            PreferenceUtil.putString("Preference_Webservers", servers);
        }
    }

    /**
     * Replaces the whole stored list. An empty list stores "".
     */
    static void saveServers(List<WebServer> servers) {
        StringBuilder allServers = new StringBuilder();
        for (WebServer server : servers) {
            allServers.append(server.getOrganizationId());
            allServers.append('^');
        }
        PreferenceUtil.putString("Preference_Webservers", allServers.toString());
    }

    /**
     * Same as {@link #saveSecondaryLoginMethod(LoginActivity.SecondaryLoginMethod)}; null clears it.
     */
    static void setSecondaryLoginMethod(LoginActivity.SecondaryLoginMethod secondaryLoginMethod) {
        if (secondaryLoginMethod == null) {
            clearSecondaryLoginMethod();
        } else {
            saveSecondaryLoginMethod(secondaryLoginMethod);
        }
    }

    /**
     * Drops what a login attempt kept only for its own duration (the secondary login method chosen
     * for it).
     */
    static void clearTemporaryData() {
        PreferenceUtil.remove("loginTemporaryUsername");
        clearSecondaryLoginMethod();
    }

    /**
     * @return true when the user still has to accept terms (or the proxy disclaimer) before the
     * login completes
     */
    static boolean shouldShowTermsConditions() {
        return Session.getTermsConditions() != null && requiresTermsAcceptance();
    }

    static LoginActivity.SecondaryLoginMethod getSecondaryLoginMethod() {
        // A missing preference reads as 0 and is passed to toSecondaryLoginMethod.
        return LoginActivity.SecondaryLoginMethod.toSecondaryLoginMethod(PreferenceUtil.getInt("secondaryLoginMethod", 0));
    }

    static String getSavedServersString(Context context) {
        return PreferenceUtil.getString("Preference_Webservers", "");
    }

    /**
     * Determines if a user is required to accept a license.
     *
     * @return true if the current terms state is new terms, updated terms or a proxy disclaimer only; otherwise false.
     */
    public static boolean requiresTermsAcceptance() {
        switch (Session.getTermsConditions()) {
            case NEWTERMS:  // Falls through.
            case UPDATEDTERMS: // Falls through.
            case PROXYDISCLAIMERONLY:
                return true;
            default:
                return false;
        }
    }
}
