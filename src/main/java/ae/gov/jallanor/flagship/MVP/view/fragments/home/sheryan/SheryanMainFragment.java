/*
 * Shows a user's Sheryan dashboard: a header with name and ID, an account status card, and a list
 * of cards that presenter callbacks fill one after another. loadData asks the presenter for the
 * cards and for the full-time license details. Each result handler then stores its result on the
 * matching card and requests the next load, in this order: circulars, applications, registrations,
 * the CPD service check, CPD points, then fines. The fines handler ends the chain by hiding the
 * progress bar and refreshing the adapter. Card clicks, add-CPD requests and refresh requests
 * arrive as EventBus messages while the fragment is started, and service checks that gate
 * navigation return through onServiceResult.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.ApplicationResult;
import ae.gov.jallanor.flagship.MVP.model.Circular;
import ae.gov.jallanor.flagship.MVP.model.CpdPointsResult;
import ae.gov.jallanor.flagship.MVP.model.FTLCategory;
import ae.gov.jallanor.flagship.MVP.model.FullTimeLicenseDetails;
import ae.gov.jallanor.flagship.MVP.model.GetCircularsResult;
import ae.gov.jallanor.flagship.MVP.model.GetFinesResult;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.Registration;
import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.MVP.model.SheryanMainCard;
import ae.gov.jallanor.flagship.MVP.model.SheryanRegistrationResult;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.happiness.HappinessMeterFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.EditProfileFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.adapters.SheryanCardsAdapter;
import ae.gov.jallanor.flagship.presenters.SheryanMainPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class SheryanMainFragment extends BaseFragment {

    /**
     * Created in showCards over the cards list; onFinesResult calls notifyDataSetChanged on it, so
     * it must exist by the time the chain ends.
     */
    SheryanCardsAdapter adapter;
    /**
     * Receives this fragment so it can call back into the result handlers; detached in onDestroy.
     */
    SheryanMainPresenter presenter = new SheryanMainPresenter(this);
    /**
     * suspended and revoked are set by updateAccountStatus from the professional status list, and
     * read when building the CPD placeholder text in refreshCpdPoints and onCpdPointsResult.
     */
    boolean suspended;
    boolean revoked;

    @BindView(R.id.fullnameTextView)
    TextView fullnameTextView;
    @BindView(R.id.sheryanIDTextView)
    TextView sheryanIDTextView;
    @BindView(R.id.accountStatusLayout)
    CardView accountStatusLayout;
    @BindView(R.id.accountStatusTextView)
    TextView accountStatusTextView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Replaced wholesale by showCards; findCard searches it by card type, and every result handler
     * writes into the card it returns.
     */
    List<SheryanMainCard> cards = new ArrayList<>();

    /**
     * Refreshed from the session at the start of each loadData, so later presenter calls use the
     * current ID.
     */
    private String sheryanId = SessionManager.getInstance(getHostActivity()).getUserSheryanId();
    /**
     * Set by a refresh event and cleared once the happiness overlay is shown, so the overlay
     * appears at most once per refresh.
     */
    boolean showHappinessMeter;
    private Transaction happinessTransaction;
    FullTimeLicenseDetails licenseDetails;
    /**
     * Text shown on the CPD card when the account is suspended or revoked; built in
     * updateAccountStatus, which runs in onRegistrationResult before the CPD points are requested.
     */
    String cpdMessage = "";
    /**
     * Item from the last add-CPD event, held until the CPD service check answers and then passed
     * to AddCPDFragment.
     */
    private RetrieveCpdPoints pendingCpdPoints;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SheryanMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SheryanMainFragment.
     */
    public static SheryanMainFragment newInstance(String param1, String param2) {
        SheryanMainFragment fragment = new SheryanMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the shared SheryanManager active-license flag to true when at least one registration
     * has a non-empty license type and is neither expired nor cancelled. It never sets the flag to
     * false; onRegistrationResult resets it before calling this, so the flag reflects only the
     * latest registrations.
     */
    private void checkActiveLicense(SheryanRegistrationResult registrationResult) {
        if (registrationResult != null && registrationResult.getRegistration() != null && !registrationResult.getRegistration().isEmpty()) {
            for (Registration registration : registrationResult.getRegistration()) {
                String registrationStatus = registration.getRegistrationStatus();
                boolean hasLicenseNo = registration.getLicenseType() != null && !registration.getLicenseType().isEmpty();
                // Status text is compared in both English and Arabic because the registrations are
                // requested in the current app language.
                boolean expired = registrationStatus.equals("Expired") || registrationStatus.equals("منتهي الصلوحية");
                boolean cancelled = registrationStatus.equals("Cancelled") || registrationStatus.equals("ملغى");

                // A missing or unparseable expiry date leaves expiry null, so the decision falls
                // back to the status text alone.
                Date expiry = null;
                try {
                    expiry = ((Utils.DateUtils2) null).parseDate(registration.getLicenseExpiryDate(), "yyyy-MM-dd");
                } catch (Exception e) {
                }

                // A license whose expiry date is earlier than now counts as expired even when its
                // status text says otherwise; a cancelled license is left counted as cancelled
                // only.
                boolean expired2 = expiry != null && new Date().compareTo(expiry) > 0;
                if (expired2 && !cancelled) expired = true;


                if (hasLicenseNo && !expired && !cancelled) {
                    //Active License
                    SheryanManager.getInstance(getHostActivity()).isActiveLicense = true;
                }
            }
        }
    }

    /**
     * Resets both flags, then scans the professional status list case-insensitively in English and
     * Arabic. Statuses are joined with the localized "and" string, so a list of Suspended and
     * Revoked shows as "Suspended <and> Revoked". The status text is replaced only when the list
     * is non-empty.
     */
    private void updateAccountStatus(SheryanRegistrationResult registrationResult) {
        String professionalStatus = "";
        suspended = false;
        revoked = false;
        if (registrationResult != null && registrationResult.getProfessionalStatusList() != null && !registrationResult.getProfessionalStatusList().isEmpty()) {
            for (int i = 0; i < registrationResult.getProfessionalStatusList().size(); i++) {
                String status = registrationResult.getProfessionalStatusList().get(i);
                if (status.toLowerCase().equals("suspended") || status.toLowerCase().equals("موقوف")) {
                    suspended = true;
                }
                if (status.toLowerCase().equals("revoked") || status.toLowerCase().equals("تم سحب الترخيص")) {
                    revoked = true;
                }
                professionalStatus += ((i > 0) ? " " + getString(R.string.and) + " " : "") + status;
            }

            accountStatusTextView.setText(professionalStatus);
        }

        // Shows the status card only for a suspended or revoked account. In Arabic, the generic
        // CPD message gets the joined statuses appended in parentheses. In other languages, a
        // single status swaps in a specific English sentence, while having both statuses keeps the
        // generic resource text.
        if (suspended || revoked) {
            accountStatusLayout.setVisibility(View.VISIBLE);
            cpdMessage = getString(R.string.cpd_unavailable_message);
            if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ar)) {
                cpdMessage += " ( " + professionalStatus + " )";
            } else {
                if (suspended && !revoked) {
                    cpdMessage = "You will be able to track your CPD points once your suspension is released";
                }
                if (revoked && !suspended) {
                    cpdMessage = "You will be able to track your CPD points once your revocation is released";
                }
            }
        } else {
            accountStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Two-step dispatch: the event string is first turned into an index, and an unknown string
     * leaves -1 so no case runs. Circular clicks open the circular at position 0, 1 or 2 on the
     * circulars card (type 4). Any exception, such as fewer loaded circulars than the clicked
     * slot, is swallowed and the click does nothing.
     */
    private void handleCardClick(String type) {
        try {
            int typeInt = -1;
            switch (type) {
                case "SHERYAN_CIRCULAR_ONE_CLICK":
                    typeInt = 0;
                    break;
                case "SHERYAN_CIRCULAR_TWO_CLICK":
                    typeInt = 1;
                    break;
                case "SHERYAN_CIRCULAR_THREE_CLICK":
                    typeInt = 2;
                    break;
                case "SHERYAN_CIRCULARS_SEE_ALL_CLICK":
                    typeInt = 3;
                    break;
                case "SHERYAN_GSC_CLICK":
                    typeInt = 4;
                    break;
            }
            switch (typeInt) {
                case 0: {
                    Circular circular = findCard(4).getCircularsResult.getViewCirculars().get(0);
                    DashboardNavigator.getInstance(getHostActivity()).showFragment(CircularDetailsFragment.newInstance(circular.getCircularRefNo(), circular.getPublicc()));
                }
                break;
                case 1: {
                    Circular circular = findCard(4).getCircularsResult.getViewCirculars().get(1);
                    DashboardNavigator.getInstance(getHostActivity()).showFragment(CircularDetailsFragment.newInstance(circular.getCircularRefNo(), circular.getPublicc()));
                }
                break;
                case 2: {
                    Circular circular = findCard(4).getCircularsResult.getViewCirculars().get(2);
                    DashboardNavigator.getInstance(getHostActivity()).showFragment(CircularDetailsFragment.newInstance(circular.getCircularRefNo(), circular.getPublicc()));
                }
                break;
                case 3: {
                    DashboardNavigator.getInstance(getHostActivity()).showFragment(CircularsFragment.Companion.newInstance(sheryanId));
                }
                break;
                // GSC navigation waits for the presenter's service check; onServiceResult hides
                // the progress bar and opens GSCFragment only when authorized.
                case 4: {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                            presenter.checkServiceAllowedWithResult(SessionManager.getInstance(getHostActivity()).getUserSheryanId(), SheryanManager.SERVICE_GSC_NAME);
                        }
                    });
                }
                break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the first and last name, falling back to the full name when the first name is null,
     * empty or the literal text "null". Runs from loadData and again on every resume, so profile
     * edits show up when the user returns.
     */
    private void updateHeader() {
        User user = SessionManager.getInstance(getHostActivity()).currentUser;
        if (user != null) {
            fullnameTextView.setText(user.getFirstname() + " " + user.getLastname());
            if (user.getFirstname() == null || user.getFirstname().isEmpty() || user.getFirstname().toLowerCase().equals("null")) {
                fullnameTextView.setText(user.getFullname());
            }
        }
        sheryanIDTextView.setText(getString(R.string.sheryan_id) + " " + sheryanId);
    }

    /**
     * Returns the first card whose type matches, and falls back to the first card when none does;
     * with an empty list, get(0) throws IndexOutOfBoundsException.
     */
    private SheryanMainCard findCard(int type) {
        for (SheryanMainCard card : cards) {
            if (card.getType() == type) {
                return card;
            }
        }
        return cards.get(0);
    }

    /**
     * Starts the load chain; the progress bar stays visible until onFinesResult or showError hides
     * it.
     */
    private void loadData() {
        sheryanId = SessionManager.getInstance(getHostActivity()).getUserSheryanId();
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        progressBar.setVisibility(View.VISIBLE);
        updateHeader();
        presenter.loadMainCards();
        presenter.loadFullTimeLicenseDetails(sheryanId, FlagshipApplication.currentLanguage);
    }

    /**
     * When authorized, asks the presenter for the CPD points, which continue the chain through
     * onCpdPointsResult. Otherwise it builds a one-item placeholder carrying either the
     * suspension/revocation message or the authorization message. It stores that on the CPD card
     * (type 1) and goes straight to loading fines, so the chain still reaches onFinesResult.
     */
    public void refreshCpdPoints(boolean authorized) {
        if (authorized) {
            presenter.loadCpdPoints(sheryanId, FlagshipApplication.currentLanguage);
        } else {
            CpdPointsResult cpdPointsResult = new CpdPointsResult();
            ArrayList<RetrieveCpdPoints> points = new ArrayList<>();
            if (suspended || revoked) {
                points.add(new RetrieveCpdPoints(true, cpdMessage));
            } else {
                points.add(new RetrieveCpdPoints(true, getString(R.string.cpd_authorization_message)));
            }
            cpdPointsResult.setRetrieveCpdPoints(points);
            findCard(1).cpdPointsResult = cpdPointsResult;
            presenter.loadFines(sheryanId, FlagshipApplication.currentLanguage);
        }
    }

    /**
     * The layout animation is set before the adapter, so the cards slide in when the adapter is
     * attached. setAdapter runs through runOnUiThread, so this method can be called off the main
     * thread.
     */
    public void showCards(ArrayList<SheryanMainCard> mainCards) {
        this.cards = mainCards;
        adapter = new SheryanCardsAdapter(getHostActivity(), cards);
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getHostActivity(), R.anim.ae_layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Hides the progress bar and shows the message on the main thread, so it can be called from
     * any thread.
     */
    public void showError(String error) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                getMainActivity().showMessage(error);
            }
        });
    }


    @OnClick
    void editProfileButtonAction() {
        DashboardNavigator.getInstance(getHostActivity()).showFragment(EditProfileFragment.newInstance("", ""));
    }

    /**
     * Views are bound here, after onCreateView has inflated the layout, and only then does
     * loadData run, since it touches the recycler view, progress bar and header views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sheryan_main, container, false);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event value is the click string that handleCardClick maps to an action.
        if (event.key == MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCardClick((String) event.value);
                }
            });
        }
        // The value is cast to RetrieveCpdPoints, and a failed cast leaves the pending item null.
        // The CPD service check answer in onServiceResult decides whether AddCPDFragment opens
        // with it.
        if (event.key == MessageEvent.EVENT_SHERYAN_ADD_CDP_KEY) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RetrieveCpdPoints point = null;
                    try {
                        point = (RetrieveCpdPoints) event.value;
                    } catch (Exception ex) {

                    }
                    pendingCpdPoints = point;
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.checkServiceAllowedWithResult(SessionManager.getInstance(getHostActivity()).getUserSheryanId(), SheryanManager.SERVICE_CPD_NAME);
                }
            });
        }
        // Reloads everything and arms the happiness meter with the event's transaction;
        // onFinesResult, reached at the end of the reloaded chain, shows the overlay.
        if (event.key == MessageEvent.EVENT_REFRESH_SHERYAN_KEY) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                    showHappinessMeter = true;
                    try {
                        happinessTransaction = (Transaction) event.value;
                    } catch (Exception ex) {

                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader();
    }

    /**
     * Registration lasts from onStart to onStop, so events posted while the fragment is stopped
     * are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores applications on card type 5 and continues the chain with registrations.
     */
    public void onApplicationResult(ApplicationResult applicationResult) {
        findCard(5).applicationResult = applicationResult;
        presenter.loadRegistrations(sheryanId, FlagshipApplication.currentLanguage);
    }

    /**
     * Stores circulars on card type 4, where handleCardClick reads them, and continues with
     * applications.
     */
    public void onCircularsResult(GetCircularsResult getCircularsResult) {
        findCard(4).getCircularsResult = getCircularsResult;
        presenter.loadApplications(sheryanId, FlagshipApplication.currentLanguage);
    }

    /**
     * Chooses what the CPD card (type 1) shows: an authorization placeholder when the result is
     * null or empty, the suspension/revocation message when either flag is set, and otherwise the
     * real points. Every branch continues with fines.
     */
    public void onCpdPointsResult(CpdPointsResult cpdPointsResult) {
        if (cpdPointsResult == null || cpdPointsResult.getRetrieveCpdPoints() == null || cpdPointsResult.getRetrieveCpdPoints().isEmpty()) {
            cpdPointsResult = new CpdPointsResult();
            ArrayList<RetrieveCpdPoints> points = new ArrayList<>();
            points.add(new RetrieveCpdPoints(true, getString(R.string.cpd_authorization_message)));
            cpdPointsResult.setRetrieveCpdPoints(points);
            findCard(1).cpdPointsResult = cpdPointsResult;
        } else if (suspended || revoked) {
            ArrayList<RetrieveCpdPoints> points = new ArrayList<>();
            points.add(new RetrieveCpdPoints(true, cpdMessage));
            cpdPointsResult.setRetrieveCpdPoints(points);
            findCard(1).cpdPointsResult = cpdPointsResult;
        } else {
            // Keeps only the first point whose category name matches the first full-time-license
            // category, ignoring case, and attaches the license details to it. If nothing matches,
            // or an exception is thrown such as when no license details were stored, the list is
            // left as received.
            try {
                FTLCategory category = licenseDetails.getFTLCategory().get(0);
                ArrayList<RetrieveCpdPoints> points = new ArrayList<>();
                for (RetrieveCpdPoints p : cpdPointsResult.getRetrieveCpdPoints()) {
                    if (p.getCategoryName().toLowerCase().equals(category.getName().toLowerCase())) {
                        p.setFullTimeLicenseDetails(licenseDetails);
                        points.add(p);
                        cpdPointsResult.setRetrieveCpdPoints(points);
                        break;
                    }
                }
            } catch (Exception ex) {
            }
            findCard(1).cpdPointsResult = cpdPointsResult;
        }
        presenter.loadFines(sheryanId, FlagshipApplication.currentLanguage);
    }

    /**
     * Last step of the chain: stores fines on card type 2, then on the main thread hides the
     * progress bar, redraws all cards and shows the happiness overlay if a refresh event asked for
     * it.
     */
    public void onFinesResult(GetFinesResult getFinesResult) {
        findCard(2).getFinesResult = getFinesResult;
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (showHappinessMeter) {
                    DashboardNavigator.getInstance(getHostActivity()).showOverlay(HappinessMeterFragment.newInstance(happinessTransaction, ""));
                    showHappinessMeter = false;
                }
            }
        });
    }

    /**
     * Stores the license details before requesting circulars, so they are already set when
     * onCpdPointsResult later filters points by license category.
     */
    public void onLicenseDetails(FullTimeLicenseDetails details) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                licenseDetails = details;
                presenter.loadCirculars(sheryanId, FlagshipApplication.currentLanguage);
            }
        });
    }

    /**
     * Resets the shared active-license flag before recomputing it, so a true value from an earlier
     * load does not survive. The status and license checks run on the main thread because
     * updateAccountStatus changes views. Their exceptions are swallowed so the CPD service check
     * still runs.
     */
    public void onRegistrationResult(SheryanRegistrationResult registrationResult) {
        findCard(0).registrationResult = registrationResult;

        SheryanManager.getInstance(getHostActivity()).isActiveLicense = false;
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateAccountStatus(registrationResult);
                    checkActiveLicense(registrationResult);
                } catch (Exception ex) {
                }
                presenter.checkServiceAllowed(SessionManager.getInstance(getHostActivity()).getUserSheryanId(), SheryanManager.SERVICE_CPD_NAME);
            }
        });

    }

    /**
     * Answers both service checks. When authorized, the service name picks the screen: CPD opens
     * AddCPDFragment with the pending item, and GSC opens GSCFragment. Otherwise a general error
     * message is shown.
     */
    public void onServiceResult(String serviceName, boolean authorized) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (authorized) {
                    if (serviceName.equals(SheryanManager.SERVICE_CPD_NAME)) {
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(AddCPDFragment.newInstance(pendingCpdPoints, ""));
                    } else if (serviceName.equals(SheryanManager.SERVICE_GSC_NAME)) {
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(GSCFragment.newInstance("", ""));
                    }
                } else {
                    getMainActivity().showMessage(getString(R.string.general_error_message2));
                }
            }
        });
    }
}
