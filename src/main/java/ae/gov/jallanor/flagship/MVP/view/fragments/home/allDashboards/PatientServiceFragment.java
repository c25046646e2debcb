package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.HealthCardResult;
import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst.DDSTFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSAppointmentsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookAppointmentStepOneFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardGuestVerifyFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardReportFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSDependantsListFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLabResultFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLettersFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSMedicationsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSSickLeaveCertificatesFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.adapters.AppointmentAdapter2;
import ae.gov.jallanor.flagship.adapters.DependentMainAdapter;
import ae.gov.jallanor.flagship.adapters.HealthModelAdapter;
import ae.gov.jallanor.flagship.adapters.LabAppointmentAdapter;
import ae.gov.jallanor.flagship.adapters.MostUsedAdapter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.presenters.PatientServicePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.menu.HomeMenuItems;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.healthsummary.WPAPIHealthSummary;
import epic.mychart.android.library.api.questionnaires.WPAPIQuestionnaires;
import epic.mychart.android.library.api.shared.WPAPIActivity;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page 1 of the home pager: the patient-services dashboard. A guest sees the non-login health
 * card and the service tiles; a logged-in user with a linked health card also sees the card's
 * number and validity, the next upcoming appointment, the latest lab result and the dependants.
 * Every tile that needs a user opens the login overlay for a guest, and the link-record screen
 * for a user without a health card.
 */
public class PatientServiceFragment extends BaseFragment {

    @BindView(R.id.patientreminderRC)
    RecyclerView reminderRecyclerView;
    @BindView(R.id.labresultRc)
    RecyclerView labresultRc;
    @BindView(R.id.dependentsRc)
    RecyclerView dependentRc;
    @BindView(R.id.allAppointmentRC)
    RecyclerView allAppointmentRC;
    @BindView(R.id.patienceServiceRC)
    RecyclerView patienceServiceRC;
    @BindView(R.id.cv_screening_rc)
    RecyclerView fluecovidScreeningRC;
    @BindView(R.id.non_loginHealthCard)
    CardView non_loginHealthCard;
    @BindView(R.id.bookAppointment)
    CardView bookAppointment;
    @BindView(R.id.login_loginHealthCard)
    RelativeLayout loginHealthCard;
    @BindView(R.id.cardNumberText)
    TextView cardNumberText;
    @BindView(R.id.cardValidDateText)
    TextView cardValidDateText;
    @BindView(R.id.healthCardValidDate)
    LinearLayout healthCardValidDate;
    @BindView(R.id.healthCardInvalid)
    RelativeLayout healthCardInvalid;
    @BindView(R.id.appointTitle)
    TextView appointTitle;
    @BindView(R.id.hostpitalNameTextView)
    TextView hostpitalNameTextView;
    @BindView(R.id.doctorNameTextView)
    TextView doctorNameTextView;
    @BindView(R.id.familyTextView)
    TextView familyTextView;
    @BindView(R.id.upcomingTelemedicanLayout)
    CardView upcomingTelemedicanLayout;

    private PatientServicePresenter presenter;
    private AppointmentAdapter2 appointmentAdapter;
    private LabAppointmentAdapter labAdapter;
    private DependentMainAdapter dependentAdapter;
    /** The upcoming appointments last loaded; the first one is shown on the reminder card. */
    private List<Appointment> appointments = new ArrayList<>();
    /** The upcoming video consultations last loaded for the card of the first one. */
    private List<Appointment> telemedicineAppointments = new ArrayList<>();
    /** Most-used services last loaded for the "PatientServices" category. */
    public ArrayList<MostUsed> mostUsedServices = new ArrayList<>();
    /** Set while a flu-vaccine tap waits for the appointments it checks. */
    private boolean isDriveTest;
    /** The family shown on the strip: the dashboard's own entry, the user, the dependants. */
    private List<Dependent> family = new ArrayList<>();
    /** The user's own card from its loaded details: the card a renewal of one's own card renews. */
    private Dependent ownCard;

    public PatientServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_service, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        presenter = new PatientServicePresenter(this);
        setupRecyclerViews();
        refreshData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupRecyclerViews() {
        appointmentAdapter = new AppointmentAdapter2(getActivity());
        reminderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reminderRecyclerView.setAdapter(appointmentAdapter);
        labAdapter = new LabAppointmentAdapter(getActivity());
        labresultRc.setLayoutManager(new LinearLayoutManager(getActivity()));
        labresultRc.setAdapter(labAdapter);
        dependentAdapter = new DependentMainAdapter(getActivity(), new ArrayList<Dependent>());
        dependentRc.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dependentRc.setAdapter(dependentAdapter);
        dependentRc.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), dependentRc,
                new RecyclerTouchListener.ItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectDependent(position);
                    }

                    @Override
                    public void onItemLongPress(View view, int position) {
                    }
                }));
        allAppointmentRC.setLayoutManager(new LinearLayoutManager(getActivity()));

        HealthModelAdapter servicesAdapter = new HealthModelAdapter(index -> {
            serviceClicked(index);
            return Unit.INSTANCE;
        });
        servicesAdapter.setItems(HomeMenuItems.Companion.getMenuItems(requireContext()));
        patienceServiceRC.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        patienceServiceRC.setAdapter(servicesAdapter);

        HealthModelAdapter vaccineAdapter = new HealthModelAdapter(index -> {
            vaccineClicked(index);
            return Unit.INSTANCE;
        });
        vaccineAdapter.setItems(HomeMenuItems.Companion.getVaccineItems(requireContext()));
        fluecovidScreeningRC.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        fluecovidScreeningRC.setAdapter(vaccineAdapter);
    }

    /**
     * Shows the guest or the user state and asks for what the user's health card gives access
     * to. A guest sends no request but the most-used services.
     */
    public void refreshData() {
        String healthCard = SessionManager.getInstance(getActivity()).getUserHealthCard();
        boolean loggedIn = CacheManager.getInstance(getActivity()).isLoggedIn();
        non_loginHealthCard.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        loginHealthCard.setVisibility(loggedIn && healthCard != null ? View.VISIBLE : View.GONE);
        upcomingTelemedicanLayout.setVisibility(View.GONE);
        healthCardValidDate.setVisibility(View.GONE);
        healthCardInvalid.setVisibility(View.GONE);
        presenter.loadMostUsedServices("PatientServices");
        if (!loggedIn || healthCard == null || healthCard.isEmpty()) {
            return;
        }
        cardNumberText.setText(healthCard);
        // The page starts on the user: the strip's position 1, the manager's default selection.
        PatientServicesManager.getInstance(getActivity()).setSelectedDependent(null);
        dependentAdapter.setSelectedPosition(1);
        PatientServicesManager.getInstance(getActivity()).getHealthCardDetails(healthCard, new PatientServicesManager.DigitalHealthCardResponseListener() {
            @Override
            public void onSuccess(HealthCardResult card) {
                onHealthCardLoaded(healthCard, card);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        presenter.loadPatientInfo(healthCard);
        presenter.loadUpcomingAppointments(healthCard, false);
        presenter.loadCovidUpcomingAppointments(healthCard);
        presenter.loadLabOrders(healthCard);
        presenter.loadDependents(healthCard);
    }

    /**
     * A tap on the family strip selects the user (position 1) or a dependant for the page's
     * appointments, lab results and tiles; the dashboard's own entry (position 0) selects nobody.
     */
    private void selectDependent(int position) {
        if (position < 1 || position >= family.size()) {
            return;
        }
        Dependent selected = family.get(position);
        PatientServicesManager.getInstance(getActivity()).setSelectedDependent(selected);
        dependentAdapter.setSelectedPosition(position);
        dependentAdapter.notifyDataSetChanged();
        presenter.loadUpcomingAppointments(selected.getHcNumber(), false);
        if (position == 1) {
            presenter.loadLabOrders(selected.getHcNumber());
        } else {
            presenter.loadLabOrdersForDependent(selected.getHcNumber(),
                    SessionManager.getInstance(getActivity()).currentUser.getUsername());
        }
    }

    /**
     * Returns the current user's health card number, or opens the login overlay (guest) or the
     * link-record screen (no health card) and returns null.
     */
    private String requireHealthCard() {
        if (!CacheManager.getInstance(getActivity()).isLoggedIn()) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
            return null;
        }
        String healthCard = SessionManager.getInstance(getActivity()).getUserHealthCard();
        if (healthCard == null) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return null;
        }
        return healthCard;
    }

    /** The tiles of HomeMenuItems.getMenuItems, by position. */
    private void serviceClicked(int index) {
        if (requireHealthCard() == null) {
            return;
        }
        switch (index) {
            case 0:
                DashboardNavigator.getInstance(getActivity()).showFragment(PSAppointmentsFragment.newInstance("", ""));
                break;
            case 1:
                DashboardNavigator.getInstance(getActivity()).showFragment(PSLabResultFragment.newInstance("", ""));
                break;
            case 2:
                DashboardNavigator.getInstance(getActivity()).showFragment(new PSMedicationsFragment());
                break;
            case 3:
                if (WPAPIQuestionnaires.accessResultForQuestionnaires() == WPAccessResult.ACCESS_ALLOWED) {
                    startActivity(WPAPIActivity.makeIntentForActivity("epichttp://questionnaires", getDashboardActivity()));
                } else {
                    showErrorMessage(getString(R.string.something_went_wrong_smart_phone));
                }
                break;
            case 4:
                DashboardNavigator.getInstance(getActivity()).showFragment(PSLettersFragment.newInstance("", ""));
                break;
            case 5:
                getMainActivity().showProgressDialog();
                presenter.loadBaraemLoginToken();
                break;
            default:
                break;
        }
    }

    /** The tiles of HomeMenuItems.getVaccineItems, by position. */
    private void vaccineClicked(int index) {
        if (index == 0 && !CacheManager.getInstance(getActivity()).isLoggedIn()) {
            // The vaccine card is the one tile a guest may open, through guest verification.
            DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineCardGuestVerifyFragment.newInstance("", ""));
            return;
        }
        String healthCard = requireHealthCard();
        if (healthCard == null) {
            return;
        }
        switch (index) {
            case 0:
                DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineCardReportFragment.newInstance(
                        PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(), ""));
                break;
            case 1:
                // Flu vaccine: refused while an unfinished flu vaccination is booked.
                isDriveTest = true;
                getMainActivity().showProgressDialog();
                presenter.loadUpcomingAppointments(healthCard, true);
                break;
            case 2:
                isDriveTest = false;
                getMainActivity().showProgressDialog();
                presenter.loadWprid(healthCard);
                break;
            case 3:
                isDriveTest = true;
                getMainActivity().showProgressDialog();
                presenter.loadWprid(healthCard);
                break;
            default:
                break;
        }
    }

    void nonLoginHealthCard() {
        if (!getMainActivity().checkNetworkOrAlert()) return;
        openUrl(ServiceEndpoints.covid19GuidelinesEnURL);
    }

    void bookAnAppointmentScreen() {
        if (requireHealthCard() == null) return;
        DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepOneFragment.newInstance("", ""));
    }

    void renewHC() {
        if (requireHealthCard() == null) return;
        // Mode 1 renews the user's own card (profile confirmation first).
        PatientServicesManager.getInstance(getActivity()).setRenewDependent(ownCard);
        DashboardNavigator.getInstance(getActivity()).showFragment(PSRenewHCInstructionsFragment.newInstance(1, ""));
    }

    void upComingAppintment() {
        if (requireHealthCard() == null) return;
        DashboardNavigator.getInstance(getActivity()).showFragment(PSTeleVideoAppointmentsFragment.newInstance("", ""));
    }

    void openHealthCard() {
        if (requireHealthCard() == null) return;
        presenter.loadHealthCard(PatientServicesManager.getInstance(getActivity()).getSelectedDependent());
    }

    void exemptionCertificateClicked() {
        if (requireHealthCard() == null) return;
        PSSickLeaveCertificatesFragment fragment = PSSickLeaveCertificatesFragment.newInstance(null);
        fragment.isMedicalExemption = true;
        DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
    }

    void openHealthSummary() {
        if (requireHealthCard() == null) return;
        if (WPAPIHealthSummary.accessResultForHealthSummary() == WPAccessResult.ACCESS_ALLOWED) {
            startActivity(WPAPIHealthSummary.makeHealthSummaryIntent(getActivity()));
        } else {
            showErrorMessage(getString(R.string.something_went_wrong_smart_phone));
        }
    }

    // region presenter callbacks

    public void showErrorMessage(String error) {
        MainActivity activity = getMainActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            activity.dismissProgressDialog();
            activity.showErrorDialog(error);
        });
    }

    public void showError(String error) {
        showErrorMessage(error);
    }

    public void hideProgressWithMessage(String message) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.runOnUiThread(activity::dismissProgressDialog);
        }
    }

    /** Keeps the appointments whose time has not passed and shows the first on the reminder. */
    public void onAppointments(List<Appointment> list) {
        List<Appointment> upcoming = new ArrayList<>();
        for (Appointment appointment : list) {
            if (!appointment.isNotFutureTime()) upcoming.add(appointment);
        }
        appointments = upcoming;
        runOnUi(() -> {
            appointmentAdapter.updateAppointments(upcoming, true);
            appointmentAdapter.notifyDataSetChanged();
            // The adapter keeps its last list when given none (another family member's): hidden.
            reminderRecyclerView.setVisibility(upcoming.isEmpty() ? View.GONE : View.VISIBLE);
            Appointment first = upcoming.isEmpty() ? null : upcoming.get(0);
            hostpitalNameTextView.setText(first == null ? "" : FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? first.getLocation() : first.getLocationArabic());
            doctorNameTextView.setText(first == null ? "" : first.getTreatingDoctor());
        });
    }

    /**
     * The flu-vaccine check: an unfinished flu vaccination already booked is refused; otherwise
     * the drive-through instructions open for a flu booking.
     */
    public void onFluAppointments(List<Appointment> list) {
        boolean hasFlu = false;
        for (Appointment appointment : list) {
            String visitType = appointment.getVisitType();
            if (visitType != null && visitType.toLowerCase(Locale.ROOT).equals("flu vaccination")
                    && appointment.isTimeNotFinished()) {
                hasFlu = true;
            }
        }
        final boolean refused = hasFlu;
        runOnUi(() -> {
            getMainActivity().dismissProgressDialog();
            if (refused) {
                getMainActivity().showErrorDialog(getString(R.string.you_have_appointments));
            } else {
                Utils.activeFlag = true;
                DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidDriveTestInstructionsFragment.newInstance("", true));
            }
        });
    }

    /** Keeps the video consultations as the tele-video list keeps them; the card shows the first. */
    public void onTelemedicineAppointments(List<Appointment> list) {
        List<Appointment> video = new ArrayList<>();
        for (Appointment appointment : list) {
            if ("telemedicine remote visit".equalsIgnoreCase(appointment.getVisitType()) && appointment.isTimeNotFinished()) {
                video.add(appointment);
            }
        }
        telemedicineAppointments = video;
        runOnUi(() -> {
            getMainActivity().dismissProgressDialog();
            upcomingTelemedicanLayout.setVisibility(video.isEmpty() ? View.GONE : View.VISIBLE);
            if (!video.isEmpty()) {
                appointTitle.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? video.get(0).getLocation() : video.get(0).getLocationArabic());
            }
        });
    }

    public void showLabOrders(List<LabOrder> labOrders) {
        runOnUi(() -> {
            labAdapter.setLabOrders(labOrders);
            labAdapter.notifyDataSetChanged();
        });
    }

    /** Dependants arrive as the server's objects and are shown with their card number and name. */
    public void loadDependents(List<DependentObject> dependents) {
        if (SessionManager.getInstance(getActivity()).currentUser == null) {
            return; // the user logged out before the family came
        }
        List<Dependent> items = new ArrayList<>();
        for (DependentObject object : dependents) {
            Dependent dependent = new Dependent(0, object.getHealthCardNumber(), object.getBasicPatientName());
            dependent.setDOB(object.getDOB());
            dependent.setHcExpiryDate(object.getExpiryDate());
            items.add(dependent);
        }
        // The family kept for the renewal and telemedicine screens: index 1 is the user, the
        // dependants follow (those screens skip index 0, the dashboard's own entry).
        ArrayList<Dependent> family = new ArrayList<>();
        family.add(new Dependent(2, "", ""));
        family.add(new Dependent(1, SessionManager.getInstance(getActivity()).getUserHealthCard(),
                SessionManager.getInstance(getActivity()).currentUser.getFullname()));
        family.addAll(items);
        PatientServicesManager.getInstance(getActivity()).setDependentsList(family);
        runOnUi(() -> {
            this.family = family;
            dependentAdapter.setItems(family);
            dependentAdapter.notifyDataSetChanged();
            familyTextView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            familyTextView.setOnClickListener(v -> DashboardNavigator.getInstance(getActivity())
                    .showFragment(PSDependantsListFragment.Factory.newInstance(0, "")));
        });
    }

    /** Shows the card's validity, or the renew entry once it has expired. */
    private void onHealthCardLoaded(String healthCard, HealthCardResult card) {
        // The birth date as the renewal's confirmation reads it (dd/MM/yyyy).
        Dependent own = new Dependent(1, healthCard, card.getPatientFullName(), Utils.DateUtils2.formatDateLocale(
                Utils.DateUtils2.parseDate(card.getDOB(), "yyyy-MM-dd"), "dd/MM/yyyy", Locale.ENGLISH));
        own.setHcExpiryDate(card.getHCExpiryDate());
        own.setNatCode(card.getPatientNationality());
        runOnUi(() -> {
            ownCard = own;
            cardValidDateText.setText(card.getHCExpiryDate());
            healthCardValidDate.setVisibility(own.isHCExpired() ? View.GONE : View.VISIBLE);
            healthCardInvalid.setVisibility(own.isHCExpired() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * A record linked, or a dependant added or removed, elsewhere: the page shows the family anew;
     * an appointment booked, moved or cancelled: its appointments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_PS_DEPENDANTS_REFRESH_VIEW || event.key == MessageEvent.EVENT_PS_DEPENDANTS_REFRESH_DEPENDENT
                || event.key == MessageEvent.EVENT_PS_DEPENDANTS_REFRESH) {
            // The family is asked from the server, not from the cache it changed.
            PatientServicesManager.getInstance(getActivity()).setDependentsListShouldRefresh(true);
            refreshData();
        } else if (event.key == MessageEvent.EVENT_REFRESH_APPOINTMENTS && CacheManager.getInstance(getActivity()).isLoggedIn()
                && SessionManager.getInstance(getActivity()).getUserHealthCard() != null) {
            // An appointment booked, moved or cancelled elsewhere: the page's upcoming ones anew
            // from the server, for the family member it shows.
            PatientServicesManager.getInstance(getActivity()).setFutureAppointmentsShouldRefresh(true);
            presenter.loadUpcomingAppointments(PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(), false);
            presenter.loadCovidUpcomingAppointments(SessionManager.getInstance(getActivity()).getUserHealthCard());
        }
    }

    /** Subscribed for the page's whole life, so that a change made on a screen over it reaches it. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onMostUsedLoaded(ArrayList<MostUsed> services) {
        mostUsedServices = services;
        // Listed as the home dashboard lists its own (MostUsedAdapter, one dashboard_service_item a row).
        runOnUi(() -> {
            if (getView() == null) {
                return; // the page was closed before the list came
            }
            MostUsedAdapter adapter = new MostUsedAdapter(id -> {
                mostUsedClicked(id);
                return Unit.INSTANCE;
            });
            adapter.setMostUsed(services);
            RecyclerView list = getView().findViewById(R.id.psMostUsedRC);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(adapter);
            getView().findViewById(R.id.psMostUsedLayout).setVisibility(services.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    /** A most used service, by its ID (the search screen's service IDs), opens as the page's own entry for it. */
    private void mostUsedClicked(String id) {
        switch (id) {
            case "3":
                serviceClicked(1);
                break;
            case "4":
                serviceClicked(2);
                break;
            case "33":
                renewHC();
                break;
            case "36":
                vaccineClicked(0);
                break;
            default:
                break;
        }
    }

    /** Shows the patient's card number; a null user (failed request) leaves the card as it is. */
    public void onUserInfoLoaded(User user) {
        if (user == null) return;
        runOnUi(() -> {
            // The patient info carries the card holder; the card number shown is the user's own.
            String healthCardNumber = user.getHealthCardNumber();
            if (healthCardNumber != null && !healthCardNumber.isEmpty()) {
                cardNumberText.setText(healthCardNumber);
            }
        });
    }

    /** The COVID vaccine / screening tiles go on once the patient's WPRID is known. */
    public void selectPatientByWprid(String wprid) {
        if (wprid == null) {
            runOnUi(() -> {
                getMainActivity().dismissProgressDialog();
                getMainActivity().showErrorDialog(getString(R.string.something_went_wrong_smart_phone));
            });
            return;
        }
        presenter.checkCovidEligibility(wprid, false);
    }

    public void showCovidVaccineStatus(boolean covidEligible, boolean isEligibleVaccine, boolean isEligibleBooster,
                                       boolean isDependent, boolean isEligibleAntiInfluenza) {
        runOnUi(() -> {
            getMainActivity().dismissProgressDialog();
            if (isDriveTest) {
                Utils.activeFlag = true;
                DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidDriveTestInstructionsFragment.newInstance("", false));
            } else if (covidEligible || isEligibleVaccine || isEligibleBooster) {
                Utils.activeFlag = true;
                DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineInstructionsFragment.newInstance(
                        SessionManager.getInstance(getActivity()).getUserHealthCard(), isEligibleBooster));
            } else {
                getMainActivity().showErrorDialog(getString(R.string.if_you_are_interested));
            }
        });
    }

    public void onBareamResponse(BareamResponse response) {
        runOnUi(() -> {
            getMainActivity().dismissProgressDialog();
            DashboardNavigator.getInstance(getActivity()).showFragment(DDSTFragment.newInstance(response, ""));
        });
    }

    // endregion

    private void runOnUi(Runnable runnable) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
