/*
 * Lets the user cancel a booked appointment with a written reason. The screen shows a reason box,
 * refund notes for two remote visit types, and a submit button that dims while the reason is
 * invalid. On submit it leaves the screen, then checks the network and the reason, shows loading
 * and asks CancelAppointmentPresenter to cancel. handleCancelRequest and showErrorMessage are
 * public entry points for the result. The first leads to a confirmation dialog, an appointments
 * refresh event on EventBus and an optional completion listener; the second leads to an error
 * dialog. The appointment must be supplied through newInstance before the view is created.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.CancelAppointmentPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.Utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own TextWatcher, so every edit of the reason box re-evaluates the submit
 * button's dimming.
 */
public class PSCancelAppointmentFragment extends ToolBarFragment implements TextWatcher {
    @BindView(R.id.descriptionEditText)
    EditText descriptionEditText;

    @BindView(R.id.cancelRefundText)
    TextView cancelRefundText;

    @BindView(R.id.instructionRefundText)
    TextView instructionRefundText;

    /**
     * Bound to the layout id submitRescheduleButton, although it submits the cancellation.
     */
    @BindView(R.id.submitRescheduleButton)
    Button submitCancelButton;

    /**
     * Holds the header title view, under the name titleText.
     */
    @BindView(R.id.headerTitle)
    TextView titleText;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The appointment to cancel. It is read by setupRefundViews, cancelSubmit and
     * instructionRefundSubmit, and it must be non-null with a non-null visit type by the time
     * onActivityCreated runs.
     */
    Appointment appointment;

    /**
     * When set, handleCancelRequest cancels this appointment for the four remote-style visit types
     * instead of confirming, then clears it, so each pending value is sent once.
     */
    Appointment pendingAppointment;

    /**
     * Optional. It runs after the confirmation dialog's click; if it is null, nothing runs.
     */
    DashboardNavigator.CompletionListener cancelListener;

    /**
     * Created in the constructor with this fragment and released in onDestroy.
     */
    CancelAppointmentPresenter presenter;

    public PSCancelAppointmentFragment() {
        presenter = new CancelAppointmentPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because both setup methods below use the bound views.
        ButterKnife.bind(this, getView());
        setupToolBar();
        setupRefundViews();
    }

    private void setupToolBar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        titleText.setText(R.string.PS_CancelAppointment_Title);

        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        // toolBarListener is set by a field initializer during construction, so it is already
        // non-null here even though it is declared below.
        configureLeftText(getString(R.string.Back), toolBarListener);
    }
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
            // Leaves this screen, then also closes the dashboard overlay if one is shown.
            goBack();
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }

        @Override
        public void onRightAction() {
        }
    };

    private void setupRefundViews() {
        descriptionEditText.addTextChangedListener(this);

        // Lower-casing makes the match ignore case: "Video Visit" becomes "video visit", so both
        // refund views are shown. Other types leave those views as the layout defines them.
        boolean isTFF = appointment.getVisitType().toLowerCase().equals("telemedicine remote visit");
        boolean isVideoVisit =  appointment.getVisitType().toLowerCase().equals("video visit");
        if (isTFF || isVideoVisit){
            cancelRefundText.setVisibility(View.VISIBLE);
            instructionRefundText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_services_cancel_apptmnt, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.release();
        super.onDestroy();
    }

    public static PSCancelAppointmentFragment newInstance(Appointment appointment) {
        PSCancelAppointmentFragment fragment = new PSCancelAppointmentFragment();
        // Set straight on the field, not through an arguments Bundle.
        fragment.appointment = appointment;
        return fragment;
    }

    public void setCancelListener(DashboardNavigator.CompletionListener listener) {
        cancelListener = listener;
    }

    /**
     * Posts the appointments refresh event before the dialog shows. The completion listener is
     * optional and runs on the UI thread after the dialog closes. Once the screen has left its
     * activity (recreated on rotation), only the refresh event is posted.
     */
    private void showCancelConfirmation() {
        // Loading is hidden only while the fragment is attached, but the refresh event below is
        // posted either way.
        if (getActivity() != null) getMainActivity().hideLoading();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS));
        if (getActivity() == null) return;
        getMainActivity().showConfirmationDialog(0, getString(R.string.PS_CancelAppointment_Title), getString(R.string.PS_CancelAppointment_CancellationText),
                getString(R.string.Submit_button), getString(R.string.cancel_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMainActivity().dismissDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (cancelListener != null)
                                    cancelListener.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * The visit type is compared case-insensitively with the remote, video, telemedicine and
     * virtual values from FlagshipKeys.accessor. For those four types with a pendingAppointment,
     * that appointment is cancelled with an empty reason and cleared, and no dialog is shown in
     * this call. In every other case the confirmation is shown.
     */
    public void handleCancelRequest() {
        if (appointment.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.remoteVisitType().toLowerCase()) ||
                appointment.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.videoVisitType().toLowerCase()) ||
                appointment.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.telemedicineVisitType().toLowerCase()) ||
                appointment.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.virtualVisitType().toLowerCase())) {
            if (pendingAppointment == null) {
                showCancelConfirmation();
            } else {
                presenter.cancelAppointment(pendingAppointment.getHealthCardNumber(),
                        pendingAppointment.getEpicApptId(),
                        "",
                        pendingAppointment.getEpicApptType());
                pendingAppointment = null;
            }
        }else{
            showCancelConfirmation();
        }
    }

    @OnClick(R.id.instructionRefundText)
    void instructionRefundSubmit() {
        // Opens the payment instructions for this appointment inside containerLayout.
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.containerLayout, PSTelemedicinePaymentInstructionsFragment.newInstance(2, appointment));
    }

    @OnClick(R.id.submitRescheduleButton)
    void cancelSubmit() {
        // goBack runs first, so the screen is left even when the network check or the reason
        // checks below stop the request.
        goBack();
        if (!getMainActivity().isNetworkAvailable())
            return;
        // Text made only of whitespace trims to empty. For example, "   " sends nothing and shows
        // no message.
        if (!descriptionEditText.getText().toString().isEmpty() &&
                !descriptionEditText.getText().toString().trim().isEmpty()) {
            // The pattern allows 1 to 250 characters from A-Z, a-z, the Arabic range U+0621 to
            // U+064A, digits, dot, comma, underscore, whitespace and hyphen. afterTextChanged uses
            // the same pattern for dimming.
            if (Utils.matchesPattern(descriptionEditText.getText().toString(), "[ A-Z\u0621-\u064aa-z0-9.,_\\s\\-\\r\\n]{1,250}")) {
                // Loading is shown only once a request is sent. showCancelConfirmation or
                // showErrorMessage hides it.
                getMainActivity().showLoading();
                presenter.cancelAppointment(appointment.getHealthCardNumber(),
                        appointment.getEpicApptId(),
                        descriptionEditText.getText().toString(),
                        appointment.getEpicApptType());
            }
        }
    }

    /**
     * An answer that comes once the screen has left its activity (recreated on rotation) is
     * dropped.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        if (getActivity() == null) return;
        // Loading is hidden at once. The dialog is shown from a posted runnable that checks again,
        // because the fragment can detach before the runnable runs.
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (getActivity() == null) return;
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Required by TextWatcher and left empty; only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // These are the same three checks cancelSubmit makes. Alpha changes only the look: the
        // button stays clickable, and cancelSubmit checks again before sending. For example, an
        // empty box gives 0.5 and "Busy" gives 1.0.
        if (descriptionEditText.getText().toString().isEmpty()
                || descriptionEditText.getText().toString().trim().isEmpty()
                || !Utils.matchesPattern(descriptionEditText.getText().toString(), "[ A-Z\u0621-\u064aa-z0-9.,_\\s\\-\\r\\n]{1,250}")) {
            submitCancelButton.setAlpha(0.5f);
        } else {
            submitCancelButton.setAlpha(1.0f);
        }
    }
}
