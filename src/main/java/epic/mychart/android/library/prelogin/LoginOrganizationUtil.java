package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.text.TextUtils;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for managing organizations for the login activity. Provides methods for retrieving and managing organization ids,
 * and for retrieving a list of servers.
 */
public final class LoginOrganizationUtil {
    private static final List<String> organizationIds = new ArrayList<>();
    private static boolean organizationsLoaded = false;

    /**
     * Callback for retrieving webservers from the phonebook or the branding package.
     */
    public interface OrganizationCallback {
        /**
         * The callback when an organization request has been successful.
         */
        void onSuccess(WebServerResult<WebServer> servers);

        /**
         * The callback when an organization request has been unsuccessful.
         * @param error the error that occurred
         */
        void onError(ServiceError error);
    }

    /**
     * Finds a stored organization id that equals the given id, or starts with it followed by a dash.
     * @param organizationId The complete organizationId, or a partial one.
     * @return The most recently stored matching organization id, or an empty string.
     */
    public static String findOrganizationId(String organizationId) {
        // Matches the exact id, or the id followed by a dash. For example, "abc" matches "abc" and
        // "abc-2" but not "abcd". The search runs from the end, so the newest entry wins.
        String prefix = organizationId + "-";
        for (int i = organizationIds.size() - 1; i >= 0; i--) {
            String org = organizationIds.get(i);
            if (org.equals(organizationId) || org.startsWith(prefix)) {
                return org;
            }
        }

        // We never found any organization, return a blank instead of null
        return "";
    }

    /**
     * Moves the current organization id to the end of the stored list and persists the list.
     */
    public static void saveOrganizationId() {
        String currId = CustomStrings.getCurrentOrganizationId();
        // Removing before adding moves the id to the end without creating a duplicate. The list is
        // persisted joined with "^".
        organizationIds.remove(currId);
        organizationIds.add(currId);

        PreferenceUtil.putString("KeyLoginOrganizationIdList", TextUtils.join("^", organizationIds));
    }

    /**
     * Gets the branded server if one is set up outside of phonebook mode, otherwise requests the servers asynchronously.
     * @param callback The callback with the results of the request. Note, this can return empty.
     */
    public static void getOrganizations(Context context, final LoginOrganizationUtil.OrganizationCallback callback) {
        //First, see if there's a server in the branding package
        WebServer server = WebServer.createBrandedServer(context);

        // A branded server is used directly unless the app is in phonebook mode. In that case the
        // callback runs synchronously, before this method returns.
        if(server != null && WebServer.getCustomServerType() != WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            WebServerResult<WebServer> results = new WebServerResult<>(1);
            results.getServers().add(server);

            //We're good, tell them we're done early.
            callback.onSuccess(results);
        } else {
            // Results arrive asynchronously on this path, and a null callback is tolerated.
            CustomAsyncTask<WebServerResult<WebServer>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<WebServer>>() {
                @Override
                public void onSuccess(WebServerResult<WebServer> value) {
                    //Pass on the baton
                    if(callback != null) {
                        callback.onSuccess(value);
                    }
                }

                @Override
                public void onError(ServiceError error) {
                    if(callback != null) {
                        callback.onError(error);
                    }
                }
            });

            task.execute();
        }
    }

    /**
     * The organization id without the suffix a stored id may carry ("abc-2" gives "abc").
     *
     * @param organizationId a stored or complete organization id; null gives ""
     * @return the base id
     */
    public static String getBaseOrganizationId(String organizationId) {
        if (organizationId == null) {
            return "";
        }
        int dash = organizationId.indexOf('-');
        return dash > 0 ? organizationId.substring(0, dash) : organizationId;
    }

    /**
     * Same as {@link #loadOrganizationIds()}: reads the stored organization ids once per process.
     */
    public static void initialize() {
        loadOrganizationIds();
    }

    /**
     * Loads the stored login organization ids, once.
     */
    public static void loadOrganizationIds() {
        // Loads only once per process, and later calls do nothing even if the preference has
        // changed. Blank entries are skipped, so "a^^b" yields [a, b].
        if(!organizationsLoaded) {
            String orgIdList = PreferenceUtil.getString("KeyLoginOrganizationIdList", "");

            if(!StringUtils.isBlankText(orgIdList)) {
                for (String org : orgIdList.split("\\^")) {
                    if (!StringUtils.isBlankText(org)) {
                        organizationIds.add(org);
                    }
                }
            }

            organizationsLoaded = true;
        }
    }
}
