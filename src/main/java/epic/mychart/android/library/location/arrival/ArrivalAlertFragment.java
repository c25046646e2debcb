/*
 * Asks the user whether they have arrived for an appointment, then runs the check-in, schedules a
 * reminder or opts out. bindContent checks the parcelled CheckInData from the arguments, picks
 * wording for either the user or another patient, and wires three buttons: check in, don't ask
 * again (shown only when the appointment allows opting out), and remind later or decline. A
 * check-in shows a loading dialog and sends an XML request through submitCheckIn. It then parses
 * the reply and reports the outcome to the workflow listener held by AppointmentLocationManager. A
 * success replaces this screen with the next-step fragment, while parse and service failures close
 * the host activity.
 */
package epic.mychart.android.library.location.arrival;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.LoadingDialogFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.geolocation.IWPAppointment;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.appointments.Services.CheckInAppointmentResponse;
import epic.mychart.android.library.appointments.Services.CheckInCallback;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A fragment that prompts the user to check in for an appointment.
 */
public class ArrivalAlertFragment extends ArrivalInfoFragment {

    ///
    /// Private Methods
    ///

    private void closeActivity() {
        // Finishes the host activity only while attached. After detach getActivity() is null and
        // the call is skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Handles the neutral button. When remindLater is true, a reminder is scheduled and the
     * listener is not told of a cancel. When it is false, the listener, if any, gets
     * didCancelCheckInWorkflow. The activity closes either way, so the workflow ends here.
     */
    private void onCheckInDecision(boolean remindLater) {
        final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();

        if (remindLater) {
            AppointmentArrivalMonitoringManager.scheduleReminder(getContext(), getCheckInData().getAppointment());
        } else if (resultListener != null) {
            resultListener.didCancelCheckInWorkflow();
        }

        closeActivity();
    }

    ///
    /// Static Utility Methods
    ///

    /**
     * Creates an instance of the arrival alert fragment to prompt a user to check in.
     * @param activeUserContext The active user context.
     * @param checkInData The data used by a user to check in.
     */
    public static ArrivalAlertFragment newInstance(UserContext activeUserContext, CheckInData checkInData) {
        // The arguments carry the user context from the base class plus the check-in data under
        // "checkInData", which is the key getCheckInData reads back.
        ArrivalAlertFragment arrivalFragment = new ArrivalAlertFragment();
        Bundle arguments = createArguments(activeUserContext);
        arguments.putParcelable("checkInData", checkInData);
        arrivalFragment.setArguments(arguments);
        return arrivalFragment;
    }

    /**
     * Builds the CheckInAppointmentRequest XML body in the same namespace that submitCheckIn sets
     * on the task. Writer failures surface as IOException, which submitCheckIn turns into an error
     * callback.
     */
    private static String buildCheckInRequest(CheckInData checkInData) throws IOException {
        XmlRequestBuilder requestBuilder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2017_Service);
        requestBuilder.startDocument();
        requestBuilder.startElement("CheckInAppointmentRequest");

        // A null CSN is written as an empty value instead of being passed to writeElement.
        String csn = checkInData.getCsn() != null ? checkInData.getCsn() : "";
        requestBuilder.writeElement("CSN", csn);
        requestBuilder.writeElement("PatientIndex", String.valueOf(checkInData.getPatient().getPatientIndex()));
        // Automatic check-in takes precedence over notification. Automatic data gives "3" even
        // when it also came from a notification, notification-only data gives "2", and data that
        // is neither gives "1".
        requestBuilder.writeElement("SelfArrivalMechanism", checkInData.isAutomaticCheckIn() ? "3" : checkInData.isFromNotification() ? "2" : "1");
        requestBuilder.endElement("CheckInAppointmentRequest");
        requestBuilder.endDocument();

        return requestBuilder.toString();
    }

    private void showCheckInResult(CheckInAppointmentResponse checkInAppointmentResponse) {
        // Replaces this screen rather than drilling down. It uses hostListener, which is set only
        // when the host implements NavigationController.
        ArrivalNextStepFragment arrivalNextStepFragment = ArrivalNextStepFragment.newInstance(getUserContext(), getCheckInData(), checkInAppointmentResponse);
        hostListener.navigateToFragment(arrivalNextStepFragment, NavigationType.REPLACEMENT);
    }

    /**
     * Handles the don't-ask button. It tells the listener the workflow was cancelled, marks the
     * appointment's CSN as ignored through AppointmentLocationManager, and then closes the
     * activity.
     */
    private void cancelCheckIn() {
        final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();
        if (resultListener != null) {
            resultListener.didCancelCheckInWorkflow();
        }

        AppointmentLocationManager.ignoreAppointment(getContext(), getCheckInData().getCsn());
        closeActivity();
    }

    /**
     * Submits an appointment check in.
     * @param data The data used to check in to an appointment.
     * @param callback The callback that will be triggered when the service call completes.
     */
    public static void submitCheckIn(CheckInData data, final CheckInCallback callback) {
        // The callback may be null. Every result path checks it before use, so callers can submit
        // without listening.
        CustomAsyncTask<String> checkInRequest = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xmlResponse) {
                if (callback != null) {
                    callback.onCheckInResponse(xmlResponse);
                }
            }

            @Override
            public void onError(ServiceError e) {
                if (callback != null) {
                    callback.onCheckInError(e);
                }
            }
        });

        checkInRequest.setNamespace(CustomAsyncTask.Namespace.MyChart_2017_Service);

        try {
            // Building can fail before any network call is made. In that case the error callback
            // runs synchronously, before submitCheckIn returns.
            String requestXml = buildCheckInRequest(data);
            checkInRequest.executeXmlRequest("Visits/CheckInAppointment", requestXml);
        } catch (IOException ioError) {
            if (callback != null) {
                callback.onCheckInError(new ServiceError(ioError));
            }
        }
    }

    /**
     * Handles the primary button. Manual check-ins pause arrival monitoring first, while automatic
     * ones leave it running.
     */
    private void checkIn() {
        if (!getCheckInData().isAutomaticCheckIn()) {
            AppointmentArrivalMonitoringManager.pauseMonitoring(getContext());
        }

        // Both the response callback and the error callback dismiss this dialog, but only while
        // the fragment is still added.
        LoadingDialogFragment.showFrom(this);
        // Captured before the request starts, because getActivity() can return null by the time
        // the callback runs. The error branch skips its broadcasts when this is null. Once the
        // fragment is no longer added, the callbacks skip the loading dialog, the error dialog and
        // the result screen, which need it.
        final FragmentActivity activity = getActivity();
        submitCheckIn(getCheckInData(), new CheckInCallback() {
            @Override
            public void onCheckInResponse(String xmlResponse) {

                // Uses the activity captured above, and does nothing when no home page component
                // is registered.
                IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
                if(homePageComponentAPI != null) {
                    homePageComponentAPI.showHomepage(activity);
                }

                if (isAdded()) {
                    LoadingDialogFragment.dismissFrom(ArrivalAlertFragment.this);
                }
                try {
                    // A parse failure jumps to the catch below and is handled like a service
                    // error, except that the loading dialog has already been dismissed.
                    CheckInAppointmentResponse response = new CheckInAppointmentResponse();
                    response.parse(XmlParserUtil.createParser(xmlResponse), "CheckInAppointmentResponse");

                    // A server-reported ERROR counts as a definite failure. The CSN joins the
                    // stored "wp_arrival_blacklist" set, the listener gets ERROR, an alert is
                    // shown if the fragment is still added, and two local broadcasts ask
                    // appointment screens to refresh. This path leaves the activity open.
                    if (response.getArrivalStatus() == CheckInAppointmentResponse.ArrivalStatus.ERROR) {
                        Set<String> failedArrivalSet = PreferenceUtil.getStringSet("wp_arrival_blacklist");
                        failedArrivalSet.add(getCheckInData().getCsn());
                        PreferenceUtil.putStringSet("wp_arrival_blacklist", failedArrivalSet);
                        // Notify the check-in workflow listener if present
                        final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();
                        if (resultListener != null) {
                            resultListener.didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus.ERROR);
                        }

                        if (isAdded()) {
                            String errorText = response.getErrorMessage();
                            // Falls back to the generic message when the server sends no text, or
                            // only whitespace.
                            if (StringUtils.isBlankText(errorText)) {
                                errorText = getString(R.string.wp_appointment_arrival_check_in_error);
                            }

                            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(getContext());
                            errorDialogBuilder.setTitle(getString(R.string.wp_appointment_arrival_check_in_error_title));
                            errorDialogBuilder.setMessage(errorText);
                            errorDialogBuilder.setPositiveButton(getString(R.string.wp_generic_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog errorDialog = errorDialogBuilder.create();
                            errorDialog.show();
                        }
                        // The broadcasts go through the captured activity, so they still fire
                        // after detach as long as an activity existed when the check-in started.
                        if (activity != null) {
                            Intent intent = new Intent("epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                            intent = new Intent("APPOINTMENT_ARRIVAL_STATUS_CHANGED");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }
                    } else {

                        // Notify the check-in workflow listener if present
                        final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();
                        if (resultListener != null) {
                            // Only FRONT_DESK and SIT_DOWN are mapped, to SIGNED_IN and
                            // CHECKED_IN. Any other non-error status notifies no listener but
                            // still shows the result screen.
                            if (response.getArrivalStatus() == CheckInAppointmentResponse.ArrivalStatus.FRONT_DESK) {
                                resultListener.didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus.SIGNED_IN);
                            } else if (response.getArrivalStatus() == CheckInAppointmentResponse.ArrivalStatus.SIT_DOWN) {
                                resultListener.didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus.CHECKED_IN);
                            }
                        }

                        if (isAdded()) {
                            showCheckInResult(response);
                        }
                    }

                } catch (XmlPullParserException | IOException xmlError) {
                    // Notify the check-in workflow listener if present
                    final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();
                    if (resultListener != null) {
                        resultListener.didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus.ERROR);
                    }

                    // The failed CSN is passed to monitoring. A toast appears only when the user
                    // is not fully authenticated, and then the activity closes.
                    AppointmentArrivalMonitoringManager.onCheckInFailed(activity, getCheckInData().getCsn());

                    boolean isFullyAuthenticated = WPAPIUserManager.getAuthenticationStatus() == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED;

                    if (!isFullyAuthenticated) {
                        Toast.makeText(activity, R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
                    }

                    closeActivity();
                }
            }

            // Handles network or service failure. Unlike the server ERROR status, this path does
            // not add the CSN to the stored set. It passes the CSN to onCheckInFailed and closes
            // the activity.
            @Override
            public void onCheckInError(ServiceError serviceError) {
                // Notify the check-in workflow listener if present
                final AppointmentLocationManager.CheckInWorkflowListener resultListener = AppointmentLocationManager.getCheckInWorkflowListener();
                if (resultListener != null) {
                    resultListener.didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus.ERROR);
                }

                if (isAdded()) {
                    LoadingDialogFragment.dismissFrom(ArrivalAlertFragment.this);
                }
                AppointmentArrivalMonitoringManager.onCheckInFailed(activity, getCheckInData().getCsn());

                boolean isFullyAuthenticated = WPAPIUserManager.getAuthenticationStatus() == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED;
                if (!isFullyAuthenticated) {
                    Toast.makeText(activity, R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
                }

                closeActivity();
            }
        });
    }

    ///
    /// Private UI Update Methods
    ///

    private void onNeutralClick(boolean remindLater, View sender) {
        // remindLater is captured when bindContent wires the button, so the action always matches
        // the neutral text chosen there.
        onCheckInDecision(remindLater);
    }

    private void onCheckInClick(View sender) {
        checkIn();
    }

    private void onCancelClick(View sender) {
        cancelCheckIn();
    }


    ///
    /// Override Methods
    ///

    private CheckInData getCheckInData() {
        // Returns null when there are no arguments. bindContent checks for this before anything
        // else reads the data.
        if (getArguments() == null) {
            hostListener.setTitleResource(getId());
            return null;
        }

        return (CheckInData)getArguments().getParcelable("checkInData");
    }

    @Override
    public int getAnnouncementResId() {
        // The base class speaks this string once the organization logo is placed in the action
        // bar.
        return R.string.wp_appointment_arrival_checkin_announcement;
    }

    @Override
    void bindContent() {
        CheckInData checkInData = getCheckInData();
        // Incomplete data ends the screen. With no data, a blank CSN, no appointment date or no
        // patient, the activity finishes and no text or listeners are bound.
        if (checkInData == null || StringUtils.isBlankText(checkInData.getCsn()) || checkInData.getAppointmentDate() == null || checkInData.getPatient() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return;
        }

        boolean shouldShowThirdButton;

        // The don't-ask button needs an appointment object that allows opting out. Without an
        // appointment the button stays hidden.
        if (checkInData.getAppointment() != null && checkInData.getAppointment().canOptOut()) {
            shouldShowThirdButton = true;
        } else {
            shouldShowThirdButton = false;
        }

        boolean remindLater = checkInData.canRemindLater();

        String title = getString(R.string.wp_appointment_arrival_notification_title);
        String description;
        String primaryText;
        String secondaryText = null;
        String neutralText;

        String patientAccountId = checkInData.getPatient().getAccountId();
        String localEventTimeString = DateUtil.formatDate(getContext(), checkInData.getAppointmentDate(), DateUtil.DateFormatType.TIME);

        // Chooses the other-patient wording when the signed-in account differs from the patient's
        // and the patient is not a self-proxy. For example, user account "A" with patient account
        // "B" and no self-proxy gives the nickname-based text.
        boolean isForOtherPatient = !Session.getUser().getAccountId().equals(patientAccountId) && !checkInData.getPatient().isSelfProxy();

        if (isForOtherPatient) {
            String patientNickname = checkInData.getPatient().getNickname();

            // Uses the variant without a time when the appointment time formats to blank text.
            description = StringUtils.isBlankText(localEventTimeString) ? getString(R.string.wp_appointment_arrival_correct_time_dwell_message_long_other_no_time, patientNickname) : getString(R.string.wp_appointment_arrival_correct_time_dwell_message_long_other, patientNickname, localEventTimeString);
            primaryText = getString(R.string.wp_appointment_arrival_alert_subject_yes, patientNickname);
        } else {
            description = StringUtils.isBlankText(localEventTimeString) ? getString(R.string.wp_appointment_arrival_correct_time_dwell_message_long_no_time) : getString(R.string.wp_appointment_arrival_correct_time_dwell_message_long, localEventTimeString);
            primaryText = getString(R.string.wp_appointment_arrival_alert_yes);
        }

        // The neutral text is either the remind-later label or the decline label, following
        // canRemindLater, and onCheckInDecision acts on the same flag.
        if (remindLater) {
            neutralText = getString(R.string.wp_appointment_arrival_remind_me_later_button);
        } else {
            neutralText = getString(R.string.wp_appointment_arrival_alert_no);
        }

        if (shouldShowThirdButton) {
            // Leaving secondaryText null makes setContentText hide the negative button.
            secondaryText = getString(R.string.wp_appointment_arrival_dont_ask_button);
        }

        setContentText(title, description, primaryText, secondaryText, neutralText);

        setHeaderImage(R.drawable.calendar_with_shadow);
        setOverlayImage(R.drawable.locationpin_with_shadow);
        // The primary button checks in, the secondary button opts out of further prompts, and the
        // neutral button reminds later or declines.
        setButtonListeners(this::onCheckInClick, this::onCancelClick, (view) -> onNeutralClick(remindLater, view));
    }
}
