package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.PreferenceUtil;

/**
 * The one-time hint on the login page that points at the switch-organization button (apps that
 * are not branded for one organization). Once shown, it is not shown again on this device.
 */
public final class SwitchOrganizationOnboardingView {

    private static final String SHOWN_KEY = "epic.mychart.android.library.prelogin.SwitchOrganizationOnboardingView#shown";

    private SwitchOrganizationOnboardingView() {
    }

    /**
     * @return true once the hint was shown on this device
     */
    public static boolean wasShown() {
        return PreferenceUtil.getBoolean(SHOWN_KEY, false);
    }

    /**
     * Shows the hint next to the switch-organization button, once.
     *
     * @param context   the context
     * @param activity  the login page
     * @param button    the switch-organization button
     * @param actionBar the login page's action bar
     */
    public static void show(Context context, LoginActivity activity, @Nullable View button, @Nullable ActionBar actionBar) {
        if (wasShown() || context == null) {
            return;
        }
        PreferenceUtil.putBoolean(SHOWN_KEY, true);
        if (button != null) {
            button.announceForAccessibility(context.getString(R.string.wp_login_switch_org_hint_login));
        }
        Toast.makeText(context, R.string.wp_login_switch_org_hint_login, Toast.LENGTH_LONG).show();
        if (activity != null) {
            activity.refreshPage(true);
        }
    }
}
