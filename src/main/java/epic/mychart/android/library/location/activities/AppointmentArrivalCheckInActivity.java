package epic.mychart.android.library.location.activities;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.location.arrival.ArrivalAlertFragment;
import epic.mychart.android.library.location.models.CheckInData;

/**
 * The arrival check-in screen: asks the patient whether to check in for the appointment and shows
 * the next steps (ArrivalAlertFragment, then ArrivalNextStepFragment).
 */
public class AppointmentArrivalCheckInActivity extends ComponentActivity {

    /**
     * The intent of the check-in screen for the given check-in.
     */
    public static Intent makeIntent(Context context, PatientContext patientContext, CheckInData checkInData) {
        Intent intent = ComponentActivity.createIntent(context, ArrivalAlertFragment.newInstance(patientContext, checkInData));
        if (intent != null) {
            intent.setClass(context, AppointmentArrivalCheckInActivity.class);
        }
        return intent;
    }

    /**
     * The same as {@link #makeIntent(Context, PatientContext, CheckInData)}.
     */
    public static Intent createIntent(Context context, PatientContext patientContext, CheckInData checkInData) {
        return makeIntent(context, patientContext, checkInData);
    }
}
