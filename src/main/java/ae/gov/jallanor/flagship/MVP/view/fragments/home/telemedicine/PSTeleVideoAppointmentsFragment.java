/*
 * Lists the selected patient's upcoming telemedicine remote visits and routes each card action to
 * its own screen. onActivityCreated binds the views, picks the selected dependent and starts a
 * load through the presenter using the session's health card. showAppointments then keeps only the
 * remote visits that have not finished, rebuilds the adapter and checks the payment status of the
 * first active one. The card listener handles reschedule, cancel, calendar, details and video
 * taps, and each tap's position indexes into the shared appointments list. EventBus refresh events
 * reload the list only between onStart and onStop.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCancelAppointmentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRescheduleAppointmentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSTelemedicinePaymentInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSUpcomingAppointmentDetailsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.AppointmentAdapter;
import ae.gov.jallanor.flagship.presenters.TeleVideoAppointmentsPresenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PSTeleVideoAppointmentsFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    @BindView(R.id.recyclerLayout)
    RelativeLayout recyclerLayout;
    @BindView(R.id.callTextView)
    TextView callTextView;
    @BindView(R.id.title)
    TextView titleText;

    /**
     * The public methods showAppointments, onBillingInfoReceived, openTelemedicineRoom and
     * showError each hide the loading indicator that the matching request showed.
     */
    TeleVideoAppointmentsPresenter presenter = new TeleVideoAppointmentsPresenter(this);
    // the appointments adapter
    AppointmentAdapter adapter;
    // the list of appointments
    List<Appointment> appointments = new ArrayList<>();

    /**
     * Receives card actions from the adapter; every position argument is an index into
     * appointments.
     */
    private AppointmentAdapter.AppointmentListener  listener = new AppointmentAdapter.AppointmentListener() {


        // Checks run in order: a past appointment is refused first, then a non-reschedulable one;
        // a reschedulable one needs the network and must also pass the ten-minute check if it is a
        // remote visit. Every refusal shows the same past-appointment message.
        @Override public void onReschedule(int position) {

            if(appointments.get(position).isNotFutureTime())
            {
                getMainActivity().showErrorMessage(getString(R.string.not_allowed_reschedule_past_appointment));
                return;
            }

            if(appointments.get(position).isReschedulable())
            {
                if(!getMainActivity().isNetworkAvailable()) return;

                // Lower-casing makes the comparison case-insensitive, so "Telemedicine Remote
                // Visit" also matches.
                boolean isTelemedicine = appointments.get(position).getVisitType().toLowerCase().equals("telemedicine remote visit");

                if(appointments.get(position).isNot10MinutesBefore() && isTelemedicine)
                {
                    getMainActivity().showErrorMessage(getString(R.string.not_allowed_reschedule_past_appointment));
                    return;
                }

                DashboardNavigator.getInstance(getActivity()).pushFragment(PSRescheduleAppointmentFragment.newInstance(appointments.get(position), true));
            }
            else
            {
                getMainActivity().showErrorMessage(getString(R.string.not_allowed_reschedule_past_appointment));
            }
        }

        @Override public void onCancel(int position) {
            cancelAppointment(position);
        }

        @Override public void onAddToCalendar(int position) {
            addToCalendar(position);
        }

        @Override public void onCardClick(int position) {

            PSUpcomingAppointmentDetailsFragment fragment = PSUpcomingAppointmentDetailsFragment.newInstance(appointments.get(position));
            // When a cancellation finishes from the details screen, the list is reloaded so the
            // cancelled card disappears.
            fragment.setCancelListener(new DashboardNavigator.CompletionListener() {
                @Override public void onComplete() {
                    // Posted to the UI thread so the reload and its loading indicator run there,
                    // whichever thread calls onComplete.
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            loadAppointments();
                        }
                    });
                }
            });
            DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
        }

        @Override public void onMoreClick(int position) {
            showActionDialog(position);
        }

        @Override public void onViewVisit(int position) {

        }

        @Override public void onPastAppointmentClick(int position) {

        }

        // For an unpaid appointment, missing billing info, an in-progress visit or a past time
        // each ends in a dialog; otherwise the payment instructions screen opens. For a paid
        // appointment, a visit that has not started shows a notice; otherwise a room key is
        // requested.
        @Override public void onVideoClick(final int position) {
            // check internet connection
            if(!getMainActivity().isNetworkAvailable()) return;

            final Appointment appointment = appointments.get(position);

            if(!appointment.isPayed())
            {
                if(appointment.getBillingInfo() == null)
                {
                    getMainActivity().showAlertDialog(2, getString(R.string.error), null, ServiceEndpoints.ErrorMessages.getErrorMessage(-99), getString(R.string.ok), new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            getMainActivity().dismissAlertDialog();
                        }
                    });
                }
                else if(appointment.isInProgress())
                {
                    getMainActivity().showAlertDialog(1, getString(R.string.in_progress_appointment_title), null, getString(R.string.please_wait_doctor_joins), getString(R.string.ok), new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            getMainActivity().dismissAlertDialog();
                        }
                    });
                }
                else if(appointment.isNotFutureTime())
                {
                    getMainActivity().showAlertDialog(2, getString(R.string.error), null, getString(R.string.video_visit_time_passed), getString(R.string.ok), new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            getMainActivity().dismissAlertDialog();
                        }
                    });
                }
                else
                {
                    // Mode 1 opens payment instructions for this existing appointment, unlike mode
                    // 0, which the booking button uses with no appointment.
                    DashboardNavigator.getInstance(getActivity()).showFragmentInContainer(R.id.container, PSTelemedicinePaymentInstructionsFragment.newInstance(1, appointment));
                }
            }
            else {
                if(appointment.isNotYetStarted())
                {
                    getMainActivity().showAlertDialog(1, getString(R.string.dear_customer), "", getString(R.string.video_call_not_started_message), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMainActivity().dismissAlertDialog();
                        }
                    });
                }
                else
                {
                    getMainActivity().showLoading();

                    // If parsing fails the exception is swallowed and the request still goes out
                    // with an empty date. On success the day-first 24-hour text becomes
                    // month-first 12-hour text, so 14:30:00 turns into 02:30 PM.
                    String formattedDate = "";
                    try {
                        String dateIn = appointment.getAppointmentDate()+" "+appointment.getAppointmentTime();
                        Date date = Utils.DateUtils2.parseDate(dateIn, "dd/MM/yyyy HH:mm:ss");
                        formattedDate = Utils.DateUtils2.formatDate(date, "MM/dd/yyyy hh:mm a");
                    } catch (Exception e) {
                    }

                    // The loading indicator shown above stays up until openTelemedicineRoom or
                    // showError hides it.
                    presenter.loadRoomKey(appointment, appointment.getHealthCardNumber(), appointment.getEpicApptId(), "2", appointment.getEpicApptId(), formattedDate, appointment.getVisitType());
                }
            }
        }
    };

    private void configureToolbar() {
        // Uses the back-button style and hides the right-hand button; the title always reads as
        // the video consultation screen.
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        titleText.setText(R.string.doctor_video_consultation);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        dhaLogoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Without a health card in the session, no request is sent, and the dialog's OK button pops
     * the navigation stack back to the home dashboard. Otherwise loading is shown and the
     * presenter is asked for upcoming appointments.
     */
    private void loadAppointments() {
        String healthCardNumber = SessionManager.getInstance(getActivity()).getUserHealthCard();
        if(healthCardNumber == null)
        {
            getMainActivity().showAlertDialog(1, getString(R.string.health_card_required_title), null, getString(R.string.health_card_required_message), getString(R.string.ok), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    getMainActivity().dismissAlertDialog();
                    DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                }
            });
            return;
        }
        getMainActivity().showLoading();
        presenter.loadUpcomingAppointments(healthCardNumber);
    }

    /**
     * The layout manager is attached before the network check, so the list is ready even offline;
     * when offline no load starts and the list stays empty.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // check internet connection
        if(!getMainActivity().isNetworkAvailable()) return;

        loadAppointments();
    }


    /**
     * Both strings go into the arguments bundle, so they survive when the fragment is recreated.
     */
    public static PSTeleVideoAppointmentsFragment newInstance(String param1, String param2) {
        PSTeleVideoAppointmentsFragment fragment = new PSTeleVideoAppointmentsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Item indexes 0 and 1 map to cancel and add-to-calendar, so they must match the order of
     * entries in R.array.cancel_calendar.
     */
    private void showActionDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.manage_appointment);
        builder.setItems(getResources().getStringArray(R.array.cancel_calendar), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int item) {
                dialogInterface.dismiss();
                if( item == 0){
                    cancelAppointment(position);
                }
                else if(item == 1) {
                    addToCalendar(position);
                }
            }
        });

        builder.create().show();
    }

    /**
     * Builds an event titled "<medical appointment> - <dependent name> - <specialty>", using
     * English or Arabic specialty and location according to the current language. The trailing 20
     * is passed to addCalendarEvent. Any exception, such as an unparsable date or no selected
     * dependent, silently skips the event.
     */
    private void addToCalendar(int position) {
        try {
            Appointment appointment = appointments.get(position);
            String selectedText = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ?
                    appointment.getSpecialty() : appointment.getSpecialtyArabic();
            String dateToAdd = appointment.getAppointmentDate() + " " + appointment.getAppointmentTime();
            Date eventDate = Utils.DateUtils2.parseDate(dateToAdd, "dd/MM/yyyy HH:mm:ss");

            String location = (FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?
                    appointment.getLocation() : appointment.getLocationArabic());

            // Falls back to the facility name when the localized location is null or empty.
            if (location == null || location.equals("")) location = appointment.getFacilityName();

            Utils.addCalendarEvent(getActivity(), getActivity().getString(R.string.medical_appointment)+" - "+PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName()+" - "+selectedText, eventDate, location, 20);
        }catch (Exception e) {
        }
    }

    /**
     * Without CALL_PHONE permission it requests the permission with code 8, and
     * onRequestPermissionsResult calls back in once it is granted. With permission it places the
     * call directly and shows a toast if the intent cannot start.
     */
    private void dialHospital() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
        }
        else
        {
            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:800342"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Only request code 8 is handled, and it succeeds only when exactly one result came back
     * granted. In that case dialHospital runs again and now takes the call branch.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 8: {

                if (grantResults.length == 1&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialHospital();
                } else {
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * A past appointment is refused. Otherwise the cancel screen opens, and when it completes the
     * list is reloaded and the cancel screen is closed.
     */
    private void cancelAppointment(int position) {
        if(appointments.get(position).isNotFutureTime())
        {
            getMainActivity().showErrorMessage(getString(R.string.not_allowed_cancel_past_appointment));
            return;
        }

        PSCancelAppointmentFragment fragment = PSCancelAppointmentFragment.newInstance(appointments.get(position));
        fragment.setCancelListener(new DashboardNavigator.CompletionListener() {
            @Override public void onComplete() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        loadAppointments();
                        // Runs after the reload is started, so returning from the cancel screen
                        // shows the loading state for the fresh list.
                        DashboardNavigator.getInstance(getActivity()).handleBack();
                    }
                });
            }
        });
        DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
    }

    /**
     * Picks the first appointment, in list order, that is still active under its own visit-type
     * rule: isTimeNotFinished for remote visits and isVideoVisitTimeNotFinished for video visits.
     * Other types are skipped. If nothing matches, no request is made and no loading indicator is
     * shown.
     */
    private void startPayment() {
        if(appointments == null || appointments.isEmpty()) return;

        Appointment appointment = null;

        for (Appointment appt : appointments) {
            if(appt.getVisitType().toLowerCase().equals("telemedicine remote visit"))
            {
                if(appt.isTimeNotFinished())
                {
                    appointment = appt;
                    break;
                }
            }
            else if(appt.getVisitType().toLowerCase().equals("video visit"))
            {
                if(appt.isVideoVisitTimeNotFinished())
                {
                    appointment = appt;
                    break;
                }
            }
        }


        if(appointment != null) {
            final Appointment finalAppointment = appointment;
            getMainActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    getMainActivity().showLoading();
                }
            });

            // Uses the health card of the dependent chosen in onActivityCreated, together with the
            // appointment's department.
            presenter.loadPaymentStatus(PaymentManager.getServiceCode(1), finalAppointment, PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(), finalAppointment.getDepartmentId());
        }
    }

    /**
     * Only one video appointment is allowed at a time: any listed appointment blocks booking. With
     * none, Utils.initialFlag is reset and the payment instructions screen opens in mode 0 with no
     * appointment.
     */
    @OnClick void onClickBookAppointment() {
        if(appointments != null && !appointments.isEmpty())
        {
            getMainActivity().showErrorMessage(getString(R.string.one_video_appointment_at_a_time));
        }
        else
        {
            Utils.initialFlag = false;
            DashboardNavigator.getInstance(getActivity()).showFragment(PSTelemedicinePaymentInstructionsFragment.newInstance(0, null));
        }
    }

    /**
     * Hides loading and redraws the current adapter on the UI thread, so the cards reflect the
     * status fetched by startPayment.
     */
    public void onBillingInfoReceived(BillingInfo billingInfo) {
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps only remote visits whose time is not finished. For example, a video visit, a finished
     * remote visit and an active remote visit reduce to just the last one. It then schedules the
     * payment check, builds a new adapter and switches between the list and the empty layout.
     */
    public void showAppointments(List<Appointment> appointments) {
        getMainActivity().hideLoading();
        this.appointments = new ArrayList<>();

        if(appointments != null && !appointments.isEmpty()) {

            for(Appointment appointment : appointments)
            {
                if(appointment.getVisitType().toLowerCase().equals("telemedicine remote visit"))
                {
                    if(appointment.isTimeNotFinished())
                        this.appointments.add(appointment);
                }
            }
        }

        // check the payment status of the first active appointment
        getMainActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                startPayment();
            }
        });

        // Built on the filtered field rather than the parameter, so adapter positions and the
        // listener's lookups refer to the same list.
        adapter = new AppointmentAdapter(2, this.appointments, listener);

        // animations
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);

        getMainActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                recyclerView.setAdapter(adapter);
                // Qualified with the outer instance so the check reads the filtered field rather
                // than the method's unfiltered parameter.
                if(PSTeleVideoAppointmentsFragment.this.appointments.isEmpty())
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else
                {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * openTelemedicineRoom.
     * @param telemedicineKey telemedicineKey
     * @param appointment appointment
     */
    public void openTelemedicineRoom(final GetTelemedicineKey telemedicineKey, final Appointment appointment) {
        // Hides loading, then pushes the video call screen with the room key, portal and extra
        // data from the key response.
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                DashboardNavigator.getInstance(getActivity()).
                        pushFragment(TelemedicineTCFragment.newInstance(appointment,
                                telemedicineKey.getRoomKey(), telemedicineKey.getPortal(),
                                telemedicineKey.getExtData(), false));
            }
        });
    }

    /**
     * Logs the message, hides loading and shows the message on the UI thread.
     */
    public void showError(String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : "+errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                getMainActivity().showErrorMessage(errorMessage);
            }
        });
    }

    /**
     * Views must be bound first, because configureToolbar, setupRecyclerView and the call link all
     * use the bound fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // toolbar
        configureToolbar();

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }

        // configure the recycler view
        setupRecyclerView();

        // call hospital
        String hintText = getString(R.string.problems_call_hospital);
        String phoneNumber = getString(R.string.ambulance_hospital_phone_number);
        // Only the phone-number part of the hint text is clickable, and tapping it goes through
        // the permission-checked dialHospital.
        callTextView.setText(Utils.createClickableText(getActivity(), hintText, phoneNumber, new ClickableSpan() {
            @Override public void onClick(View view) {
                dialHospital();
            }
        }));
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        callTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Falls back to the session's own user when the dependents list is null, has at most one
        // entry, or has a null second entry. For example, a list of size 1 falls back, while a
        // list of size 3 with a non-null second entry selects that entry.
        if(
                PatientServicesManager.getInstance(getActivity()).getDependentsList() == null
                || PatientServicesManager.getInstance(getActivity()).getDependentsList().isEmpty()
                || PatientServicesManager.getInstance(getActivity()).getDependentsList().size() <= 1
                || PatientServicesManager.getInstance(getActivity()).getDependentsList().get(1) == null
        ) {
            // Built from the session user's health card number and full name, so later calls to
            // getSelectedDependent work without a dependents list.
            Dependent currentUserAsDependent = new Dependent(1,
                    SessionManager.getInstance(getActivity()).currentUser.getHealthCardNumber(),
                    SessionManager.getInstance(getActivity()).currentUser.getFirstname()
                            + " " + SessionManager.getInstance(getActivity()).currentUser.getLastname(), "");
            PatientServicesManager.getInstance(getActivity()).setSelectedDependent(currentUserAsDependent);
        } else {
            PatientServicesManager.getInstance(getActivity()).setSelectedDependent(PatientServicesManager.getInstance(getActivity()).getDependentsList().get(1));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_tele_video_appointments, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // EventBus throws if this instance is already registered; catching the exception keeps
        // onStart from crashing in that case.
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so refresh events are only received while the
        // fragment is started.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Called on the main thread when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event key is ignored.
        if (event.key == MessageEvent.EVENT_REFRESH_APPOINTMENTS)
            loadAppointments();
    }
}
