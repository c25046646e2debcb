package epic.mychart.android.library.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PostLoginMyChartActivity;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * Activity for presenting a logout screen
 */

public class LogoutActivity extends PostLoginMyChartActivity {

    /**
     * Static-factory method to create an Intent to start a LogoutActivity with.<br>
     * <br>
     * No extras required.
     *
     * @param context The context in which the activity will be launched from.
     * @return An Intent with all needed extras to open a LogoutActivity with all required data.
     */
    public static Intent createIntent(Context context) {
        Intent logoutIntent = new Intent(context, LogoutActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LogoutActivity in the task and removes the
        // activities above it.
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return logoutIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_logout);
        // Marks this screen as the logout screen for the base activity
        isLogoutScreen = true;

        View background = findViewById(R.id.wp_logout_background);
        IPETheme theme = SessionStore.getTheme();
        // If the layout has no background view or no theme is set, the layout's own background is
        // kept.
        if (background != null && theme != null) {
            background.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        IntentFilter filter = new IntentFilter();
        // This action string must match the one used by whatever broadcasts the end of logout.
        filter.addAction("epic.mychart.android.library.general.LOGOUT_FINISH_ACTIVITY");

        //Register logout intent filter to close this activity when logout has happened
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Back does nothing, so the screen stays until the finish broadcast closes it.
     */
    @Override
    public void onBackPressed() {
        // Intentionally blank to disable any action on back pressed.
    }

    @Override
    protected Object getNavigationTarget() {
        return null;
    }

    @Override
    protected void beforeContentLoad() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void afterContentLoad() {

    }

    @Override
    protected boolean isDataValid(@Nullable Object o) {
        return false;
    }

    @Override
    protected void initState(@Nullable Bundle bundle) {

    }

    @Override
    protected void loadState(@Nullable Bundle bundle) {

    }

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Switching on a null String throws NullPointerException, so a missing action is
            // mapped to "" and falls through without a match.
            switch (intent.getAction() == null ? "" : intent.getAction()){
                case "epic.mychart.android.library.general.LOGOUT_FINISH_ACTIVITY":
                    // The logging-out flag is cleared only when the finish broadcast arrives. Any
                    // other action is ignored.
                    AppModeUtil.setLoggingOut(false);
                    finish();
            }
        }
    };

    @Override
    protected boolean allowsBackNavigation() {
        return false;
    }

    @Override
    protected boolean isSecureScreen() {
        return false;
    }
}
