/*
 * Shows the selected dependent's appointments in two tabs, upcoming (tabIndex 0) and past
 * (tabIndex 1), and routes each card action to a detail, cancel, reschedule, payment, calendar or
 * video screen. Loading goes through AppointmentsPresenter. The public on... methods take the
 * returned lists or keys, hide the loading indicator and rebuild or refill the RecyclerView
 * adapter on the UI thread. The appointments list, tabIndex, paginationKey and appointmentsAdapter
 * are shared state: every adapter callback indexes into appointments, so the list and adapter must
 * be replaced together. Views are bound in onActivityCreated before any load, and EventBus refresh
 * events arrive only between onStart and onStop.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.TelemedicineTCFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.adapters.AppointmentAdapter;
import ae.gov.jallanor.flagship.navigation.ErrorMessages;
import ae.gov.jallanor.flagship.presenters.AppointmentsPresenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import epic.mychart.android.library.api.appointments.WPAPIAppointments;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.user.WPAPIUserManager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Toolbar screen whose list positions, tab state and past-list paging all live in the fields
 * below, so every handler reads the same snapshot of appointments.
 */
public class PSAppointmentsFragment extends ToolBarFragment {

    /**
     * 0 means upcoming and 1 means past. It selects the presenter call, the upcoming-only
     * filtering, the adapter mode, the empty text and which detail screen a card opens.
     */
    int tabIndex = 0;
    /**
     * Null until the first load result arrives. It is rebuilt or refilled whenever appointments is
     * replaced, so adapter positions match list indexes.
     */
    AppointmentAdapter appointmentsAdapter;
    /**
     * Null means the past list starts from its first page. onMoreAppointmentsLoaded overwrites it
     * with each returned key, selectTab(0) clears it, and onPastAppointmentClick stops paging when
     * it is null or empty.
     */
    String paginationKey = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.upcommingButton)
    Button upcommingButton;
    @BindView(R.id.pastButton)
    Button pastButton;
    @BindView(R.id.add_new_btn)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyText)
    TextView emptyTextView;
    @BindView(R.id.main_heading_text)
    TextView titleText;

    @BindView(R.id.appointmentPaymentNotice)
    TextView appointmentPaymentNotice;

    /**
     * Written in onVideoClick and read later in onTelemedicineKeyLoaded, so it reflects whichever
     * appointment was tapped most recently.
     */
    private boolean isVideoVisit;

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Binding needs the view inflated in onCreateView, and it must come before setupToolbar
        // and setupRecyclerView because both touch bound views.
        ButterKnife.bind(this,getView());
        setupToolbar();
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }
        setupRecyclerView();
    }
    private static final String ARG_PARAM1 = "param1";
    AppointmentsPresenter presenter = new AppointmentsPresenter(this);

    public PSAppointmentsFragment(){}

    /**
     * param1 is stored under ARG_PARAM1 and param2 under the literal key "param2".
     */
    public static PSAppointmentsFragment newInstance(String param1, String param2) {
        PSAppointmentsFragment fragment = new PSAppointmentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.patient_service_appointments_fragment, container, false);
    }

    private void setupToolbar() {
        // Back-style toolbar with the logo and left button shown and the right button hidden; the
        // heading reads the appointments string.
        this.applyStyle(STYLE_BACK);
        this.dhaLogoImage.setVisibility(View.VISIBLE);
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.appointments));
    }
    /**
     * Finds the first appointment in list order whose lowercased visit type is "telemedicine
     * remote visit" and whose isTimeNotFinished is true, then requests its payment status. It
     * returns without showing anything when the list is empty or no appointment matches.
     */
    private void startTelemedicinePayment (){
        if (appointments == null || appointments.isEmpty()) return;
        Appointment appointment = null;
        for (Appointment temp : appointments) {
            if (temp.getVisitType().toLowerCase().equals("telemedicine remote visit")) {
                if (temp.isTimeNotFinished()) {

                    appointment = temp;
                    break;
                }
            }
        }

        if (appointment == null) return;
        // The loading indicator stays up until a later callback such as onBillingInfoUpdated or
        // showError hides it.
        getMainActivity().showLoading();
        presenter.loadPaymentStatus(
                PaymentManager.getServiceCode(1),
                appointment,
                PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(),
                appointment.getDepartmentId()
        );

    }
    private void setupRecyclerView (){
        // The list is created here but the first load happens at the end of this method, so the
        // layout manager is in place before any adapter is set.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        loadAppointments();
    }
    /**
     * Every position these callbacks receive is used directly as an index into appointments, which
     * relies on the adapter being built from that same list.
     */
    private AppointmentAdapter.AppointmentListener adapterListener = new AppointmentAdapter.AppointmentListener() {
        @Override
        public void onAddToCalendar(int position) {
            addToCalendar(position);
        }

        @Override
        public void onCancel(int position) {
            cancelAppointment(position);
        }

        @Override
        public void onCardClick(int position) {
            // The upcoming tab opens the upcoming detail screen with a cancel hook; the past tab
            // opens the past detail screen.
            if (tabIndex == 0) {
                PSUpcomingAppointmentDetailsFragment fragment = PSUpcomingAppointmentDetailsFragment.newInstance(appointments.get(position));
                // When the detail screen reports completion, the list is reloaded on the UI thread
                // so a cancelled appointment drops out.
                fragment.setCancelListener(new DashboardNavigator.CompletionListener() {
                    @Override
                    public void onComplete() {
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAppointments();
                            }
                        });

                    }
                });
                // Scans the whole list, not just the tapped card, for the first appointment whose
                // visit type matches any of the four second-dose keys from FlagshipKeys.accessor,
                // ignoring case. That appointment becomes originalAppointment; if none matches,
                // the field is left as the detail fragment set it.
                for (Appointment app : appointments) {
                    if (app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getCovidDose2().toLowerCase())
                            || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getPfizerDose2().toLowerCase())
                            || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getAstrazenecaDose2().toLowerCase())
                            || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getSinopharmDose2().toLowerCase())) {
                        fragment.originalAppointment = app;
                        break;
                    }
                }
                DashboardNavigator.getInstance(getActivity()).showFragment(fragment);

            } else {
                PSPastAppointmentDetailsFragment fragment = PSPastAppointmentDetailsFragment.newInstance(appointments.get(position));
                DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
            }
        }

        @Override
        public void onMoreClick(int position) {
            showItemOptions(position);
        }

        @Override
        public void onReschedule(int position) {
            // Checks run in order: not a future time, then a first-dose appointment within 12
            // hours, then isReschedulable, then the telemedicine 10-minute rule. Any failure shows
            // the same message and stops.
            if (appointments.get(position).isNotFutureTime()) {
                getMainActivity().showMessage(getString(R.string.you_cannot_reschedule_this_appointment));
                return;
            }

            // Unlike most visit-type checks in this class, this comparison is exact and
            // case-sensitive.
            if (appointments.get(position).getVisitType().equals(FlagshipKeys.accessor.getCovidDose1())) {
                // The date arrives as dd/MM/yyyy, and the slashes are turned into dashes, so the
                // string passed on reads dd-MM-yyyy HH:mm:ss.
                boolean b = Utils.DateUtils.isRecentWithin12Hours(appointments.get(position).getAppointmentDate().replace("/", "-") + " " + appointments.get(position).getAppointmentTime());
                if (b) {
                    getMainActivity().showMessage(getString(R.string.you_cannot_reschedule_this_appointment));
                    return;
                }
            }


            if (appointments.get(position).isReschedulable()) {
                // Computed once and used both for the 10-minute check and as a flag for the
                // reschedule overlay.
                boolean isTelemedicine = appointments.get(position).getVisitType().toLowerCase().equals("telemedicine remote visit");
                if (appointments.get(position).isNot10MinutesBefore() && isTelemedicine) {
                    getMainActivity().showMessage(getString(R.string.you_cannot_reschedule_this_appointment));
                    return;
                }
                DashboardNavigator.getInstance(getActivity()).showOverlay(PSRescheduleAppointmentFragment.newInstance(appointments.get(position), isTelemedicine));
            } else {
                getMainActivity().showMessage(getString(R.string.you_cannot_reschedule_this_appointment));
            }
        }

        // Unpaid appointments that are not video visits go down the payment path: missing billing
        // info, in-progress, ended, or payment instructions. Video visits and paid appointments go
        // to the join path: a warning if not started, otherwise a room-key request.
        @Override
        public void onVideoClick(int position) {
            Appointment appointment = appointments.get(position);
            isVideoVisit = appointment.getVisitType().toLowerCase().equals("video visit");
            if (!isVideoVisit && !appointment.isPayed()) {
                if (appointment.getBillingInfo() == null) {
                    getMainActivity().showAlertDialog(
                            2,
                            getString(R.string.error),
                            null,
                            ErrorMessages.getErrorMessage(-99),
                            getString(R.string.close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMainActivity().dismissAlertDialog();
                                }
                            }
                    );
                } else if (appointment.isInProgress()) {
                    getMainActivity().showAlertDialog(
                            1,
                            getString(R.string.warning),
                            null,
                            getString(R.string.patient_deleted_invoice_contact_nearest_service_centre),
                            getString(R.string.close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMainActivity().dismissAlertDialog();
                                }
                            }
                    );
                } else if (appointment.isNotFutureTime()) {
                    getMainActivity().showAlertDialog(
                            2,
                            getString(R.string.error),
                            null,
                            getString(R.string.you_cannot_make_a_payment_for_an_ended_service),
                            getString(R.string.close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMainActivity().dismissAlertDialog();
                                }
                            });
                } else {
                    // Payment instructions open in topFragmentContainer, above the current screen,
                    // with mode 1 and the tapped appointment.
                    DashboardNavigator.getInstance(getActivity()).showInContainer(
                            R.id.topFragmentContainer,
                            PSTelemedicinePaymentInstructionsFragment.newInstance(
                                    1,
                                    appointment
                            )
                    );
                }
            } else {
                if (appointment.isNotYetStarted()) {
                    getMainActivity().showAlertDialog(
                            1,
                            getString(R.string.warning),
                            "",
                            getString(R.string.appointment_not_started),
                            getString(R.string.close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMainActivity().dismissAlertDialog();
                                }
                            }
                    );
                } else {
                    getMainActivity().showLoading();
                    // Reformats the day-first 24-hour time to month-first 12-hour time, so a time
                    // of 14:30:00 becomes 02:30 PM. If parsing or formatting throws, date stays
                    // empty and the request is still sent.
                    String date = "";
                    try {
                        date = Utils.DateUtils.formatDate(
                                Utils.DateUtils.parseDate(
                                        appointment.getAppointmentDate() + " " + appointment.getAppointmentTime(),
                                        "dd/MM/yyyy HH:mm:ss"
                                ),
                                "MM/dd/yyyy hh:mm a"
                        );
                    } catch (Exception e) {
                    }


                    // Both onTelemedicineKeyLoaded and showError hide the loading indicator shown
                    // above.
                    presenter.loadRoomKey(
                            appointment,
                            appointment.getHealthCardNumber(),
                            appointment.getEpicApptId(),
                            "2",
                            appointment.getEpicApptId(),
                            date,
                            appointment.getVisitType()
                    );
                }
            }
        }

        @Override
        public void onViewVisit(int position) {
            Appointment appointment = appointments.get(position);
            openAppointmentAvs(appointment.getEpicApptId());
        }

        // Opens the appointment AVS only when the user is logged in through WPAPIUserManager and
        // WPAPIAppointments reports ACCESS_ALLOWED. Otherwise nothing happens and no message
        // appears.
        private void openAppointmentAvs(String epicAppointment) {
            if (WPAPIUserManager.isLoggedIn()) {
                WPAccessResult accessResult = WPAPIAppointments.accessResultForAppointmentAVS();
                if (accessResult == WPAccessResult.ACCESS_ALLOWED) {
                    Intent appointmentIntent = WPAPIAppointments.makeAppointmentAVSIntent(getMainActivity(), epicAppointment);
                    startActivity(appointmentIntent);
                }
            }
        }

        // Acts as the paging trigger for the past list. With 20 items loaded, a tap at position 19
        // (or any index at or past size - 1) requests the next page using the stored key. Earlier
        // positions, or a null or empty key, do nothing.
        @Override
        public void onPastAppointmentClick(int position) {
            if (paginationKey == null || paginationKey.isEmpty()) return;
            if (position >= appointments.size() - 1) {
                presenter.loadPastAppointments(
                        PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(),
                        paginationKey
                );
            }
        }
    };

    /**
     * A null health card number shows an access-denied dialog whose close button pops back to
     * HomeMainFragment; no load is started in that case.
     */
    private void loadAppointments() {
        String hcNumber = PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber();
        if (hcNumber == null) {
            getMainActivity().showAlertDialog(
                    1,
                    getString(R.string.access_denied),
                    null,
                    getString(R.string.patient_does_not_belong_to_you),
                    getString(R.string.close),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().dismissAlertDialog();
                            DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                        }
                    }
            );
            return;
        }

        getMainActivity().showLoading();

        // The past tab passes the current paginationKey, which is null right after a switch from
        // upcoming because selectTab(0) clears it.
        if (tabIndex == 0) {
            presenter.loadUpcomingAppointments(hcNumber);
        } else {
            presenter.loadPastAppointments(hcNumber, paginationKey);
        }
    }

    /**
     * The option order follows R.array.cancel_calendar: index 0 cancels and index 1 adds to the
     * calendar. Any other index only dismisses the dialog.
     */
    private void showItemOptions (int position){
        String[] options = getResources().getStringArray(R.array.cancel_calendar);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                if (index == 0) { // Cancel appointment
                    cancelAppointment(position);
                } else if (index == 1) {
                    addToCalendar(position);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    @OnClick
    void pastSubmit (){
        selectTab(1);
    }
    @OnClick
    void upcommigSubmit (){
        selectTab(0);
    }
    /**
     * Tapping the tab already shown does nothing, so the list is not reloaded. Switching restyles
     * both buttons, and going to upcoming clears paginationKey so a later past load starts from
     * page one.
     */
    private void selectTab (int buttonNumber){
        if (tabIndex == buttonNumber) {
        } else {
            if (buttonNumber == 0) {
                upcommingButton.setTextColor(Color.WHITE);
                upcommingButton.setBackgroundResource(R.drawable.button_black_rounded);
                pastButton.setTextColor(getResources().getColor(R.color.black_textColor));
                pastButton.setBackgroundResource(0);
                paginationKey = null;
            } else {
                pastButton.setTextColor(Color.WHITE);
                pastButton.setBackgroundResource(R.drawable.button_black_rounded);
                upcommingButton.setTextColor(getResources().getColor(R.color.black_textColor));
                upcommingButton.setBackgroundResource(0);
            }
            // tabIndex must be set before loadAppointments, because that method and the result
            // callbacks read it to pick the call, filter and adapter mode.
            tabIndex = buttonNumber;
            loadAppointments();
        }
    }
    /**
     * onAppointmentsLoaded replaces this list, and onMoreAppointmentsLoaded replaces it when
     * paging starts fresh or appends to it otherwise.
     */
    List<Appointment> appointments = new ArrayList<>();
    /**
     * Builds a calendar entry from a default title, a language-chosen header (specialty) and
     * location, and a 20-minute duration, then applies visit-type overrides. For example, "walk
     * in" gives the reminder title, the walk-in header and 10 minutes; "flu vaccination" gives the
     * vaccination title, the location as header and 10 minutes; any other type keeps
     * calendar_title, the specialty and 20 minutes.
     */
    private void addToCalendar (int position){
        Appointment appointment = appointments.get(position);
        String title, location = "";
        String headerText = FlagshipApplication.currentLanguage.equals(LanguageCodes.ENGLISH) ? appointment.getSpecialty() : appointment.getSpecialtyArabic();
        int duration = 20;

        // Same day-first pattern used for the room-key date in onVideoClick.
        Date appointmentDate = Utils.DateUtils.parseDate(
                appointment.getAppointmentDate() + " " + appointment.getAppointmentTime()
                , "dd/MM/yyyy HH:mm:ss"
        );

        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ENGLISH)) {
            location = appointment.getLocation();
        } else {
            location = appointment.getLocationArabic();
        }
        // An empty or missing localized location falls back to the facility name, which then also
        // appears in the event text.
        if (location == null || location.equals("")) {
            location = appointment.getFacilityName();
        }
        title = getActivity().getString(R.string.calendar_title);

        try {
            // The three special visit types are matched in lowercase here, and duration drops from
            // 20 to 10 minutes for them.
            if (appointment.getVisitType().toLowerCase().equals("drive thru cvd")
                    || appointment.getVisitType().toLowerCase().equals("walk in")
                    || appointment.getVisitType().toLowerCase().equals("flu vaccination")) {
                headerText = getString(R.string.covid);
                if (appointment.getVisitType().toLowerCase().equals("walk in")) {
                    headerText = getString(R.string.walk_in_title);
                }
                title = getString(R.string.reminder_appointment);
                if (appointment.getVisitType().toLowerCase().equals("flu vaccination")) {
                    title = getString(R.string.vaccination);
                    headerText = location;
                }
                duration = 10;

                if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getCovidDose1())) {
                    headerText = title = getString(R.string.first_dose);
                    duration = 15;
                } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getSinopharmDose1())) {
                    headerText = title = getString(R.string.first_dose);
                    duration = 15;
                } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getAstrazenecaDose1())) {
                    headerText = title = getString(R.string.first_dose);
                    duration = 15;
                } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getPfizerDose1())) {
                    headerText = title = getString(R.string.first_dose);
                    duration = 15;
                } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getPfizerBoosterDose3())) {
                    headerText = title = getString(R.string.first_dose);
                    duration = 15;
                }

            }
        } catch (Exception e) {
            e.toString();
        }
        // The dose checks are repeated outside the try so that every first-dose or booster type
        // gets a 15-minute event labelled first_dose with the location, whatever the branch above
        // set. All other types use the computed title, header and duration.
        if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getCovidDose1())) {
            Utils.addCalendarEvent(getActivity(),
                    getString(R.string.first_dose) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location,
                    appointmentDate, location, 15);
        } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getSinopharmDose1())) {
            Utils.addCalendarEvent(getActivity(),
                    getString(R.string.first_dose) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location,
                    appointmentDate, location, 15);
        } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getAstrazenecaDose1())) {
            Utils.addCalendarEvent(getActivity(),
                    getString(R.string.first_dose) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location,
                    appointmentDate, location, 15);
        } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getPfizerDose1())) {
            Utils.addCalendarEvent(getActivity(),
                    getString(R.string.first_dose) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location,
                    appointmentDate, location, 15);
        } else if (appointment.getVisitType().toUpperCase().equals(FlagshipKeys.accessor.getPfizerBoosterDose3())) {
            Utils.addCalendarEvent(getActivity(),
                    getString(R.string.first_dose) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location,
                    appointmentDate, location, 15);
        } else {
            Utils.addCalendarEvent(getActivity(),
                    title + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + headerText,
                    appointmentDate, location, duration);
        }
    }
    /**
     * Appointments that are no longer in the future are refused with a restriction message before
     * the cancel screen opens.
     */
    private void cancelAppointment (int position){

        if (appointments.get(position).isNotFutureTime()) {
            getMainActivity().showMessage(getString(R.string.appointment_cancellation_restriction));
            return;
        }

        PSCancelAppointmentFragment fragment = PSCancelAppointmentFragment.newInstance(appointments.get(position));
        // The first second-dose appointment in the list, matched without regard to case, is handed
        // to the cancel screen as pendingAppointment alongside the one being cancelled.
        for (Appointment app : appointments) {
            if (app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getCovidDose2().toLowerCase())
                    || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getPfizerDose2().toLowerCase())
                    || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getAstrazenecaDose2().toLowerCase())
                    || app.getVisitType().toLowerCase().equals(FlagshipKeys.accessor.getSinopharmDose2().toLowerCase())) {
                fragment.pendingAppointment = app;
                break;
            }
        }

        // After a completed cancellation, the list reloads and the cancel screen is popped, both
        // on the UI thread.
        fragment.setCancelListener(new DashboardNavigator.CompletionListener() {
            @Override
            public void onComplete() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAppointments();
                        DashboardNavigator.getInstance(getActivity()).handleBack();
                    }
                });
            }
        });
        DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
    }

    /**
     * Only redraws the existing adapter, so it relies on an earlier load having created
     * appointmentsAdapter.
     */
    public void onBillingInfoUpdated (BillingInfo billingInfo){
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appointmentsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Always starts from a new list, so null or empty input leaves appointments empty and the
     * empty layout is shown. The past tab keeps every item, while the upcoming tab filters as
     * noted below.
     */
    public void onAppointmentsLoaded (List<Appointment> appointments){
        getMainActivity().hideLoading();
        this.appointments = new ArrayList<>();
        if (appointments != null && !appointments.isEmpty()) {
            for (Appointment appointment : appointments) {
                // The upcoming tab hides remote and video visits whose time has already passed
                if (tabIndex == 0) {
                    if (appointment.getVisitType().toLowerCase().equals("telemedicine remote visit")) {
                        if (appointment.isTimeNotFinished()) {
                            this.appointments.add(appointment);
                        }
                    } else if (appointment.getVisitType().toLowerCase().equals("video visit")) {
                        if (appointment.isVideoVisitTimeNotFinished()) {
                            this.appointments.add(appointment);
                        }
                    } else {
                        this.appointments.add(appointment);
                    }
                } else {
                    this.appointments.add(appointment);
                }
            }
        }



        // Runs after the filtered list is stored, so the payment check sees only appointments the
        // upcoming tab actually shows.
        if (tabIndex == 0)
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    startTelemedicinePayment();
                }
            });

        // The adapter and animation are prepared here, but the adapter is attached inside the
        // UI-thread block below.
        appointmentsAdapter = new AppointmentAdapter(tabIndex, this.appointments, adapterListener);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down);

        recyclerView.setLayoutAnimation(controller);
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(appointmentsAdapter);
                // The qualified field is needed because the method parameter shadows it. The
                // payment notice appears only on the upcoming tab when at least one item is
                // listed.
                if (PSAppointmentsFragment.this.appointments.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTextView.setText(getString(tabIndex == 0 ? R.string.no_appointments_found : R.string.no_appointments_history_found));
                    appointmentPaymentNotice.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    appointmentPaymentNotice.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
    /**
     * A null key before this call means a fresh start, so the list is replaced; otherwise the page
     * is appended. For example, a first call with 10 items and key k gives 10 items with key k,
     * and a second call with 10 items and no key gives 20 items, after which paging stops.
     */
    public void onMoreAppointmentsLoaded (List < Appointment > appointments, String key){
        getMainActivity().hideLoading();
        if (paginationKey == null) this.appointments = new ArrayList<>();
        // Updated before the UI block runs, so that block sees the new key.
        paginationKey = key;
        if (appointments != null && !appointments.isEmpty()) {
            for (Appointment appointment : appointments) {
                this.appointments.add(appointment);
            }
        }

        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This reads the key already updated above, so the adapter is rebuilt when the
                // server returned no further key or no adapter exists yet. Otherwise the existing
                // adapter is refilled in place.
                if (paginationKey == null || appointmentsAdapter == null) {
                    appointmentsAdapter = new AppointmentAdapter(tabIndex, PSAppointmentsFragment.this.appointments, adapterListener);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down);
                    recyclerView.setLayoutAnimation(controller);
                    recyclerView.setAdapter(appointmentsAdapter);
                } else {
                    appointmentsAdapter.setItems(PSAppointmentsFragment.this.appointments);
                    appointmentsAdapter.setMode(tabIndex);
                    appointmentsAdapter.notifyDataSetChanged();
                }
                if (PSAppointmentsFragment.this.appointments.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTextView.setText(getString(tabIndex == 0 ? R.string.no_appointments_found : R.string.no_appointments_history_found));
                    appointmentPaymentNotice.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    appointmentPaymentNotice.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    /**
     * Opens the video overlay with the returned room key, portal and extra data, plus isVideoVisit
     * from the last onVideoClick rather than from this appointment.
     */
    public void onTelemedicineKeyLoaded (GetTelemedicineKey telemedicineKey, Appointment appointment){
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TelemedicineTCFragment fragment = TelemedicineTCFragment.newInstance(
                        appointment,
                        telemedicineKey.getRoomKey(),
                        telemedicineKey.getPortal(),
                        telemedicineKey.getExtData(), isVideoVisit
                );

                DashboardNavigator.getInstance(getActivity()).showOverlay(fragment);
            }
        });
    }

    /**
     * Logs the message, hides loading and then shows the text to the user on the UI thread.
     */
    public void showError (String errorMessage){
        Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showMessage(errorMessage);
            }
        });
    }
    @Override
    public void onStart () {
        super.onStart();
        // EventBus throws when a subscriber registers twice, and this catch keeps onStart from
        // failing in that case.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread while registered. Only EVENT_REFRESH_APPOINTMENTS reloads the
     * current tab; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (MessageEvent event){
        if (event.key == MessageEvent.EVENT_REFRESH_APPOINTMENTS) {
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAppointments();
                }
            });
        }
    }
    @Override
    public void onStop ()
    {
        super.onStop();
        // Pairs with the registration in onStart, so refresh events stop while the fragment is not
        // started.
        EventBus.getDefault().unregister(this);
    }
}
