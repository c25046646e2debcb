/*
 * Shows the details of one past appointment. newInstance stores the Appointment. Once the activity
 * exists, onActivityCreated binds the views, sets up the toolbar and fills the header from that
 * appointment. It then asks PastAppointmentDetailsPresenter for the full details, keyed by the
 * selected dependent's HC number and the appointment id. The presenter answers through
 * showAppointmentDetails or showErrorMessage. Both hide the loading indicator and post their UI
 * work to the UI thread; on success, populateDetails fills the texts and vitals rows. The call
 * button dials the clinic, asks for CALL_PHONE first when needed and retries from
 * onRequestPermissionsResult once it is granted.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.AppointmentDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.PastAppointmentDetailsPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import epic.mychart.android.library.api.appointments.WPAPIAppointments;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.user.WPAPIUserManager;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.List;

public class PSPastAppointmentDetailsFragment extends ToolBarFragment {
    /**
     * Receives the vitals rows that populateVitals appends, two vitals per row.
     */
    @BindView(R.id.medicationsListLayout)
    LinearLayout medicationsListLayout;
    @BindView(R.id.dayTextView)
    public TextView dayTextView;
    @BindView(R.id.monthTextView)
    public TextView monthTextView;
    @BindView(R.id.yearTextView)
    public TextView yearTextView;
    @BindView(R.id.appointmentTextView)
    public TextView appointmentTextView;
    @BindView(R.id.timeTextView)
    public TextView timeTextView;
    @BindView(R.id.reasonTextView)
    public TextView reasonTextView;
    @BindView(R.id.statusTextView)
    public TextView statusTextView;
    /**
     * Bound to R.id.titleTextView; populateAppointment puts the treating doctor here.
     */
    @BindView(R.id.titleTextView)
    public TextView professionalTextView;
    @BindView(R.id.facilityTextView)
    public TextView facilityTextView;
    @BindView(R.id.facilitySubtitleTextView)
    public TextView facilitySubtitleTextView;
    @BindView(R.id.reasonForVisitTextView)
    public TextView reasonForVisitTextView;
    @BindView(R.id.patientInstructionsTextView)
    public TextView patientInstructionsTextView;
    @BindView(R.id.followInstructionsTextView)
    public TextView followInstructionsTextView;
    @BindView(R.id.callButton)
    public Button callButton;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Set only by newInstance. populateAppointment does nothing while it is null.
     */
    private Appointment appointment;
    /**
     * Built with this fragment as its view so it can call back showAppointmentDetails or
     * showErrorMessage; it is released in onDestroy.
     */
    private PastAppointmentDetailsPresenter presenter = new PastAppointmentDetailsPresenter(this);
    /**
     * Written by showAppointmentDetails before it posts populateDetails, which reads it together
     * with populateVitals.
     */
    private AppointmentDetails appointmentDetails;

    /**
     * Starts a call only when CALL_PHONE is already granted. Otherwise it requests the permission
     * with code 8, the code onRequestPermissionsResult matches to call this again, and returns
     * without calling now.
     */
    private void callClinic() {
        int permissionCheckTwo = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);

        if(permissionCheckTwo != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
            return;
        }

        try {
            // The number is the clinic contact after a "tel:" prefix, so a contact of 0123 dials
            // "tel:0123"; any exception from starting the activity ends in the toast below.
            startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + appointment.getClinicContact())));

        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.appointment_details_title));
    }

    /**
     * The binding class wires this to callButton, viewVisitButtonSubmit to viewVisitButton and
     * facilityDetailsSubmit to facilityDetailsButton.
     */
    @OnClick
    void callFacilitySubmit() {
        callClinic();
    }

    @OnClick
    void viewVisitButtonSubmit() {
        openAppointmentAvs(appointment.getEpicApptId());
    }

    @OnClick
    void facilityDetailsSubmit() {

    }

    /**
     * Opens the visit summary screen from the WPAPI library only when a user is logged in there
     * and the AVS access check returns ACCESS_ALLOWED; in any other case nothing happens and no
     * message is shown.
     */
    private void openAppointmentAvs(String epicApptId){
        if (WPAPIUserManager.isLoggedIn()) {
            if (WPAPIAppointments.accessResultForAppointmentAVS() == WPAccessResult.ACCESS_ALLOWED){
                startActivity(WPAPIAppointments.makeAppointmentAVSIntent(getMainActivity(), epicApptId));
            }
        }
    }


    public static PSPastAppointmentDetailsFragment newInstance(Appointment appointment) {
        PSPastAppointmentDetailsFragment fragment = new PSPastAppointmentDetailsFragment();
        fragment.appointment = appointment;
        return fragment;
    }

    /**
     * Any language other than LanguageCodes.en gets the Arabic specialty and location fields.
     * Date, time, visit type and doctor are shown as given.
     */
    private void populateAppointment() {
        if (appointment == null) return;
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        appointmentTextView.setText(isEnglish? appointment.getSpecialty() : appointment.getSpecialtyArabic());
        reasonTextView.setText(appointment.getVisitType());
        dayTextView.setText(appointment.getDay());
        monthTextView.setText(appointment.getMonth());
        yearTextView.setText(appointment.getYear());
        timeTextView.setText(appointment.getTime());
        professionalTextView.setText(appointment.getTreatingDoctor());
        facilityTextView.setText(isEnglish? appointment.getLocation() : appointment.getLocationArabic());
        facilitySubtitleTextView.setText(isEnglish? appointment.getSpecialty() : appointment.getSpecialtyArabic());

        // The call button is shown only for a non-null, non-empty clinic contact, the same value
        // callClinic dials.
        String clinicContact = appointment.getClinicContact();
        if (clinicContact != null && !clinicContact.isEmpty())
            callButton.setVisibility(View.VISIBLE);
        else callButton.setVisibility(View.GONE);



        // Without an HC number the method shows a dialog whose button dismisses it and pops back
        // to HomeMainFragment. It returns before the Covid relabelling and before any details
        // request, so the loading indicator is never shown.
        String dependentHc = PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber();

        if (dependentHc == null){
            View.OnClickListener rightButtonListener = (View v) ->  {
                getMainActivity().dismissAlertDialog();
                DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
            };
            getMainActivity().showAlertDialog(1, getString(R.string.health_card_required_title), null, getString(R.string.health_card_required_message), getString(R.string.ok), rightButtonListener);
            return;
        }

        // The visit type is lower-cased before comparing, so "Drive Thru CVD", "walk in" and "flu
        // vaccination" match in any case. Those labels are replaced with Covid-19, and the
        // facility line shows the treating doctor. A null visit type throws here, is caught, and
        // leaves the labels as set above.
        try {
            boolean isCovidAppointment = false;
            if (appointment.getVisitType().toLowerCase().equals("drive thru cvd"))
                isCovidAppointment = true;
            else if ((appointment.getVisitType().toLowerCase().equals("walk in")))
                isCovidAppointment = true;
            else if (appointment.getVisitType().toLowerCase().equals("flu vaccination"))
                isCovidAppointment = true;

            if (isCovidAppointment){
                appointmentTextView.setText(isEnglish? "Covid-19" : "كوفيد-19");
                facilitySubtitleTextView.setText(!isEnglish? "كوفيد-19" : "Covid-19");
                facilityTextView.setText(appointment.getTreatingDoctor());
            }
        } catch (Exception e) {

        }

        // Matched by hideLoading in both presenter callbacks.
        getMainActivity().showLoading();
        presenter.loadPastAppointmentDetails(dependentHc, appointment.getEpicApptId());
    }

    /**
     * Hides loading on the calling thread, then posts the error display to the UI thread, since
     * the presenter may answer from a background thread.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.debug("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_ps_past_appointment_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first: setupToolbar and populateAppointment both use the bound fields.
        ButterKnife.bind(this, getView());
        setupToolbar();
        populateAppointment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }


    /**
     * The details are stored before the Runnable is posted, so populateDetails reads them when it
     * runs on the UI thread.
     */
    public void showAppointmentDetails(AppointmentDetails appointmentDetails) {
        getMainActivity().hideLoading();
        this.appointmentDetails = appointmentDetails;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateDetails();
            }
        });
    }

    /**
     * Only the first visit reason is shown. Null or empty values leave the layout's own text in
     * place.
     */
    private void populateDetails() {
        List<String> visitReason = appointmentDetails.getVisitReason();
        if (visitReason != null && !visitReason.isEmpty())
            reasonForVisitTextView.setText(visitReason.get(0));

        String patientInstruction = appointmentDetails.getPatientInstruction();
        if (patientInstruction != null && !patientInstruction.isEmpty())
            patientInstructionsTextView.setText(patientInstruction);

        String followUpInstruction = appointmentDetails.getFollowUpInstruction();
        if (followUpInstruction != null && !followUpInstruction.isEmpty())
            followInstructionsTextView.setText(followUpInstruction);

        populateVitals();
    }

    /**
     * titles and values are parallel arrays in the same order, so index i of one labels index i of
     * the other.
     */
    private void populateVitals() {
        String[] titles = {
                getString(R.string.height),
                getString(R.string.weight),
                getString(R.string.blood_pressure),
                getString(R.string.temperature),
                getString(R.string.pulse),
                getString(R.string.respiration)};
        String[] values = {
                appointmentDetails.getVitals().getHeight(),
                appointmentDetails.getVitals().getWeight(),
                appointmentDetails.getVitals().getBloodPressure(),
                appointmentDetails.getVitals().getTemperature(),
                appointmentDetails.getVitals().getPulse(),
                appointmentDetails.getVitals().getResp()};

        // each inflated row shows two vitals side by side
        for(int i = 0; i < 6; i+=2) {
            // Inflated without a parent, so the addView call below attaches it.
            View patientServiceItemView = getActivity().getLayoutInflater().inflate(R.layout.item_past_appointment_vitals_row, null, false);
            TextView valueTextOne = patientServiceItemView.findViewById(R.id.valueTextOne);
            TextView labelTextOne = patientServiceItemView.findViewById(R.id.labelTextOne);
            TextView valueTextTwo = patientServiceItemView.findViewById(R.id.valueTextTwo);
            TextView labelTextTwo = patientServiceItemView.findViewById(R.id.labelTextTwo);

            labelTextOne.setText(titles[i]);
            valueTextOne.setText(values[i]!=null?values[i]:"- -");
            labelTextTwo.setText(titles[i+1]);
            valueTextTwo.setText(values[i+1]!=null?values[i+1]:"- -");

            medicationsListLayout.addView(patientServiceItemView);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // ==========================  MARK - call permission logic ========================== //

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 8 from callClinic is handled. A single granted result calls callClinic
        // again, which now passes its permission check; a denial or an empty result shows the
        // toast.
        switch (requestCode) {
            case 8: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callClinic();
                } else {
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

}
