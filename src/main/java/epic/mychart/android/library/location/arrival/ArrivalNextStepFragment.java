/*
 * Shows the step that follows arrival at an appointment location and acts on the patient's answer.
 * The check-in data and check-in response travel in the arguments bundle written by newInstance.
 * bindContent reads them and picks the header, image, description and button text from the arrival
 * status and from whether web eCheck-In is offered. The single button either opens the web
 * check-in activity, or stops arrival monitoring and broadcasts a status change; either way the
 * activity then finishes. The navigatedAway flag tells onDestroy whether that stop-and-broadcast
 * already happened, and hasAnimated, kept across recreation, makes the image swap animate only
 * once.
 */
package epic.mychart.android.library.location.arrival;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Services.CheckInAppointmentResponse;
import epic.mychart.android.library.appointments.WebCheckInOnlineActivity;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.webapp.JumpTokenHelper;

/**
 * A fragment that specifies the actions to take when the patient is at the selected location. This could be checking
 * the patient in on the web.
 */
public class ArrivalNextStepFragment extends ArrivalInfoFragment {

    private static final String HAS_ANIMATED_KEY = "hasAnimatedKey";
    /**
     * Becomes true once animateImageSwap has run; onCreate restores it so a recreated fragment
     * shows the static overlay instead of replaying the animation.
     */
    private boolean hasAnimated;

    /**
     * Set by performCheckIn so onDestroy skips its own stop-and-broadcast; it is not saved in
     * instance state.
     */
    private boolean navigatedAway;

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The eCheck-In path opens WebCheckInOnlineActivity with the appointment and patient index and
     * leaves arrival monitoring running; the other path stops monitoring and broadcasts a status
     * change. Both paths then finish the activity.
     */
    private void performCheckIn(boolean isEcheckin) {
        // Must be set before finishActivity, because finishing leads to onDestroy, which reads
        // this flag.
        navigatedAway = true;

        if(isEcheckin) {
            startActivity(WebCheckInOnlineActivity.makeIntent(getContext(), getCheckInData().getAppointment(), getCheckInData().getPatient().getPatientIndex()));
        }
        else {
            // Stop arrival monitoring and announce the status change before finishing
            AppointmentLocationManager.stopArrivalMonitoring(getContext());

            if (getActivity() != null) {
                Intent intent = new Intent("APPOINTMENT_ARRIVAL_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }

        finishActivity();
    }

    /**
     * Adds the two parcelables to the base arguments under the keys that getCheckInData and
     * getCheckInResponse read back.
     */
    public static ArrivalNextStepFragment newInstance(UserContext userContext, CheckInData checkInData, CheckInAppointmentResponse checkInAppointmentResponse) {
        ArrivalNextStepFragment fragment = new ArrivalNextStepFragment();
        Bundle args = ArrivalInfoFragment.createArguments(userContext);
        args.putParcelable("checkInData", checkInData);
        args.putParcelable("checkInResponse", checkInAppointmentResponse);
        fragment.setArguments(args);
        return fragment;
    }

    private void onCheckInClick(boolean isEcheck, View v) {
        performCheckIn(isEcheck);
    }

    @Override void bindContent() {
        CheckInData checkInData = getCheckInData();
        CheckInAppointmentResponse checkInAppointmentResponse = getCheckInResponse();
        // Without either argument there is nothing to show, so the activity is closed.
        if(checkInData == null || checkInAppointmentResponse == null) {
            finishActivity();
            return;
        }

        String headerText;
        int secondaryImageId;
        String description;
        String actionText;
        // All four conditions must hold. For example, a SIT_DOWN status always gives false, so
        // pressing OK on the checked-in screen takes the stop-monitoring path.
        boolean isEcheck = checkInAppointmentResponse.isEcheckInAvailable() &&
                Session.hasPatientFlagAt("ECHECKIN", checkInData.getPatient().getPatientIndex()) &&
                JumpTokenHelper.isMobileOptimizedWebEnabled() && (checkInAppointmentResponse.getArrivalStatus() != CheckInAppointmentResponse.ArrivalStatus.SIT_DOWN);
        // SIT_DOWN is shown as already checked in, with a green check; every other status gets the
        // blue arrow and the extra-steps header.
        switch(checkInAppointmentResponse.getArrivalStatus()) {
            case SIT_DOWN:
                headerText = getString(R.string.wp_appointment_arrival_nextstep_title);
                secondaryImageId = R.drawable.greencheck_with_shadow;
                description = getString(R.string.wp_appointment_arrival_nextstep_checkedin_message);
                actionText = getString(R.string.wp_generic_ok);
                break;
            default:
                headerText = getString(R.string.wp_appointment_arrival_next_step_extra_steps_title);
                secondaryImageId = R.drawable.bluearrow_with_shadow;
                if(isEcheck) {
                    description = getString(R.string.wp_appointment_arrival_next_step_echeckin_message, CustomStrings.getCustomString(getContext(), CustomStrings.StringType.ECHECKIN));
                    actionText = getString(R.string.wp_appointment_arrival_echeckin_yes, CustomStrings.getCustomString(getContext(), CustomStrings.StringType.ECHECKIN));
                    break;
                }
                else {
                    description = getString(R.string.wp_appointment_arrival_nextstep_default_message);
                    actionText = getString(R.string.wp_generic_ok);
                    break;
                }
        }
        // A non-blank server message replaces whichever description was chosen above; the header
        // and button text stay.
        if(!StringUtils.isBlankText(checkInAppointmentResponse.getMessage())) {
            description = checkInAppointmentResponse.getMessage();
        }
        setContentText(headerText, description, actionText, null, null);
        setHeaderImage(R.drawable.calendar_with_shadow);
        if(!hasAnimated) {
            animateImageSwap(R.drawable.locationpin_with_shadow, secondaryImageId);
            hasAnimated = true;
        }
        else {
            setOverlayImage(secondaryImageId);
        }
        // The lambda captures isEcheck as computed in this bind, so the click acts on the state
        // that was displayed.
        setButtonListeners(v -> onCheckInClick(isEcheck, v), null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The containsKey check leaves hasAnimated false on a first creation.
        if (savedInstanceState != null && savedInstanceState.containsKey(HAS_ANIMATED_KEY)) {
            hasAnimated = savedInstanceState.getBoolean(HAS_ANIMATED_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when the button already handled the exit, or when the activity is only being
        // recreated, for example on rotation. With no activity attached, the destroy is treated as
        // a real exit.
        if (!navigatedAway && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            // Leaving without a check-in action still stops arrival monitoring
            AppointmentLocationManager.stopArrivalMonitoring(getContext());

            if (getActivity() != null) {
                Intent intent = new Intent("APPOINTMENT_ARRIVAL_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(HAS_ANIMATED_KEY, hasAnimated);
    }

    /**
     * With no arguments, this asks the host to set the title from this fragment's id and returns
     * null, which makes bindContent finish the activity.
     */
    private CheckInData getCheckInData() {
        Bundle args = getArguments();

        if (args == null) {
            hostListener.setTitleResource(getId());
            return null;
        }

        return (CheckInData)args.getParcelable("checkInData");
    }


    /**
     * Behaves like getCheckInData, including the host title call, but reads the check-in response.
     */
    private CheckInAppointmentResponse getCheckInResponse() {
        Bundle args = getArguments();

        if (args == null) {
            hostListener.setTitleResource(getId());
            return null;
        }

        return (CheckInAppointmentResponse)args.getParcelable("checkInResponse");
    }
}
