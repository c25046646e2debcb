/*
 * Shows the last step of booking an appointment: a review of the chosen patient, doctor, date and
 * time. It then submits the booking and leads the user to a confirmation dialog, to payment or
 * back to an earlier screen. newInstance stores the booking data on the fragment, and
 * onActivityCreated binds the views, sets up the toolbar and fills the views in. submitClicked
 * hands the data to the presenter, and the result comes back through onBookingSucceeded,
 * showExistingAppointment or showError. The open dialog is kept in a field so that its button
 * handlers can dismiss it before navigating.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.PSBookAppointmentStepThreePresenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

public class PSBookAppointmentStepThreeFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.patientImageTextView)
    TextView patientImageTextView;
    @BindView(R.id.patientNameTextView)
    TextView patientNameTextView;
    @BindView(R.id.hcTextView)
    TextView hcTextView;
    @BindView(R.id.doctorNameTextView)
    TextView doctorNameTextView;
    @BindView(R.id.doctorSubtitleTextView)
    TextView doctorSubtitleTextView;
    @BindView(R.id.spectialityTextView)
    TextView spectialityTextView;
    @BindView(R.id.subSpectialityTextView)
    TextView subSpectialityTextView;
    @BindView(R.id.videoIconImage)
    ImageView videoIconImage;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @BindView(R.id.titleText)
    TextView titleText;
    private String reason = "";
    private String appointmentTime = "";
    /**
     * True when the booking started from the medical directory; it decides where "change doctor"
     * returns to and whether the calendar event gets a location.
     */
    private Boolean fromDirectory = false;

    private Date appointmentDate = new Date();

    /**
     * Built with this fragment so the presenter can call back the public result methods below
     * (onBookingSucceeded, showExistingAppointment, showError).
     */
    PSBookAppointmentStepThreePresenter bookingPresenter = new PSBookAppointmentStepThreePresenter(this);
    Dependent patient;
    private DoctorItem doctor;
    private Dialog appointmentDialog;
    /**
     * Read once, when this fragment object is created, so a later language switch does not change
     * how this instance aligns its dialog text.
     */
    private Boolean isEnglish = FlagshipApplication.currentLanguage == LanguageCodes.en;



    /**
     * Takes the first letter of each of the first two space-separated words, upper-cased and
     * joined by a space, e.g. "john smith" gives "J S" and "maria" gives "M"; null or empty input
     * gives "".
     */
    private String getInitials(String nameWithSpace){
        String abbreviation = "";
        try {
            if (nameWithSpace != null && !nameWithSpace.isEmpty()) {
                // Collapses runs of spaces so that split does not produce empty words, e.g. four
                // spaces become three then one; a run of five ends as two, which still leaves one
                // empty word.
                nameWithSpace = nameWithSpace.replaceAll("   "," ");
                nameWithSpace = nameWithSpace.replaceAll("  "," ");
                String[] parts = nameWithSpace.split(" ");
                if (parts != null){
// get only 2 char of initials
                    if (parts.length > 0){
                        abbreviation = parts[0].substring(0,1).toUpperCase();
                        if (parts.length > 1){
                            abbreviation += " " + parts[1].substring(0,1).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return abbreviation;
    }



    /**
     * The caller must supply a non-null doctor, and a non-null patient for the dialog, calendar
     * and submit paths, and appointmentTime in HH:mm:ss form, because several methods parse it
     * with that pattern.
     */
    public static PSBookAppointmentStepThreeFragment newInstance(DoctorItem doctor, String reason, String appointmentTime, Date appointmentDate, Boolean fromDirectory, Dependent patientObj) {

        PSBookAppointmentStepThreeFragment fragment = new PSBookAppointmentStepThreeFragment();
        Bundle args = new Bundle();

        // Values are kept on the fragment itself, the arguments bundle stays empty
        fragment.doctor = doctor;
        fragment.reason = reason;
        fragment.appointmentTime = appointmentTime;
        fragment.appointmentDate = appointmentDate;
        fragment.fromDirectory = fromDirectory;
        fragment.patient = patientObj;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Populate patient and doctor info
     */
    private void populateViews() {
        // Only the patient is null-checked here; populateViews reads doctor unconditionally, so
        // doctor must be set.
        if(patient != null){
            patientImageTextView.setText(getInitials(patient.getName()));
            patientNameTextView.setText(patient.getName());
            hcTextView.setText("#" + patient.getHcNumber());
        }

        doctorNameTextView.setText("Dr. " + doctor.getName());
        doctorSubtitleTextView.setText(doctor.getDepartmentName());
        spectialityTextView.setText(doctor.getDepartmentName());
        // Facility and hidden video icon only for in-person doctors; for telemedicine the
        // sub-speciality text is left as the layout sets it and the video icon stays visible.
        if(!doctor.getIsTeleMedicine()){
            subSpectialityTextView.setText(doctor.getFacilityName());
            videoIconImage.setVisibility(View.GONE);
        }
        dateTextView.setText(Utils.DateFormatter.formatDate(appointmentDate, "EEEE, MMMM dd, yyyy"));

        // Re-joins the date and the separate time string so they can be parsed into one Date; the
        // same steps are repeated in showConfirmationDialog.
        String dateTime = Utils.DateFormatter.formatDate(appointmentDate, "dd/MM/yyyy") + " " + appointmentTime ;
        Date startDate = Utils.DateFormatter.parseDate(dateTime, "dd/MM/yyyy HH:mm:ss");
        // The appointment slot lasts 20 minutes
        long endTime = 20 * 60 * 1000L + startDate.getTime();
        // For appointmentTime "14:30:00" the start shows as "2:30 PM" and the end, 1,200,000 ms
        // later, as "2:50 PM".
        String startTimeStr = Utils.DateFormatter.formatDate(new Date(startDate.getTime()), "h:mm a");
        String endTimeStr = Utils.DateFormatter.formatDate(new Date(endTime), "h:mm a");

        timeTextView.setText(startTimeStr + " " + getString(R.string.to) + " " + endTimeStr);
    }

    /**
     * Prepare an event to add
     */
    private void addToCalendar(){
        // Builds the calendar entry title from the MED009 string, the patient name and the
        // department, and the location from the same rules the dialog uses.
        String departmentName = doctor.getDepartmentName();
        String dateTime = Utils.DateFormatter.formatDate(appointmentDate, "dd/MM/yyyy") + " " + appointmentTime;
        Date startDate = Utils.DateFormatter.parseDate(dateTime, "dd/MM/yyyy HH:mm:ss");
        String locationDescription = getString(R.string.no_location);
        // Telemedicine appointments keep the no_location text; in-person ones prefer the facility
        // name and fall back to the department name.
        if(!doctor.getIsTeleMedicine())
        {
            if (doctor.getFacilityName() != null)
                locationDescription = doctor.getFacilityName();
            else
                locationDescription = doctor.getDepartmentName();
        }

        // Bookings from the directory are saved with an empty location; both calls pass the same
        // 20 used for the displayed slot length.
        if(fromDirectory)
            Utils.addCalendarEvent(getMainActivity(), getMainActivity().getString(R.string.MED009) + " - " + patient.getName() + " - " + departmentName, startDate,"" , 20);
        else
            Utils.addCalendarEvent(getMainActivity(),
                    getMainActivity().getString(R.string.MED009) + " - " + patient.getName() + " - " + departmentName, startDate,locationDescription , 20);
    }


    /**
     * ToolBarFragment.ToolbarActionListener
     */
    private ToolBarFragment.ToolbarActionListener toolBarListener = new ToolBarFragment.ToolbarActionListener() {

        @Override
        public void onRightAction() {
            // The right toolbar action ("home") goes back to the home dashboard when
            // Utils.initialFlag is set, otherwise to the video appointments list.
            if(Utils.initialFlag){
                DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
            }
            else{
                DashboardNavigator.getInstance(getMainActivity()).popToTag(PSTeleVideoAppointmentsFragment.class.getName());
            }
        }

        @Override
        public void onLeftAction() {

        }
    };

    /**
     * Setup toolbar UI
     */
    private void setupToolBar() {
        // Uses the back style with the left button shown and the built-in title hidden; the title
        // goes into this layout's own titleText instead.
        applyStyle(ToolBarFragment.STYLE_BACK);

        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        titleText.setText(getString(R.string.patientTypeTitleText));
        // Wires the right-side text to toolBarListener; onLeftAction there does nothing.
        configureRightText(getString(R.string.home), toolBarListener);
    }



    /**
     * Create Appointment object to track payment
     */
    private Appointment buildAppointment(String appId)
    {
        // Carries the new appointment id and details into PaymentManager's payment-status request;
        // the date uses dd/MM/yyyy and the time is passed through unchanged.
        Appointment appointment = new Appointment();
        appointment.setEpicApptId(appId);
        appointment.setTreatingDoctor(doctor.getName());
        appointment.setDepartmentId(doctor.getDepartmentID());
        appointment.setAppointmentDate(Utils.DateFormatter.formatDate(appointmentDate, "dd/MM/yyyy"));
        // Falls back to the department name when a speciality is missing, in English and Arabic
        // alike.
        appointment.setSpecialty(doctor.getSpeciality() != null ? doctor.getSpeciality() : doctor.getDepartmentName());
        appointment.setSpecialtyArabic(doctor.getSpecialityAr() != null ? doctor.getSpecialityAr() : doctor.getDepartmentName());
        appointment.setAppointmentTime(appointmentTime);
        return appointment;
    }

    /**
     * Show existing appointment dialog
     */
    public Dialog showConfirmationDialog(Activity mContext, Appointment existingAppointment, View.OnClickListener confirmListener, View.OnClickListener dismissListener, View.OnClickListener cancelListener) {

        // The three listeners map to buttons in this order: confirmListener to add-to-calendar,
        // dismissListener to cancel, cancelListener to pay now.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = mContext.getLayoutInflater();
        View dialogView;
        dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(dialogView);

        TextView patientNameTV = dialogView.findViewById(R.id.patientNameTextView);
        TextView doctorNameTV = dialogView.findViewById(R.id.doctorNameTextView);
        TextView doctorSpecTV = dialogView.findViewById(R.id.spectialityTextView);
        TextView dateTV = dialogView.findViewById(R.id.dateTextView);
        TextView timeTV = dialogView.findViewById(R.id.dialogTimeTextView);
        TextView locationTV = dialogView.findViewById(R.id.locationTextView);

        Button addToCalendarBtn = dialogView.findViewById(R.id.addToCalendarButton);
        Button cancelBuutton = dialogView.findViewById(R.id.cancel_button);
        Button payNowButtn = dialogView.findViewById(R.id.payNowButton);

        payNowButtn.setVisibility(View.VISIBLE);
        // Pay now shows only for an existing unpaid appointment; in that case the cancel button is
        // relabelled too.
        if (existingAppointment==null || existingAppointment.isPayed()){
            payNowButtn.setVisibility(View.GONE);
        }else{
            payNowButtn.setText(R.string.payNow);
            cancelBuutton.setText(R.string.cancel);
        }

        // Right-aligns the text fields when the language read at creation is not English.
        if(!isEnglish){
            timeTV.setGravity(Gravity.RIGHT);
            dateTV.setGravity(Gravity.RIGHT);
            doctorNameTV.setGravity(Gravity.RIGHT);
            patientNameTV.setGravity(Gravity.RIGHT);
            doctorSpecTV.setGravity(Gravity.RIGHT);
        }

        patientNameTV.setText(patient.getName());
        doctorNameTV.setText(doctor.getName());
        doctorSpecTV.setText(doctor.getSpeciality() != null ? doctor.getSpeciality() : doctor.getDepartmentName());

        locationTV.setText(getString(R.string.no_location));

        if(!doctor.getIsTeleMedicine())
        {
            if (doctor.getFacilityName() != null)
                locationTV.setText(doctor.getFacilityName());
            else
                locationTV.setText(doctor.getDepartmentName());
        }

        // This dialog date leaves out the weekday shown on the main screen.
        dateTV.setText(Utils.DateFormatter.formatDate(appointmentDate, "MMMM dd, yyyy"));

        String dateTime = Utils.DateFormatter.formatDate(appointmentDate, "dd/MM/yyyy") + " " + appointmentTime;
        Date startDate = Utils.DateFormatter.parseDate(dateTime, "dd/MM/yyyy HH:mm:ss");
        // The appointment slot lasts 20 minutes
        long endTime = 20 * 60 * 1000L + startDate.getTime();
        String startTimeStr = Utils.DateFormatter.formatDate(new Date(startDate.getTime()), "h:mm a");
        String endTimeStr = Utils.DateFormatter.formatDate(new Date(endTime), "h:mm a");

        timeTV.setText(startTimeStr + " " + getString(R.string.to) + " " + endTimeStr);

        // The dialog is created before the listeners are attached; the caller stores the returned
        // dialog so those listeners can dismiss it.
        final Dialog confirmationDialog = builder.create();
        addToCalendarBtn.setOnClickListener(confirmListener);
        cancelBuutton.setOnClickListener(dismissListener);
        payNowButtn.setOnClickListener(cancelListener);

        // Not cancelable, so a button press is the only way out, and every button handler
        // navigates away.
        confirmationDialog.setCancelable(false);
        confirmationDialog.show();

        return confirmationDialog;
    }

    /**
     * Show the booked appointment dialog with the payment option
     */
    public void showExistingAppointment(Appointment appointment){
        // Shows the dialog for an appointment the presenter reports as already existing, and
        // offers payment when it is unpaid.
        getBaseActivity().hideLoading();
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is stored in appointmentDialog, which each handler checks before
                // dismissing.
                appointmentDialog = showConfirmationDialog(getMainActivity(), appointment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // save apppointment in calender
                        getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                addToCalendar();

                                if(appointmentDialog != null && appointmentDialog.isShowing()){
                                    appointmentDialog.dismiss();
                                }
                                DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if(appointmentDialog != null && appointmentDialog.isShowing()){
                                    appointmentDialog.dismiss();
                                }
                                DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if(appointmentDialog != null && appointmentDialog.isShowing()){
                                    appointmentDialog.dismiss();
                                }
                                // The pay path returns to the home tag and then opens the payment
                                // confirmation screen for this appointment in detailContainer.
                                getBaseActivity().hideLoading();
                                DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                                DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                                DashboardNavigator.getInstance(getMainActivity()).showInContainer(R.id.detailContainer, PSTelemedicinePaymentConfirmationFragment.newInstance(appointment));
                            }
                        });
                    }
                });
            }
        });

    }
    /**
     * Show Error
     */
    public void showError(String errorMsg){
        getBaseActivity().hideLoading();
        getBaseActivity().showErrorMessage(errorMsg);
    }

    /**
     * Call presenter to make booking
     */
    @OnClick
    void submitClicked(){
        getBaseActivity().showLoading();
        // Formats with an English locale so the date sent to the presenter keeps ASCII digits
        // whatever the app language.
        String appointmentDateStr = Utils.DateFormatter.formatDateLocale(appointmentDate, "yyyy-MM-dd", Locale.ENGLISH);
        // The loading indicator shown above is hidden again by onBookingSucceeded,
        // showExistingAppointment or showError.
        bookingPresenter.bookAppointment(patient.getHcNumber(), reason,  doctor.getProviderId(), doctor.getDepartmentID(), "[\"\"]", appointmentTime, appointmentDateStr);
    }

    /**
     * Called when booking has been made successfully
     */
    public void onBookingSucceeded(String appId) {
        getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                getBaseActivity().hideLoading();
                // Posted before branching, so both telemedicine and in-person bookings trigger an
                // appointments refresh.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS));
                if(doctor.getIsTeleMedicine())
                 {
                     // telemedicine bookings continue with the payment
                     Appointment appointment = buildAppointment(appId);
                     // Telemedicine bookings do not show a dialog here; the presenter's
                     // payment-status result decides what is shown next.
                     bookingPresenter.loadPaymentStatus(PaymentManager.getServiceCode(1), appointment, patient.getHcNumber(), appointment.getDepartmentId());
                 }else{
                    // Passing a null appointment hides the pay button, so the null third listener
                    // is never attached to a visible button.
                    appointmentDialog =  showConfirmationDialog(getMainActivity(), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // save apppointment in calender
                                    addToCalendar();
                                    if(appointmentDialog != null && appointmentDialog.isShowing()){
                                        appointmentDialog.dismiss();
                                    }
                                    DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if(appointmentDialog != null && appointmentDialog.isShowing()){
                                        appointmentDialog.dismiss();
                                    }
                                    DashboardNavigator.getInstance(getMainActivity()).popToTag(HomeMainFragment.class.getName());
                                }
                            });
                        }
                    }, null);

                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.appointment_step_three, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before setupToolBar and populateViews, because both write to the
        // bound fields.
        ButterKnife.bind(this, getView());
        setupToolBar();
        populateViews();
    }



    /**
     * Go back to search again
     */
    @OnClick
    void changeDoctorClicked(){
        // Returns to the screen the booking started from: the medical directory or step one of the
        // booking flow.
        if(fromDirectory){
            DashboardNavigator.getInstance(getMainActivity()).popToTag(MedicalDirectoryFragment.class.getName());
        }else{
            DashboardNavigator.getInstance(getMainActivity()).popToTag(PSBookAppointmentStepOneFragment.class.getName());
        }
    }

    /**
     * Go back to change date
     */
    @OnClick
    void changeDateClicked(){
        // A single back step, which returns to the previous step where the date was picked.
        DashboardNavigator.getInstance(getMainActivity()).handleBack();
    }

}
