package epic.mychart.android.library.api.springboard;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * Access to the library's homepage (the feed and menus of the logged-in user).
 */
@SuppressWarnings("WeakerAccess")
public final class WPAPIHomepage {
    private WPAPIHomepage() { /* Intentionally blank */ }

    /**
     * Returns the access result for the homepage: the homepage component's own check on the
     * logged-in user's context.
     *
     * @return the access result for the homepage
     */
    public static WPAccessResult accessResultForHomepage() {
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        IHomePageComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        if (componentAPI == null) {
            return WPAccessResult.MISSING_CLIENT_COMPONENT;
        }
        UserContext userContext = Session.getUserContext();
        if (userContext == null) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        switch (componentAPI.checkHomepageAccess(userContext)) {
            case ACCESS_ALLOWED:
                return WPAccessResult.ACCESS_ALLOWED;
            case NOT_AUTHENTICATED:
                return WPAccessResult.NOT_AUTHENTICATED;
            case MISSING_SECURITY:
                return WPAccessResult.MISSING_SECURITY;
            case MISSING_SERVER_UPDATE:
                return WPAccessResult.MISSING_SERVER_UPDATE;
            default:
                return WPAccessResult.UNKNOWN_ERROR;
        }
    }
}
