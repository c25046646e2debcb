/*
 * Shows one upcoming appointment and lets the patient act on it: call the clinic, add it to the
 * device calendar, cancel, reschedule, or pay for or join a video visit. newInstance stores the
 * Appointment. Once the view exists, onActivityCreated binds the views and runs
 * bindAppointmentDetails, which fills the text and picks the visible buttons from the visit type
 * and the payment and reschedulable flags. Clicks go through the @OnClick methods into private
 * actions that either open overlay fragments through DashboardNavigator or ask the presenter for a
 * video room, whose answer arrives in openTelemedicine or showErrorMessage. Between onStart and
 * onStop the fragment listens on the default EventBus, so a refresh event can rewrite the
 * appointment's date and time and rebind the screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.TelemedicineTCFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.UpcomingAppointmentDetailsPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.Utils.Logger;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PSUpcomingAppointmentDetailsFragment extends ToolBarFragment {

    @BindView(R.id.appointmentTextView)
    public TextView appointmentTextView;
    /**
     * Read only by cancelAppointment: when it is non-null, it is handed to the cancel screen as
     * its pendingAppointment.
     */
    Appointment originalAppointment;
    @BindView(R.id.callButton)
    public Button callButton;
    @BindView(com.brivitra.patientengagement.questionnaires.R.id.cancel_button)
    public Button cancelButton;
    /**
     * Set through setCancelListener and run after a cancel completes, once this screen has been
     * popped; it may stay null, and the call site checks for that.
     */
    DashboardNavigator.CompletionListener cancelCompleteListener;
    @BindView(R.id.dayTextView)
    public TextView dayTextView;
    @BindView(R.id.facility_job_text)
    public TextView facilitySubtitleTextView;
    @BindView(R.id.facility__text)
    public TextView facilityTextView;
    @BindView(R.id.month_text)
    public TextView monthTextView;
    @BindView(R.id.more_button)
    public Button moreButton;
    @BindView(R.id.more_buttons_layout)
    public LinearLayout moreButtonsLayout;
    @BindView(R.id.titleTextView)
    public TextView professionalTextView;
    @BindView(R.id.reason_text)
    public TextView reasonTextView;
    @BindView(R.id.reschedule_button)
    public Button rescheduleButton;
    @BindView(R.id.reschedule_button_two)
    public Button rescheduleButtonTwo;
    @BindView(R.id.statusTextView)
    public TextView statusTextView;
    @BindView(R.id.timeTextView)
    public TextView timeTextView;
    @BindView(R.id.videoButton)
    public Button videoButton;
    @BindView(R.id.visitVideoButton)
    public Button visitVideoButton;
    @BindView(R.id.year_text)
    public TextView yearTextView;
    @BindView(R.id.addToCalendarButton)
    public Button addToCalendarButton;
    @BindView(R.id.beforeYouGoLayout)
    public LinearLayout beforeYouGoLayout;
    @BindView(R.id.beforeYouGoTextView)
    public TextView beforeYouGoTextView;
    @BindView(R.id.buttonsLayout)
    public LinearLayout buttonsLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * Set by newInstance and changed in place by refresh events. Every action method dereferences
     * it without a check; only bindAppointmentDetails returns early when it is null.
     */
    private Appointment appointment;
    private UpcomingAppointmentDetailsPresenter presenter = new UpcomingAppointmentDetailsPresenter(this);

    /**
     * Sets the plain text first; the Covid/flu branch further down then overwrites some of those
     * views, so that order must be kept. Each branch sets only some views' visibility, and the
     * rest keep the state they had before. For example, the telemedicine branch leaves
     * visitVideoButton, cancelButton and addToCalendarButton untouched. It runs on the first bind
     * and again after each refresh event.
     */
    private void bindAppointmentDetails() {
        if (this.appointment == null) {
            return;
        }
        // Any current language other than en gets the Arabic specialty and location fields.
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        this.appointmentTextView.setText(isEnglish.booleanValue() ? this.appointment.getSpecialty() : this.appointment.getSpecialtyArabic());
        this.reasonTextView.setText(this.appointment.getVisitType());
        this.dayTextView.setText(this.appointment.getDay());
        this.monthTextView.setText(this.appointment.getMonth());
        this.yearTextView.setText(this.appointment.getYear());
        this.timeTextView.setText(this.appointment.getTime());
        this.professionalTextView.setText(this.appointment.getTreatingDoctor());
        this.facilityTextView.setText(isEnglish.booleanValue() ? this.appointment.getLocation() : this.appointment.getLocationArabic());
        this.facilitySubtitleTextView.setText(isEnglish.booleanValue() ? this.appointment.getSpecialty() : this.appointment.getSpecialtyArabic());
        String clinicContact = this.appointment.getClinicContact();
        // The call button is shown only when there is a contact number, so the normal click path
        // never dials an empty number.
        if (clinicContact == null || clinicContact.isEmpty()) {
            this.callButton.setVisibility(View.GONE);
        } else {
            this.callButton.setVisibility(View.VISIBLE);
        }
        // Visit types are matched as fixed lowercase phrases. A null visit type throws here. Both
        // callers catch the exception, so the views set above keep their new text and the rest
        // keep their earlier state.
        boolean isTelemedicine = this.appointment.getVisitType().toLowerCase().equals("telemedicine remote visit");
        boolean isCovidTestVisit = this.appointment.getVisitType().toLowerCase().equals("drive thru cvd") || this.appointment.getVisitType().toLowerCase().equals("walk in") || this.appointment.getVisitType().toLowerCase().equals("flu vaccination");
        boolean isVideoVisit = this.appointment.getVisitType().toLowerCase().equals("video visit");
        // Telemedicine puts cancel and calendar behind the "more" menu, next to the video button
        // and the second reschedule button. That button shows even when the appointment is not
        // reschedulable, so rescheduleAppointment does the real check.
        if (isTelemedicine) {
            this.buttonsLayout.setVisibility(View.GONE);
            this.moreButtonsLayout.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.videoButton.setVisibility(View.VISIBLE);
            this.rescheduleButtonTwo.setVisibility(View.VISIBLE);
            this.beforeYouGoLayout.setVisibility(View.GONE);
        } else if (isVideoVisit) {
            this.visitVideoButton.setVisibility(View.VISIBLE);
            this.buttonsLayout.setVisibility(View.VISIBLE);
            this.moreButtonsLayout.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.addToCalendarButton.setVisibility(View.VISIBLE);
            this.rescheduleButton.setVisibility(View.GONE);
            this.beforeYouGoLayout.setVisibility(View.GONE);
        } else {
            this.buttonsLayout.setVisibility(View.VISIBLE);
            this.moreButtonsLayout.setVisibility(View.GONE);
            this.addToCalendarButton.setVisibility(View.VISIBLE);
            this.rescheduleButtonTwo.setVisibility(View.GONE);
            // This is the default for in-person visits; the dose check below can still hide the
            // button.
            this.rescheduleButton.setVisibility(this.appointment.isReschedulable() ? View.VISIBLE : View.GONE);
            // Covid-test and flu types replace the specialty with a fixed "Covid-19" label and
            // show the treating doctor in the facility slot. The before-you-go text is set here,
            // but this branch does not change that layout's visibility.
            if (isCovidTestVisit) {
                this.appointmentTextView.setText(isEnglish.booleanValue() ? "Covid-19" : "كوفيد-19");
                this.beforeYouGoTextView.setText(getString(R.string.before_you_go_covid_test));
                this.facilitySubtitleTextView.setText(isEnglish ? "Covid-19" : "كوفيد-19");
                this.facilityTextView.setText(this.appointment.getTreatingDoctor());
            }
            // The upper-cased visit type is compared with the dose keys from
            // FlagshipKeys.ACCESSOR. Any listed dose or booster hides reschedule, which overrides
            // the setting above.
            String upperCase = this.appointment.getVisitType().toUpperCase();
            if (upperCase.equals(FlagshipKeys.ACCESSOR.getCovidDose1()) || upperCase.equals(FlagshipKeys.ACCESSOR.getCovidDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getPfizerDose1()) || upperCase.equals(FlagshipKeys.ACCESSOR.getPfizerDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getAstrazenecaDose1()) || upperCase.equals(FlagshipKeys.ACCESSOR.getAstrazenecaDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getSinopharmDose1()) || upperCase.equals(FlagshipKeys.ACCESSOR.getSinopharmDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getPfizerBoosterDose3())) {
                this.rescheduleButton.setVisibility(View.GONE);
            }
            // Only the second-dose keys also hide cancel; first doses and the booster keep it.
            if (upperCase.equals(FlagshipKeys.ACCESSOR.getCovidDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getPfizerDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getAstrazenecaDose2()) ||
                    upperCase.equals(FlagshipKeys.ACCESSOR.getSinopharmDose2())) {
                this.cancelButton.setVisibility(View.GONE);
            }
        }
        // Both video buttons first get "pay now" with a card icon. They switch to "join video
        // call" with a video icon under the same condition that startVideoVisit uses to choose its
        // joining path, so the label matches what a click will do.
        try {
            this.videoButton.setText(R.string.pay_now);
            this.visitVideoButton.setText(R.string.pay_now);
            this.videoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_credit_card, 0);
            this.visitVideoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_credit_card, 0);
            if (isVideoVisit || this.appointment.isPayed()) {
                this.videoButton.setText(R.string.join_video_call);
                this.visitVideoButton.setText(R.string.join_video_call);
                this.videoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_video_call, 0);
                this.visitVideoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_video_call, 0);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Past appointments and non-reschedulable ones get the same error text. A telemedicine visit
     * is also refused when isNot10MinutesBefore() is true. Otherwise the reschedule overlay opens
     * and is told whether the visit is telemedicine.
     */
    private void rescheduleAppointment() {
        if (this.appointment.isNotFutureTime()) {
            getMainActivity().showErrorDialog(getString(R.string.not_allowed_reschedule_past_appointment));
        } else if (this.appointment.isReschedulable()) {
            boolean isTelemedicine = this.appointment.getVisitType().toLowerCase().equals("telemedicine remote visit");
            if (this.appointment.isNot10MinutesBefore() && isTelemedicine) {
                getMainActivity().showErrorDialog(getString(R.string.not_allowed_reschedule_past_appointment));
            } else {
                DashboardNavigator.getInstance(getActivity()).showOverlay(PSRescheduleAppointmentFragment.newInstance(this.appointment, isTelemedicine));
            }
        } else {
            getMainActivity().showErrorDialog(getString(R.string.not_allowed_reschedule_past_appointment));
        }
    }

    /**
     * The items come from R.array.cancel_calendar: index 0 cancels and index 1 adds to the
     * calendar; any other index only closes the dialog. The dialog is dismissed before the action
     * so that the cancel overlay does not open beneath it.
     */
    private void showMoreOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.manage_appointment);
        builder.setItems(getResources().getStringArray(R.array.cancel_calendar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (which == 0) {
                    PSUpcomingAppointmentDetailsFragment.this.cancelAppointment();
                } else if (which == 1) {
                    PSUpcomingAppointmentDetailsFragment.this.addToCalendar();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Uses the same test as the button label. A video visit or a paid visit that has not started
     * gets a notice and stops there. Otherwise the loading indicator is shown and the presenter is
     * asked for a room key. An unpaid visit is checked in order: missing billing info, in
     * progress, time passed. Only when none of these applies do the payment instructions open.
     */
    private void startVideoVisit() {
        String appointmentDateTime = "";
        if (this.appointment.getVisitType().toLowerCase().equals("video visit") || this.appointment.isPayed()) {
            if (this.appointment.isNotYetStarted()) {
                getMainActivity().showAlertDialog(1, getString(R.string.dear_customer), "", getString(R.string.video_call_not_started_message), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PSUpcomingAppointmentDetailsFragment.this.getMainActivity().dismissAlertDialog();
                    }
                });
                return;
            }
            getMainActivity().showLoading();
            try {
                // Turns the stored day/month, 24-hour text into month/day, 12-hour text with
                // AM/PM. If parsing fails, the exception is caught and an empty string is passed
                // on.
                appointmentDateTime = Utils.Dates.formatDate(Utils.Dates.parseDate(this.appointment.getAppointmentDate() + " " + this.appointment.getAppointmentTime(), "dd/MM/yyyy HH:mm:ss"), "MM/dd/yyyy hh:mm a");
            } catch (Exception unused) {
            }
            // The loading indicator shown above stays up until openTelemedicine or
            // showErrorMessage hides it.
            this.presenter.loadRoomKey(this.appointment, this.appointment.getHealthCardNumber(), this.appointment.getEpicApptId(), "2", this.appointment.getEpicApptId(), appointmentDateTime, this.appointment.getVisitType());
        } else if (this.appointment.getBillingInfo() == null) {
            // A missing billing record shows the shared message mapped to error code -99.
            getMainActivity().showAlertDialog(2, getString(R.string.error), null, ServiceEndpoints.ErrorMessages.getErrorMessage(-99), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PSUpcomingAppointmentDetailsFragment.this.getMainActivity().dismissAlertDialog();
                }
            });
        } else if (this.appointment.isInProgress()) {
            getMainActivity().showAlertDialog(1, getString(R.string.in_progress_appointment_title), null, getString(R.string.please_wait_doctor_joins), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PSUpcomingAppointmentDetailsFragment.this.getMainActivity().dismissAlertDialog();
                }
            });
        } else if (this.appointment.isNotFutureTime()) {
            getMainActivity().showAlertDialog(2, getString(R.string.error), null, getString(R.string.video_visit_time_passed), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PSUpcomingAppointmentDetailsFragment.this.getMainActivity().dismissAlertDialog();
                }
            });
        } else {
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.top_container, PSTelemedicinePaymentInstructionsFragment.newInstance(1, this.appointment));
        }
    }

    @OnClick({R.id.addToCalendarButton})
    void addToCalendarSubmit() {
        addToCalendar();
    }

    @OnClick({R.id.callButton})
    void callFacilitySubmit() {
        callFacility();
    }

    @OnClick({com.brivitra.patientengagement.questionnaires.R.id.cancel_button})
    void cancelAppointmentSubmit() {
        cancelAppointment();
    }

    @OnClick({R.id.facility_layout})
    void facilityDetailsSubmit() {
    }

    @OnClick({R.id.more_button})
    void moreButtonSubmit() {
        showMoreOptions();
    }

    /**
     * ButterKnife.bind must run first, because setupToolbar and bindAppointmentDetails both use
     * bound views. An exception from bindAppointmentDetails is caught, so the screen still opens
     * with whatever had been filled in.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ButterKnife.bind(this, getView());
        setupToolbar();
        try {
            bindAppointmentDetails();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_ps_upcoming_appointment_details, viewGroup, false);
    }

    /**
     * Only EVENT_REFRESH_APPOINTMENTS is handled, and its value must be a String array of date
     * then time. A wrong type or a short array skips the date update, but the views are still
     * rebound. Delivery is already on the main thread, so runOnUiThread runs the block at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.key == MessageEvent.EVENT_REFRESH_APPOINTMENTS) {
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] values = (String[]) messageEvent.value;
                        PSUpcomingAppointmentDetailsFragment.this.appointment.setAppointmentDate(values[0]);
                        PSUpcomingAppointmentDetailsFragment.this.appointment.setAppointmentTime(values[1]);
                    } catch (Exception unused) {
                    }
                    try {
                        PSUpcomingAppointmentDetailsFragment.this.bindAppointmentDetails();
                    } catch (Exception unused2) {
                    }
                }
            });
        }
    }

    /**
     * Request code 8 matches the request made in callFacility. Only a single granted result
     * retries the call. Anything else, including the empty result of a cancelled request, shows
     * the denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 8) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callFacility();
            } else {
                Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registration here is paired with unregistration in onStop, so refresh events reach this
     * screen only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.reschedule_button})
    void rescheduleAppointmentSubmit() {
        rescheduleAppointment();
    }

    @OnClick({R.id.reschedule_button_two})
    void rescheduleAppointmentTwoSubmit() {
        rescheduleAppointment();
    }

    /**
     * Must be set before the user cancels; it is read when the cancel screen reports completion.
     */
    public void setCancelListener(DashboardNavigator.CompletionListener completionListener) {
        this.cancelCompleteListener = completionListener;
    }

    /**
     * An answer that comes once the screen has left its activity (recreated on rotation) is
     * dropped, here and in openTelemedicine.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        if (getActivity() == null) return;
        // Hides the loading indicator that startVideoVisit showed before the error dialog is
        // posted.
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                PSUpcomingAppointmentDetailsFragment.this.getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    @OnClick({R.id.videoButton})
    void videoButtonSubmit() {
        startVideoVisit();
    }

    @OnClick({R.id.visitVideoButton})
    void visitVideoButtonSubmit() {
        startVideoVisit();
    }

    /**
     * The location falls back to the facility name when the current language's location is empty.
     * Durations: 20 minutes by default, 10 for Covid-test and flu types, 15 for first doses and
     * the booster. Example, a flu vaccination: titleDetail stays the drive-through Covid test
     * string (only "walk in" changes it), titleLabel becomes the flu vaccination string, and the
     * duration is 10.
     */
    private void addToCalendar() {
        String specialty = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? this.appointment.getSpecialty() : this.appointment.getSpecialtyArabic();
        Date startDate = Utils.Dates.parseDate(this.appointment.getAppointmentDate() + " " + this.appointment.getAppointmentTime(), "dd/MM/yyyy HH:mm:ss");
        String location = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? this.appointment.getLocation() : this.appointment.getLocationArabic();

        if (location == null || location.equals("")) {
            location = this.appointment.getFacilityName();
        }
        String titleLabel = getActivity().getString(R.string.medical_appointment);
        String titleDetail = specialty;
        int durationMinutes = 20;
        try {
            if (this.appointment.getVisitType().toLowerCase().equals("drive thru cvd") || this.appointment.getVisitType().toLowerCase().equals("walk in") || this.appointment.getVisitType().toLowerCase().equals("flu vaccination")) {
                titleDetail = getString(R.string.drive_through_covid_test);
                if (this.appointment.getVisitType().toLowerCase().equals("walk in")) {
                    titleDetail = getString(R.string.walk_in_covid_test);
                }
                titleLabel = getString(R.string.covid_drive_through_test);
                if (this.appointment.getVisitType().toLowerCase().equals("flu vaccination")) {
                    titleLabel = getString(R.string.flu_vaccination);
                }
                durationMinutes = 10;
            } else if (this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getCovidDose1()) ||
                    this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getSinopharmDose1()) ||
                    this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getAstrazenecaDose1()) ||
                    this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getPfizerDose1()) ||
                    this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getPfizerBoosterDose3())) {
                titleDetail = getString(R.string.covid_vaccination);
                titleLabel = getString(R.string.covid_vaccination);
                durationMinutes = 15;
            }
        } catch (Exception unused) {
        }
        // The dose test runs again here so that vaccine events put the location, not titleDetail,
        // in the title and always last 15 minutes.
        if (this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getCovidDose1()) ||
                this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getSinopharmDose1()) ||
                this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getAstrazenecaDose1()) ||
                this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getPfizerDose1()) ||
                this.appointment.getVisitType().toUpperCase().equals(FlagshipKeys.ACCESSOR.getPfizerBoosterDose3())) {
            // The name comes from the dependent currently selected in PatientServicesManager, not
            // from the appointment.
            Utils.addCalendarEvent(getActivity(), getString(R.string.covid_vaccination) + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + location, startDate, location, 15);
        } else {
            Utils.addCalendarEvent(getActivity(), titleLabel + " - " + PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName() + " - " + titleDetail, startDate, location, durationMinutes);
        }
    }

    /**
     * Without CALL_PHONE it asks for the permission with code 8 and returns;
     * onRequestPermissionsResult calls this method again once the permission is granted.
     * ACTION_CALL dials at once, and a failure to start it is only printed.
     */
    private void callFacility() {
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 8);
            return;
        }
        try {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.appointment.getClinicContact())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Past appointments are refused up front. Otherwise the cancel overlay opens. When it
     * completes, this screen is popped with handleBack first, and cancelCompleteListener is told
     * afterwards, both on the UI thread.
     */
    private void cancelAppointment() {
        if (this.appointment.isNotFutureTime()) {
            getMainActivity().showErrorDialog(getString(R.string.not_allowed_cancel_past_appointment));
            return;
        }
        PSCancelAppointmentFragment cancelFragment = PSCancelAppointmentFragment.newInstance(this.appointment);
        if (this.originalAppointment != null) {
            cancelFragment.pendingAppointment = this.originalAppointment;
        }
        cancelFragment.setCancelListener(new DashboardNavigator.CompletionListener() {
            @Override
            public void onComplete() {
                PSUpcomingAppointmentDetailsFragment.this.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardNavigator.getInstance(PSUpcomingAppointmentDetailsFragment.this.getActivity()).handleBack();
                        DashboardNavigator.CompletionListener listener = PSUpcomingAppointmentDetailsFragment.this.cancelCompleteListener;
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        });
        DashboardNavigator.getInstance(getActivity()).showOverlay(cancelFragment);
    }

    /**
     * Hides the loading indicator from startVideoVisit and opens the telemedicine overlay with the
     * room key, portal and extra data from the key response. It uses the appointment argument
     * rather than the field and flags whether that appointment is a video visit.
     */
    public void openTelemedicine(final GetTelemedicineKey getTelemedicineKey, final Appointment appointment) {
        if (getActivity() == null) return;
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(PSUpcomingAppointmentDetailsFragment.this.getActivity()).showOverlay(TelemedicineTCFragment.newInstance(appointment, getTelemedicineKey.getRoomKey(), getTelemedicineKey.getPortal(), getTelemedicineKey.getExtData(), appointment.getVisitType().toLowerCase().equals("video visit")));
            }
        });
    }

    /**
     * Back-arrow toolbar style with the logo and left button shown, the right button hidden, and
     * the details title.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        this.dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        this.titleText.setText(getString(R.string.appointment_details_title));
    }

    /**
     * The appointment is kept only in the field, not in the arguments bundle. An instance built
     * without this factory therefore has a null appointment, and bindAppointmentDetails returns
     * early for it.
     */
    public static PSUpcomingAppointmentDetailsFragment newInstance(Appointment appointment) {
        PSUpcomingAppointmentDetailsFragment fragment = new PSUpcomingAppointmentDetailsFragment();
        fragment.appointment = appointment;
        return fragment;
    }
}
