package epic.mychart.android.library.api.infectioncontrol;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * Static entry points for the Covid Status component, which is looked up in the component registry
 * rather than named as a fixed activity.
 */
public class WPAPIInfectionControl {

    /**
     * Constructor. Private as all methods are static.
     */
    private WPAPIInfectionControl() {}

    /**
     * Returns the access result for the Covid Status feature.
     *
     * @return The access result for the Covid Status feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForCovidStatus() {
        // The component is looked up before the login check, but a missing component is only
        // reported once the user is logged in with a patient context.
        LoginViewComponentAPI loginViewComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        PatientContext patientContext = SessionStore.getInstance().getPatientContext(
                Session.getServer(),
                Session.getUser(),
                Session.getCurrentPatientAccess());
        // Without a patient context there is nothing to check access against, so this counts as
        // not authenticated even when logged in.
        if (!AppModeUtil.isLoggedIn() || patientContext == null) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (loginViewComponentAPI == null) {
            return WPAccessResult.MISSING_CLIENT_COMPONENT;
        }
        // The component's own result is mapped onto WPAccessResult; any value other than the three
        // known ones becomes UNKNOWN_ERROR.
        ComponentAccessResult result = loginViewComponentAPI.checkLoginAccess(patientContext);
        if (result == ComponentAccessResult.MISSING_SERVER_UPDATE) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        } else if (result == ComponentAccessResult.MISSING_SECURITY) {
            return WPAccessResult.MISSING_SECURITY;
        } else if (result != ComponentAccessResult.ACCESS_ALLOWED) {
            return WPAccessResult.UNKNOWN_ERROR;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns whether prelogin Covid Status is available for the given organization.
     *
     * @param context A context.
     * @return Whether prelogin Covid Status is available for the given organization code.
     */
    public static boolean isPreloginCovidStatusEnabled(Context context) {
        IAuthenticationComponentAPI api =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        // When no organization is set yet, the branded server is built from the context and
        // stored, so later calls reuse the same one.
        WebServer organization = MyChartManager.getOrganization();
        if (organization == null) {
            organization = WebServer.createBrandedServer(context);
            MyChartManager.setOrganization(organization);
        }
        // True only when a prelogin Covid Status restricted access token exists for this
        // organization's ID.
        return api.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, organization.getOrganizationId());
    }

    /**
     * Returns an intent used to launch the Covid Status component. If the component is not able to
     * be accessed then a null Intent is returned.
     *
     * @param context The context used to create the intent with.
     * @return The intent used to launch the Covid Status component.
     */
    @Deprecated
    public static Intent makeCovidStatusIntent(Context context) {
        if (accessResultForCovidStatus() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Covid Status is always launched as a component, with the current patient context.
        return BaseFeatureType.COVID_STATUS.getComponentIntent(context,
                SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess()));
    }

    /**
     * Returns a View which will contain a widget to access pre-login Infection Control, or null
     * if it is not available.
     *
     * @param context  The Context to create the Infection Control widget with.
     * @param fragment The Fragment hosting the widget.
     */
    public static View makePreloginCovidStatusWidget(Context context, Fragment fragment) {
        LoginViewComponentAPI loginViewComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        IAuthenticationComponentAPI api =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        WebServer organization = MyChartManager.getOrganization();
        if (organization == null) {
            organization = WebServer.createBrandedServer(context);
            MyChartManager.setOrganization(organization);
        }

        // Null is returned instead of a view when the component is absent or no prelogin token
        // exists for the organization.
        if (loginViewComponentAPI == null ||
                organization == null ||
                !api.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, organization.getOrganizationId())) {
            return null;
        }
        return loginViewComponentAPI.createLoginViewForFragment(context, fragment, organization, organization);
    }

    /**
     * Returns a View which will contain a widget to access pre-login Infection Control, or null
     * if it is not available.
     *
     * @param context  The Context to create the Infection Control widget with.
     * @param activity The activity hosting the widget.
     */
    public static View makePreloginCovidStatusWidget(Context context, FragmentActivity activity) {
        LoginViewComponentAPI loginViewComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        IAuthenticationComponentAPI api =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        WebServer organization = MyChartManager.getOrganization();
        if (organization == null) {
            organization = WebServer.createBrandedServer(context);
            MyChartManager.setOrganization(organization);
        }

        // Same rules as the Fragment overload; only the host differs, so a change to one should be
        // mirrored in the other.
        if (loginViewComponentAPI == null ||
                organization == null ||
                !api.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, organization.getOrganizationId())) {
            return null;
        }
        return loginViewComponentAPI.createLoginView(context, activity, organization, organization);
    }


}
