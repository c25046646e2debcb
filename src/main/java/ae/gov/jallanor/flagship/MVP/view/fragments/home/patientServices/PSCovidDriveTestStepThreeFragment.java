/*
 * Shows the last step of a COVID test or home-service booking, where the user reviews the slot,
 * confirms, submits and is offered a calendar entry. newInstance sets the doctor, visit id, date,
 * time and visit type, and the setters add the priority, walk-in, express, new-patient and
 * dependent values. These must all be set before the view is created, because onActivityCreated
 * binds the views, reads the self-booking flag and then fills the summary. Submitting sends the
 * booking through the presenter, and showError or showConfirmation receives the result.
 * Confirmation posts a refresh event, then opens a dialog whose buttons return to the home screen,
 * one of them adding a calendar event first. The same three-way choice drives the summary, the
 * dialog and the calendar title: any of priority, walk-in or express, then self booking, then
 * visitType.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.CovidDriveTestStepThreePresenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivitra.patientengagement.questionnaires.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

public class PSCovidDriveTestStepThreeFragment extends ToolBarFragment {
    /**
     * Set only by newInstance, never through the arguments Bundle. appointmentTime must match
     * HH:mm:ss, since it is appended to the date and parsed with that pattern.
     */
    private String visitId= "";
    private String appointmentTime= "";
    private Date appointmentDate= new Date();
    private DoctorItem doctor;
    /**
     * If any of priority, walkIn or express is true, the home-service branch is chosen, the slot
     * lasts 15 minutes and the checkbox is not needed to submit.
     */
    private boolean priority;
    private boolean walkIn;
    private boolean newPatient;
    private boolean express;
    /**
     * Assigned only in onActivityCreated, from the "param2" argument, and tested before the
     * visitType cases in every branch.
     */
    private Boolean selfBooking;
    /**
     * 0 selects the drive-through strings and any other value selects the at-home strings. Only 1
     * also changes the type block in populateViews.
     */
    private int visitType;
    /**
     * Optional. When it is set, its eid and otp go with the booking; otherwise null is sent for
     * both.
     */
    Dependent dependent;
    /**
     * Kept in a field so the dialog's button handlers can dismiss it before navigating home.
     */
    private Dialog confirmDialog;
    @BindView(R.id.patient_image_text_view)
    TextView patientImageTextView;
    @BindView(R.id.patient_name_text_view)
    TextView patientNameTextView;
    @BindView(R.id.hc_text_view)
    TextView hcTextView;
    @BindView(R.id.doctor_name_text_view)
    TextView doctorNameTextView;
    @BindView(R.id.doctor_subtitle_text_view)
    TextView doctorSubtitleTextView;
    @BindView(R.id.date_text_view)
    TextView dateTextView;
    @BindView(R.id.appointment_date_title)
    TextView appointmentDateTitle;
    @BindView(R.id.doctor_image)
    ImageView doctorImage;
    @BindView(R.id.doctor_name_title)
    TextView doctorNameTitle;
    @BindView(R.id.type_image)
    ImageView typeImage;
    @BindView(R.id.type_text)
    TextView typeText;
    @BindView(R.id.type_title_text)
    TextView typeTitleText;
    @BindView(R.id.checkbox)
    public CheckBox checkbox;
    @BindView(R.id.submit_button)
    public Button submitButton;
    @BindView(R.id.change_visit_type_button)
    public Button changeVisitTypeButton;
    @BindView(R.id.title_title)
    public TextView titleTitle;
    @BindView(R.id.time_text_view)
    TextView timeTextView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Built in the constructor with this fragment. submitClicked books through it, and showError
     * and showConfirmation are the public methods that report the result.
     */
    CovidDriveTestStepThreePresenter presenter;


    /**
     * The left action does nothing. The right action, given the cancel text in setupToolbar,
     * leaves the whole flow by popping back to the home fragment.
     */
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {

        }

        @Override
        public void onRightAction() {
            DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
        }
    };


    public PSCovidDriveTestStepThreeFragment() {
        presenter = new CovidDriveTestStepThreePresenter(this);
    }

    /**
     * Adds the booked slot to the device calendar. The location is the department name, or the
     * facility name if the department is blank, or an empty string if both are blank.
     */
    private void addToCalendar() {
     // This local hides the field. The day comes from the field formatted as dd/MM/yyyy and the
     // clock time from appointmentTime, so a time of "09:30:00" gives "dd/MM/yyyy 09:30:00", which
     // is then parsed.
     Date appointmentDate = Utils.DateUtils2.parseDate(Utils.DateUtils2.formatDate(this.appointmentDate, "dd/MM/yyyy")+" "+ appointmentTime, "dd/MM/yyyy HH:mm:ss");
        String location = "";
        if (Utils.isNonBlank(doctor.getDepartmentName())) {
            location = doctor.getDepartmentName();
        } else if (Utils.isNonBlank(doctor.getFacilityName())) {
            location = doctor.getFacilityName();
        }
        // Home-service branch: the title and location are joined with " - ", and 15 is passed
        // where the other branches pass 10, matching the slot length populateViews uses for this
        // case.
        if (priority || walkIn || express) {
            String title = getString(R.string.type_home_service);
            title += (" - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName());
            Utils.addCalendarEvent(getActivity(), title+" - "+location, appointmentDate,location, 15);
        } else {
            if (selfBooking) {
                String title = getString(R.string.air_purifier_project);
                // When Utils.activeFlag is set, the session's isSalamName is used in place of the
                // selected dependent's name.
                String name = Utils.activeFlag?SessionManager.getInstance(getActivity()).isSalamName:PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName();
                title += (" - " + name);
                Utils.addCalendarEvent(getActivity(), title+" - "+location, appointmentDate,location, 10);
            } else {
                // The title reads type prefix, name, then test text, with no location appended.
                // For visitType 0, for example, it is covid_drive_through_test + " - " + name + "
                // - " + drive_through_covid_test.
                String title = visitType == 0 ? getString(R.string.drive_through_covid_test) : getString(R.string.covid_home_test);
                String name = PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName();
                title = getString(visitType == 0 ? R.string.covid_drive_through_test : R.string.at_home) + " - " + name + " - " + title;
                Utils.addCalendarEvent(getActivity(), title, appointmentDate, location, 10);
            }
        }
    }
    /**
     * The right button is hidden, yet configureRightText still attaches the cancel text and
     * toolBarListener to it. The title goes both to the toolbar and to the in-layout titleTitle.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.appointment_confirmation));
        titleTitle.setText(getString(R.string.appointment_confirmation));
        configureRightText(getString(R.string.dialog_cancel), toolBarListener);
    }

    /**
     * Builds up to two initials from the first two words separated by spaces. Runs of two or three
     * spaces collapse first, so "ali  hassan omar" gives "A H". A null or empty name gives "". Any
     * exception is swallowed and whatever was built so far is returned: a leading space makes the
     * first word empty, substring throws, and "" comes back.
     */
    private String getInitials(String fullname) {
        String names = "";
        try {
            if (fullname != null && !fullname.isEmpty()) {
                fullname = fullname.replaceAll("   ", " ").replaceAll("  ", " ");
                String[] namesArray = fullname.split(" ");
                if (namesArray != null && namesArray.length > 0) {
                    names += namesArray[0].substring(0, 1).toUpperCase();
                    if (namesArray.length > 1) {
                        names += " " + namesArray[1].substring(0, 1).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
        }
        return names;
    }
    /**
     * Only selfBooking travels in the arguments, under "param2". Everything else is written
     * straight into the new instance's fields, and the remaining flags come from the setters after
     * this call.
     */
    public static PSCovidDriveTestStepThreeFragment newInstance(DoctorItem doctor, String visitId, String appointmentTime, Date appointmentDate, int visitType, Boolean selfBooking) {

        PSCovidDriveTestStepThreeFragment sf = new PSCovidDriveTestStepThreeFragment();
        Bundle args = new Bundle();
        sf.doctor = doctor;
        sf.visitId = visitId;
        sf.appointmentTime = appointmentTime;
        sf.appointmentDate = appointmentDate;
        sf.visitType = visitType;
        args.putBoolean("param2", selfBooking);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Needs the views already bound and doctor set. When Utils.activeFlag is set, the patient
     * block comes from the session's name and health card; otherwise it comes from the selected
     * dependent.
     */
    private void populateViews() {
        Dependent selectedDependent = PatientServicesManager.getInstance(getMainActivity()).getSelectedDependent();

        if (Utils.activeFlag) {
            String isSalamName = SessionManager.getInstance(getActivity()).getIsSalamName();
            String userHealthCard = SessionManager.getInstance(getActivity()).currentUser.getHealthCardNumber();
            patientNameTextView.setText(isSalamName);
            patientImageTextView.setText(getInitials(isSalamName));
            hcTextView.setText("#" + userHealthCard);
        } else {
            patientNameTextView.setText(selectedDependent.getName());
            hcTextView.setText("#" + selectedDependent.getHcNumber());
            patientImageTextView.setText(getInitials(selectedDependent.getName()));
        }
        doctorNameTextView.setText(doctor.getName());
        // If both the department and facility names are blank, the subtitle keeps its layout text.
        if (Utils.isNonBlank(this.doctor.getDepartmentName())) {
            doctorSubtitleTextView.setText(this.doctor.getDepartmentName());
        } else if (Utils.isNonBlank(doctor.getFacilityName())) {
            doctorSubtitleTextView.setText(doctor.getFacilityName());
        }
        doctorImage.setImageResource(R.drawable.doc_image);
        // These titles can still be overwritten below by the home-service and self-booking
        // branches, which run afterwards.
        if (selfBooking) {
            doctorNameTitle.setText(R.string.covid_test_location_title);
        } else {
            doctorNameTitle.setText(getString(visitType == 0 ? R.string.covid_test_centre_title : R.string.covid_test_location_title));
        }
        appointmentDateTitle.setText(getString(visitType == 0 ? R.string.select_test_date : R.string.covid_driver_test_date));
        dateTextView.setText(Utils.DateUtils2.formatDate(appointmentDate, "EEEE, MMMM dd, yyyy"));
        // addding duration per appoint
        Date appointmentDate = Utils.DateUtils2.parseDate(Utils.DateUtils2.formatDate(this.appointmentDate, "dd/MM/yyyy")+" "+ appointmentTime, "dd/MM/yyyy HH:mm:ss");
        int minToAdd = priority || walkIn || express ? 15 : 10;
        long startTime = appointmentDate.getTime();
        // The long cast makes the minutes-to-milliseconds product long arithmetic before it is
        // added to the epoch milliseconds.
        long endTime = startTime + ((long) minToAdd * 60 * 1000);

        final Date startDate = new Date(startTime);
        final Date endDate = new Date(endTime);
        String start = Utils.DateUtils2.formatDate(startDate, "h:mm a");
        String end = Utils.DateUtils2.formatDate(endDate, "h:mm a");
        timeTextView.setText(start + " " + getString(R.string.to) + " " + end);

        // Home service hides both the visit-type change button and the checkbox, which is why
        // submitClicked skips the checkbox test when any of these flags is set.
        if (priority || walkIn || express) {
            typeImage.setImageResource(R.drawable.img_dark_home_service);
            typeTitleText.setText(getString(R.string.air_purifier_type));
            typeText.setText(R.string.home_service);
            changeVisitTypeButton.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
            doctorNameTitle.setText(R.string.vaccination_centre_title);
            appointmentDateTitle.setText(R.string.select_vaccination_date);
        } else {
            if (selfBooking) {
                doctorNameTitle.setText(R.string.vaccination_centre_title);
                appointmentDateTitle.setText(R.string.select_vaccination_date);
                changeVisitTypeButton.setVisibility(View.GONE);
                typeImage.setImageResource(R.drawable.img_dark_home_service);
                typeText.setText(getString(R.string.air_purifier_project));
                typeTitleText.setText(getString(R.string.air_purifier_type));
            } else if (visitType == 1){
                typeImage.setImageResource(R.drawable.img_dark_home_service);
                typeText.setText(getString(R.string.homeDrive_test));
                typeTitleText.setText(getString(R.string.air_purifier_type));
            }

        }
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public void setNewPatient(boolean newPatient) {
        this.newPatient = newPatient;
    }

    /**
     * Goes back one screen in the navigator's stack.
     */
    @OnClick(R.id.change_date_button)
    void changeDateClicked() {
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    @OnClick(R.id.change_doctor_button)
    void changeDoctorClicked() {
        // Pops back to step one of this flow, discarding the screens above it.
        DashboardNavigator.getInstance(getActivity()).popToTag(PSCovidDriveTestStepOneFragment.class.getName());
    }
    @OnClick(R.id.change_visit_type_button)
    void changeTypeClicked() {
        // Pops back to the test-type screen, discarding the screens above it.
        DashboardNavigator.getInstance(getActivity()).popToTag(PSCovidTestTypeFragment.class.getName());
    }

    /**
     * The order matters. Views are bound first, because everything after uses them. selfBooking is
     * read before populateViews, which tests it. The checkbox is made visible before
     * populateViews, which hides it again for home service.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            selfBooking = getArguments().getBoolean("param2");
        }
        setupToolbar();
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the alpha changes, so the button stays clickable; submitClicked itself
                // checks the checkbox.
                submitButton.setAlpha(isChecked ? 1 : 0.4f);
            }
        });
        populateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_dsf_ps_covid_drive_test_step_three, container, false);
    }

    @OnClick(R.id.submit_button)
    void submitClicked() {
        // With the checkbox unticked, only the home-service flags let the booking go ahead;
        // otherwise the tap is ignored silently.
        if (!checkbox.isChecked() && !priority && !walkIn && !express)
            return;
        // The progress shown here is hidden by showError or showConfirmation.
        getMainActivity().showProgress();
        if (Utils.activeFlag) {
            // The date is formatted with Locale.ENGLISH so the digits stay ASCII whatever the UI
            // language. The health card comes from the session user here and from the selected
            // dependent in the other branch.
            presenter.bookAppointment( SessionManager.getInstance(getActivity()).currentUser.getHealthCardNumber(), this.visitId, doctor.getProviderId(), doctor.getDepartmentID(), "[\"\"]", this.appointmentTime, Utils.DateUtils2.formatDateLocale(this.appointmentDate, "yyyy-MM-dd", Locale.ENGLISH), newPatient, dependent!=null?dependent.getEid():null, dependent!=null?dependent.getOtp():null);
        } else {
            presenter.bookAppointment(
                    PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(),
                    this.visitId,
                    doctor.getProviderId(),
                    doctor.getDepartmentID(),
                    "[\"\"]",
                    this.appointmentTime,
                    Utils.DateUtils2.formatDateLocale(this.appointmentDate, "yyyy-MM-dd", Locale.ENGLISH), newPatient, dependent!=null?dependent.getEid():null, dependent!=null?dependent.getOtp():null);
        }
    }

    /**
     * An answer that comes once the screen has left its activity (recreated on rotation) is
     * dropped, here and in showConfirmation.
     */
    public void showError(String message) {
        if (getActivity() == null) return;
        getMainActivity().hideProgress();
        getMainActivity().showErrorMessage(message);
    }

    /**
     * Hides the progress, then works on the UI thread. It first posts EVENT_REFRESH_APPOINTMENTS
     * for any EventBus subscribers, then builds the confirmation dialog.
     */
    public void showConfirmation() {
        if (getActivity() == null) return;
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable may run after the fragment has left its
                // activity.
                if (getActivity() == null) return;
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS));
                confirmDialog = createConfirmationDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The positive button adds the calendar event before dismissing
                                // and going home. The negative button does the same except for the
                                // calendar step.
                                PSCovidDriveTestStepThreeFragment.this.addToCalendar();
                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                                DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                                DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds, shows and returns a dialog that cannot be cancelled, so only its two buttons close
     * it. Besides filling the dialog's own views, it also writes the patient initials and health
     * card on this screen and sets the gravity of the screen's doctorNameTextView.
     */
    public Dialog createConfirmationDialog(final Activity activity, View.OnClickListener positive, View.OnClickListener negative) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_dsf_ps_confirmation, null);


        dialogBuilder.setView(dialogView);
        TextView title = ((TextView) dialogView.findViewById(R.id.title));
        TextView name = ((TextView) dialogView.findViewById(R.id.patient_text));

        TextView note = (TextView) dialogView.findViewById(R.id.note);
        TextView doctorName = ((TextView) dialogView.findViewById(R.id.staffNameTextView));
        TextView date = ((TextView) dialogView.findViewById(R.id.date_text_view));
        TextView time = ((TextView) dialogView.findViewById(R.id.timeTextView));
        TextView facility = ((TextView) dialogView.findViewById(R.id.facility_text_view));
        LinearLayout detailsContainer = (LinearLayout) dialogView.findViewById(R.id.details_container);
        // Text is aligned left for English and right for every other language.
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {
            time.setGravity(Gravity.LEFT);
            date.setGravity(Gravity.LEFT);
            doctorNameTextView.setGravity(Gravity.LEFT);
            name.setGravity(Gravity.LEFT);
            doctorName.setGravity(Gravity.LEFT);
            facility.setGravity(Gravity.LEFT);
        } else {
            time.setGravity(Gravity.RIGHT);
            date.setGravity(Gravity.RIGHT);
            doctorNameTextView.setGravity(Gravity.RIGHT);
            name.setGravity(Gravity.RIGHT);
            doctorName.setGravity(Gravity.RIGHT);
            facility.setGravity(Gravity.RIGHT);
        }
        Button yes = dialogView.findViewById(R.id.ok_button);
        Button no = dialogView.findViewById(R.id.cancel_button);
        // Same three-way choice as addToCalendar. The home-service title is set again below,
        // together with the doctor's name.
        if (priority || walkIn || express) {
            title.setText(R.string.type_home_service);
        } else {
            if (selfBooking) {
                title.setText(R.string.air_purifier_project);
            } else {
                title.setText(getString(visitType == 0 ? R.string.covid_drive_through_centre : R.string.at_home));
            }
        }

        Dependent selectedDependent = PatientServicesManager.getInstance(getMainActivity()).getSelectedDependent();
        if (Utils.activeFlag) {
            String isSalamName = SessionManager.getInstance(getActivity()).getIsSalamName();
            name.setText(isSalamName);
            patientImageTextView.setText(getInitials(isSalamName));
            String userHealthCard = SessionManager.getInstance(getActivity()).getUserHealthCard();
            hcTextView.setText("#"+userHealthCard);

        } else {
            name.setText(selectedDependent.getName());
            hcTextView.setText("#"+selectedDependent.getHcNumber());
            patientImageTextView.setText(getInitials(selectedDependent.getName()));
        }
        // The details container is hidden and the note shown, so the name, location, date and time
        // rows carry the summary.
        detailsContainer.setVisibility(View.GONE);
        note.setVisibility(View.VISIBLE);
        if (Utils.isNonBlank(this.doctor.getDepartmentName())) {
            facility.setText(this.doctor.getDepartmentName().trim());
        } else if (Utils.isNonBlank(doctor.getFacilityName())) {
            facility.setText(doctor.getFacilityName().trim());
        }
        if (priority || walkIn || express) {
            title.setText(R.string.type_home_service);
            doctorName.setText(this.doctor.getName());

        } else {
            if (selfBooking) {
                doctorName.setText(getString(R.string.air_purifier_project));
            } else {
                doctorName.setText(getString(visitType == 0 ? R.string.covid_drive_through_centre : R.string.at_home));
            }
        }
        // This line still reads the field; the local declared just below hides it only from that
        // point on.
        date.setText(Utils.DateUtils2.formatDate(appointmentDate, "MMMM dd, yyyy"));
        // adding duration per appoint

        Date appointmentDate = Utils.DateUtils2.parseDate(Utils.DateUtils2.formatDate(this.appointmentDate, "dd/MM/yyyy")+" "+ appointmentTime, "dd/MM/yyyy HH:mm:ss");
        int minToAdd = priority || walkIn || express ? 15 : 10;
        long startTime = appointmentDate.getTime();
        long endTime = startTime + ((long) minToAdd * 60 * 1000);

        final Date startDate = new Date(startTime);
        final Date endDate = new Date(endTime);
        String start = Utils.DateUtils2.formatDate(startDate, "h:mm a");
        String end = Utils.DateUtils2.formatDate(endDate, "h:mm a");
        time.setText(start + " " + getString(R.string.to) + " " + end);

        AlertDialog dialog = dialogBuilder.create();
        yes.setOnClickListener(positive);
        no.setOnClickListener(negative);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void setWalkIn(boolean walkIn) {
        this.walkIn = walkIn;
    }
}
