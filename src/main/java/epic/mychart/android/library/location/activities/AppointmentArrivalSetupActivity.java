/*
 * Hosts the arrival set-up flow. The intent opens the onboarding fragment inside this activity,
 * and this activity implements ArrivalCallbacks, so the answers given through those callbacks set
 * its result and finish it.
 */
package epic.mychart.android.library.location.activities;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.location.LocationTracker;
import epic.mychart.android.library.location.arrival.ArrivalOnboardingFragment;
import epic.mychart.android.library.location.callbacks.ArrivalCallbacks;

/**
 * The set-up of arrival monitoring: the onboarding screen, then the permissions it needs. The
 * result is OK when the patient agreed and the permissions were granted.
 */
public class AppointmentArrivalSetupActivity extends ComponentActivity implements ArrivalCallbacks {

    public static Intent createIntent(Context context, UserContext userContext) {
        Intent intent = ComponentActivity.createIntent(context, ArrivalOnboardingFragment.newInstance(userContext));
        // ComponentActivity.createIntent may give null, so the class is retargeted only on a real
        // intent, making the fragment run in this activity.
        if (intent != null) {
            intent.setClass(context, AppointmentArrivalSetupActivity.class);
        }
        return intent;
    }

    @Override
    public void onOnboardingResult(boolean agreed) {
        // Agreeing does nothing here: the screen stays open, and its result is set later by
        // onPermissionsResult.
        if (!agreed) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted) {
            // This only resumes a watch already stored by AppointmentArrivalMonitoringManager, and
            // only while location services are on; it never chooses a new appointment.
            LocationTracker.getInstance(this).startMonitoring();
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
