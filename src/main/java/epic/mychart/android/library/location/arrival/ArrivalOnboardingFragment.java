/*
 * Introduces location-based check-in and lets the user continue or decline. Continue drills down
 * to the permissions screen through the base class's hostListener. Decline reports false to an
 * ArrivalCallbacks host, sets RESULT_CANCELED and finishes the activity. Bluetooth arrival
 * monitoring is enabled whenever the fragment starts.
 */
package epic.mychart.android.library.location.arrival;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.R;
import epic.mychart.android.library.location.callbacks.ArrivalCallbacks;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;

/**
 * A fragment for displaying the priming of geolocation-based checkin.
 */
public class ArrivalOnboardingFragment extends ArrivalInfoFragment {

    /**
     * Set in onAttach only when the host implements ArrivalCallbacks. Otherwise the result reaches
     * the caller only through the activity result.
     */
    private ArrivalCallbacks resultListener;

    ///
    /// Private Methods
    ///

    private void declineOnboarding() {
        finishOnboarding(false);
    }

    private void openNextStep() {
        // Without a NavigationController host, the continue button does nothing.
        if (hostListener == null) {
            return;
        }

        ArrivalPermissionsFragment requestFragment = ArrivalPermissionsFragment.newInstance(getUserContext());
        hostListener.navigateToFragment(requestFragment, NavigationType.DRILLDOWN);
    }

    /**
     * Returns without notifying anyone when the fragment is detached. isAgreeing maps to RESULT_OK
     * or RESULT_CANCELED for whoever started the activity.
     */
    private void finishOnboarding(boolean isAgreeing) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (resultListener != null) {
            resultListener.onOnboardingResult(isAgreeing);
        }

        activity.setResult(isAgreeing ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    ///
    /// Static Utility Methods
    ///

    /**
     * Creates an instance of the arrival onboarding fragment, which primes the user for the specifics of how geolocation-based check-in works.
     * @param activeUserContext The active user context.
     */
    public static ArrivalOnboardingFragment newInstance(UserContext activeUserContext) {
        ArrivalOnboardingFragment arrivalFragment = new ArrivalOnboardingFragment();
        arrivalFragment.setArguments(createArguments(activeUserContext));
        return arrivalFragment;
    }

    ///
    /// Private UI Update Methods
    ///

    private void onContinueClick(View sender) {
        openNextStep();
    }

    private void onDeclineClick(View sender) {
        declineOnboarding();
    }

    ///
    /// Override Methods
    ///

    @Override
    public int getAnnouncementResId() {
        return R.string.wp_appointment_arrival_onboarding_announcement;
    }

    @Override
    void bindContent() {
        // Requires a user context with an organization in the arguments. newInstance supplies the
        // context.
        String organizationName = getUserContext().getOrganization().getOrganizationName();

        String titleText = getString(R.string.wp_appointment_arrival_onboarding_activity_title);
        String descriptionText = getString(R.string.wp_appointment_arrival_onboarding_activity_explanation, organizationName);
        String primaryText = getString(R.string.wp_appointment_arrival_begin_button);
        String neutralText = getString(R.string.wp_appointment_arrival_decline_button);

        // With no secondary text the negative button is hidden, so its null listener is never
        // reached.
        setContentText(titleText, descriptionText, primaryText, null, neutralText);
        setHeaderImage(R.drawable.appointmentarrival_onboardingimage);

        setButtonListeners(this::onContinueClick, null, this::onDeclineClick);
    }

    ///
    /// Lifecycle Methods
    ///

    @Override
    public void onAttach(Context context) {
        // The super call sets hostListener first, so both listeners come from the same host.
        super.onAttach(context);

        if (context instanceof ArrivalCallbacks) {
            resultListener = (ArrivalCallbacks) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment starts, not only on first creation.
        ArrivalMonitoringUtil.enableBluetoothArrivalMonitoring();
    }
}
