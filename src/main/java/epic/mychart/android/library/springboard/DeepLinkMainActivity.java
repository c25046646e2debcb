/*
 * Launches a pending deep link when the activity resumes, and otherwise sends the user on to the
 * main activity and closes itself. The local user index captured in onCreate is restored before
 * the main activity intent is built. The launchedFromDeepLink flag is saved and restored with the
 * instance state, so it survives recreation between the two onResume passes. The data hooks are
 * empty because the activity loads and shows nothing itself.
 */
package epic.mychart.android.library.springboard;

import android.content.Intent;
import android.os.Bundle;

import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.SessionUtils;

/**
 * DeepLinkMainActivity launches a pending deep link if one is available. Otherwise it starts the
 * MyChart main activity and finishes.
 */

public class DeepLinkMainActivity extends TitledMyChartActivity {

    //Data
    private static String launchedKey = "DeepLinkMainActivity_launched";

    /**
     * Local user index read in onCreate, before any deep link runs, so onResume can switch back to
     * the user who was active when this screen opened.
     */
    private int startupMode;
    /**
     * Set only after a successful deep link launch and never cleared here, so a later resume still
     * knows a deep link was shown.
     */
    private boolean launchedFromDeepLink = false;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //Overrides

    @Override
    protected void setupTitle() {

    }

    @Override
    protected void saveInstanceData(Bundle outState) {
        outState.putBoolean(launchedKey, launchedFromDeepLink);
    }

    @Override
    protected void restoreInstanceData(Bundle savedInstanceState) {
        launchedFromDeepLink = savedInstanceState.getBoolean(launchedKey);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.wp_web_view;
    }

    @Override
    protected void loadData() {
        //Do nothing
    }

    @Override
    protected void displayData() {
        //Do nothing
    }

    @Override
    protected boolean hasDisplayedData() {
        return false;
    }

    @Override
    protected boolean hasLoadedData() {
        return false;
    }

    @Override
    protected Object getRetainedData() {
        return null;
    }

    @Override
    protected boolean restoreRetainedData(Object o) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startupMode = SessionUtils.getLocalUserIndex();
    }

    @Override
    public void onResume() {
        super.onResume();

        //If a deep link is available, try to launch it. Otherwise reset the deep link state.
        if (DeepLinkManager.hasAvailableDeepLink() && DeepLinkManager.launchPendingDeepLink(this, true) == DeepLinkManager.DeepLinkLaunchResult.LaunchSuccess) {
            // The activity stays open instead of finishing, so when the launched screen returns,
            // onResume runs again and falls through to the main activity path with this flag set.
            launchedFromDeepLink = true;
            return;
        }

        DeepLinkManager.resetDeepLinkState();

        PatientAccess patientAccess = SessionUtils.getCurrentPatientAccess(); //Cache the current patient before switching the local user.
        SessionUtils.switchLocalUser(this, startupMode);
        // After a deep link the homepage opens with no overlay; on a plain start it uses the
        // default overlay logic.
        final Intent mainActivityIntent = MyChartManager.getMainActivityIntentInternal(this, launchedFromDeepLink ? IHomePageComponentAPI.HomepageOverlayType.NONE : IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC,
                patientAccess);
        startActivity(mainActivityIntent);

        // Finishing keeps this activity off the back stack behind the main activity.
        finish();
    }
}
