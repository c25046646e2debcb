/*
 * Search screen for the dashboard. Each keystroke or submit in the SearchView passes the query to
 * SearchPresenter, and the results come back through showSearchResults, which sorts them by
 * service name and shows them in the RecyclerView. Tapping a row turns that result's id into a
 * number, and onSearchResultSelected sends it to a screen, an overlay, an external app or URL, or
 * a presenter request. Most targets first check two things in order: that the user is logged in
 * (otherwise a login prompt appears) and that a health card is linked (otherwise the MRN-linking
 * overlay appears). Presenter requests show the loading indicator, and the public result methods
 * such as handleCovidVaccineResult, showBareamResponse and showMessage hide it again before
 * navigating or showing a dialog.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.search;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.SearchResult;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ContactUsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FaqFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst.DDSTFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment.PSCovidDiabetesAssesmentQuestionnaireFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardGuestVerifyFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardReportFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSDependantsListFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLabResultFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCInstructionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.TelemedicineHCRequiredFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.SearchResultAdapter;
import ae.gov.jallanor.flagship.presenters.SearchPresenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.medications.WPAPIMedications;
import epic.mychart.android.library.api.questionnaires.WPAPIQuestionnaires;
import epic.mychart.android.library.api.shared.WPAPIActivity;
import epic.mychart.android.library.api.shareeverywhere.WPAPIShareEverywhere;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchFragment extends ToolBarFragment implements SearchView.OnQueryTextListener {
    /**
     * The presenter keeps this fragment from the moment it is built until onDestroy detaches it.
     */
    SearchPresenter searchPresenter=new SearchPresenter(this);


    @BindView(R.id.search_result_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.otp_shadow)
    View shadowView;
    @BindView(R.id.title_txt)
    TextView titleText;

  /**
   * Read once when the fragment is constructed, so case 9 picks its URL from this saved value, not
   * from the language in effect at tap time.
   */
  private boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchPresenter.searchContent(query);
        if(query.equals("")){
            getDashboardActivity().hideKeyboard();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchPresenter.searchContent(query);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first: the view from onCreateView exists by this point, and every
        // statement below uses bound fields such as searchView and recyclerView.
        ButterKnife.bind(this, getView());
        searchView.setOnQueryTextListener(this);
        // An empty-query search fills the list before the user types anything.
        searchPresenter.searchContent("");
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                goBack();
                // Closing the search view leaves the screen, and returning false lets SearchView
                // still run its own close handling.
                return false;
            }


        });
        setupRecyclerView();
        setupHeader();
    }

    /**
     * Sets up the inherited toolbar as a back-style header: logo and left button visible, right
     * button hidden, title set to the search title.
     */
    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.search_title));
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A second empty-query search, made after the layout manager is in place.
        searchPresenter.searchContent("");

        // A tap reads the result at that position in searchResults, the same list the adapter was
        // built from. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // parseInt throws NumberFormatException for an id that is not a decimal integer.
                // An id of "12" gives 12, which matches no case, so the tap does nothing.
                onSearchResultSelected(Integer.parseInt(searchResults.get(position).getId()));
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));
    }

    // The argument is the service id of the selected search result
    private void onSearchResultSelected(int position) {
        // Ids with no case do nothing. Some ids share a target: 22 and 32 both open the Sheryan
        // dashboard, and 3 and 35 both reach the lab-result screen after the same login and
        // health-card checks.
        switch (position){
            case 1:
                openTelemedicine();
                break;
           case 21:
                // The media screen opens without any login check.
                DashboardNavigator.getInstance(getActivity()).showFragment(MediaMainFragment.newInstance(true, ""));
                break;
            case 22:
                openSheryanDashboard();
                break;
            case 23:
                // Switches to the first tab, then posts a MessageEvent with the health-fitness key
                // on the default EventBus for whichever subscriber handles it.
                DashboardNavigator.getInstance(getActivity()).selectTab(0);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SELECT_HEALTH_FITNESS_KEY));
                break;
           case 24:
                DashboardNavigator.getInstance(getActivity()).showFragment(ChatFragment.newInstance("", ""));
                break;
           case 32:
               openSheryanDashboard();
                break;
            case 37:
               searchByCurrentUser();
                break;

          case 2:
               openSheryanHealthCard();
                break;

            case 3:

                // A guest gets the login prompt, and a logged-in user with no linked health card
                // gets the MRN-linking overlay. In both cases return leaves the method before the
                // lab screen is pushed.
                if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
                    showLoginRequiredDialog();
                    return;
                }

                if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
                    DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
                    return;
                }

                DashboardNavigator.getInstance(getActivity()).showFragment(PSLabResultFragment.newInstance(null, ""));
                break;

            case 4:
                openMedications();
                break;

            case 5:
               openShareEverywhere();
                break;

            case 6:
                openQuestionnaires();
                break;

            case 7:
                DashboardNavigator.getInstance(getDashboardActivity()).showFragment(MedicalDirectoryFragment.newInstance(0, ""));
                break;
            case 8:
                // Same two checks as case 3, then the dependants list opens at 0.
                if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
                    showLoginRequiredDialog();
                    return;
                }

                if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
                    DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
                    return;
                }
                DashboardNavigator.getInstance(getActivity()).showFragment(PSDependantsListFragment.Factory.newInstance(0, ""));
                break;

            case 9:
                 // English users get cvdscrAltUrl and all other languages get cvdscrUrl, opened
                 // outside the app through tryOpenUrl.
                 tryOpenUrl(isEnglish ? ServiceEndpoints.cvdscrAltUrl : ServiceEndpoints.cvdscrUrl);
                break;

            case 10:
                // Needs a connection and a login. showBareamResponse, which receives the response,
                // hides the loading indicator shown here.
                if (!getDashboardActivity().checkInternetConnection())
                    return;
                if(CacheManager.getInstance(getActivity()).isLoggedIn()) {
                    getDashboardActivity().showLoading();
                    searchPresenter.loadBareamToken();
                } else {
                    showLoginRequiredDialog();
                }
                break;

            case 29:
                DashboardNavigator.getInstance(getActivity()).showFragment(ChatMainFragment.newInstance(true, ""));
                break;
            case 30:
                DashboardNavigator.getInstance(getActivity()).showFragment(ContactUsFragment.newInstance("", ""));
                break;
            case 31:
                DashboardNavigator.getInstance(getActivity()).showFragment(FaqFragment.newInstance("", ""));
                break;
            case 34:
                openHealthCardAppointments();
                break;
            case 33:
                openRenewHealthCard();
                break;
            case 36:
                openCovidVaccineCard();
                break;
            case 35:
                openLabResults();
                break;
        }
    }

    /**
     * Needs a login and full Sheryan access. A logged-in user without that access gets a
     * professional-only alert, and a guest gets a login confirmation.
     */
    private void openSheryanDashboard() {
        if(CacheManager.getInstance(getActivity()).isLoggedIn()){
            if(SessionManager.getInstance(getActivity()).hasFullSheryanAccess()) {
                // Navigates back first and only then asks the activity to show the Sheryan
                // dashboard.
                DashboardNavigator.getInstance(getActivity()).handleBack();
                getDashboardActivity().showSheryanDashboard();
            } else {
                getDashboardActivity().showAlertDialog(2, getString(R.string.professional_only_title), null, getString(R.string.professional_only_message), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDashboardActivity().dismissAlertDialog();
                    }
                });
            }
        }else{
            // Same dialog as showLoginRequiredDialog, built here inline: confirm closes it and
            // overlays the login screen, and cancel only closes it.
            getDashboardActivity().showConfirmationDialog(1, getString(R.string.login_required_title),null,getString(R.string.login_required_message), getString(R.string.dialog_login), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDashboardActivity().dismissAlertDialog();
                    DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
                }
            }, getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDashboardActivity().dismissAlertDialog();
                }
            });
        }
    }

    /**
     * Case 2: after the login and health-card checks, shows loading and asks the presenter about
     * COVID eligibility with true. openHealthCardAppointments makes the same call with false, and
     * handleCovidVaccineResult hides the indicator.
     */
    public void openSheryanHealthCard() {
        if (!CacheManager.getInstance(getActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }

        getDashboardActivity().showLoading();
        searchPresenter.checkCovidEligibility(SessionManager.getInstance(getActivity()).getUserHealthCard(), true);
    }

    /**
     * After the login and health-card checks, the MyChart Share Everywhere activity starts only
     * when the library reports ACCESS_ALLOWED. Any other result leaves the user on search with no
     * message.
     */
    private void openShareEverywhere() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
             return;
        }

        if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }

        if (WPAPIShareEverywhere.accessResultForShareEverywhere() == WPAccessResult.ACCESS_ALLOWED)
            startActivity(WPAPIShareEverywhere.makeShareEverywhereIntent(getActivity()));
    }

    /**
     * Case 35 counterpart of case 3: the same two checks, then the lab-result screen with a null
     * first argument.
     */
    public void openLabResults() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }
        if(SessionManager.getInstance(getDashboardActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }
        DashboardNavigator.getInstance(getActivity()).showFragment(PSLabResultFragment.newInstance(null, ""));
    }

    /**
     * Case 33: after the same checks, shows the renew instructions as an overlay, not as a pushed
     * fragment.
     */
    public void openRenewHealthCard() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }
        if(SessionManager.getInstance(getDashboardActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }
        DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(PSRenewHCInstructionsFragment.newInstance(2, ""));
    }

    public void openCovidVaccineCard() {
        // A connection is needed before either path. Unlike the other checked targets, a guest is
        // sent to the guest verification screen, not to login.
        if (!getDashboardActivity().checkInternetConnection()) return;
        if(!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()){
            DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineCardGuestVerifyFragment.newInstance("", ""));
            return;
        }
        if(SessionManager.getInstance(getDashboardActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }
        // The report uses the HC number of the dependent currently selected in
        // PatientServicesManager, not the session's health card.
        DashboardNavigator.getInstance(getDashboardActivity()).showFragment(PSCovidVaccineCardReportFragment.newInstance(PatientServicesManager.getInstance(getDashboardActivity()).getSelectedDependent().getHcNumber(), ""));
    }



    /**
     * Case 34: the same checks, then the eligibility request with false, whose outcome goes
     * through handleCovidVaccineResult.
     */
    public void openHealthCardAppointments() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }
        if(SessionManager.getInstance(getDashboardActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }
        getDashboardActivity().showLoading();
        searchPresenter.checkCovidEligibility(SessionManager.getInstance(getActivity()).getUserHealthCard(), false);
    }

    /**
     * Case 4: after the login and health-card checks, opens MyChart medications only when the
     * library allows access. Otherwise nothing happens.
     */
    private void openMedications() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }

        if (WPAPIMedications.accessResultForMedications() == WPAccessResult.ACCESS_ALLOWED)
            startActivity(WPAPIMedications.makeMedicationsIntent(getActivity()));
    }

    private void openQuestionnaires() {
        if (!CacheManager.getInstance(getDashboardActivity()).isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }
        if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
            return;
        }

        if (WPAPIQuestionnaires.accessResultForQuestionnaires() == WPAccessResult.ACCESS_ALLOWED)
            startActivity(WPAPIActivity.makeIntentForActivity("epichttp://questionnaires", getDashboardActivity()));
    }


    /**
     * Opens the URL in whatever app handles ACTION_VIEW. Any exception, such as no app able to
     * handle it, is swallowed, so the user stays on search with no message.
     */
    private void tryOpenUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Case 1: without a health card, pushes an explanation screen whose confirm action depends on
     * login state. With a card, opens video appointments.
     */
    private void openTelemedicine() {
        if(SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            if(CacheManager.getInstance(getActivity()).isLoggedIn()) {
                // A logged-in user without a card: confirm closes the explanation overlay and
                // opens MRN linking, and cancel only closes it.
                TelemedicineHCRequiredFragment fragment = TelemedicineHCRequiredFragment.newInstance(1);
                fragment.setListener(new DashboardNavigator.ConfirmationListener() {
                    @Override
                    public void onConfirm() {
                        DashboardNavigator.getInstance(getDashboardActivity()).popOverlayIfShown();
                        OnboardingLinkMrnFragment fragment = OnboardingLinkMrnFragment.newInstance("", "");
                        DashboardNavigator.getInstance(getDashboardActivity()).showOverlay(fragment);
                    }

                    @Override
                    public void onCancel() {
                        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                    }
                });
                DashboardNavigator.getInstance(getDashboardActivity()).showFragment(fragment);
                return;
            } else {
                // A guest gets the same screen with 0. Confirm overlays login, and cancel closes
                // the overlay.
                TelemedicineHCRequiredFragment fragment = TelemedicineHCRequiredFragment.newInstance(0);
                fragment.setListener(new DashboardNavigator.ConfirmationListener() {
                    @Override
                    public void onConfirm() {
                        DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
                    }

                    @Override
                    public void onCancel() {
                        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                    }
                });
                DashboardNavigator.getInstance(getDashboardActivity()).showFragment(fragment);
                return;
            }
        }
        // A user with a card but no current user in the session gets nothing.
        if(SessionManager.getInstance(getActivity()).currentUser == null) return;

        DashboardNavigator.getInstance(getDashboardActivity()).showFragment(PSTeleVideoAppointmentsFragment.newInstance("", ""));
    }

    /**
     * Shared login prompt for most targets: confirm closes the dialog and then overlays the login
     * screen, and cancel only closes it.
     */
    private void showLoginRequiredDialog() {
        getDashboardActivity().showConfirmationDialog(1, getString(R.string.login_required_title),null,getString(R.string.login_required_message), getString(R.string.dialog_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDashboardActivity().dismissAlertDialog();
                DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDashboardActivity().dismissAlertDialog();
            }
        });
    }

    public void showDiabetesAssessmentResult(boolean completed) {
        // Runs its UI work on the main thread. When completed is false, the diabetes questionnaire
        // opens with -1; when it is true, a not-eligible alert appears.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!completed)
                    DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidDiabetesAssesmentQuestionnaireFragment.newInstance(-1));
                else
                    getDashboardActivity().showAlertDialog(1, "", null, getString(R.string.assessment_not_eligible_message), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDashboardActivity().dismissAlertDialog();
                        }
                    });

            }
        });
    }

    /**
     * Keeps the list for tap lookup, sorts it in place by service name, and builds the adapter on
     * the calling thread. Only setAdapter runs on the UI thread.
     */
    public void showSearchResults(List<SearchResult> searchResultList) {
        searchResults = searchResultList;
        if (searchResultList.size() > 0) {
            // The sort is String.compareTo, so it is case-sensitive. "Chat" comes before
            // "Medications", and "Zoom" comes before "apps" because uppercase letters sort first.
            // Equal names keep their relative order.
            Collections.sort(searchResultList, new Comparator<SearchResult>() {
                @Override
                public int compare(SearchResult m1, SearchResult m2) {
                    return m1.getServiceName().compareTo(m2.getServiceName());
                }
            });
        }
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(getActivity(), searchResults);
        getDashboardActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(searchResultAdapter);
            }
        });
    }
   /**
    * Set only by showSearchResults, and read by the row tap handler to find the tapped result's
    * id.
    */
   List <SearchResult> searchResults;

    /**
     * Case 37 needs a session user with a username. Without one, handleMissingUser runs; with one,
     * a connection is checked before the presenter asks about the diabetes assessment for that
     * username.
     */
    private void searchByCurrentUser() {
        if((SessionManager.getInstance(getActivity()).currentUser == null) || (SessionManager.getInstance(getActivity()).currentUser.getUsername() == null)) {
            handleMissingUser();
            return;
        }
        if (!getDashboardActivity().checkInternetConnection()) return;

        searchPresenter.checkDiabetesAssessment(SessionManager.getInstance(getActivity()).currentUser.getUsername());
    }

    /**
     * A search result that needs the user's name was chosen while no user is in the session
     * (a guest): the login prompt is shown instead.
     */
    private void handleMissingUser() {
        showLoginPrompt();
    }

    /**
     * Hides loading on the calling thread, then shows the message dialog on the UI thread.
     */
    public void showMessage(String message) {
        getDashboardActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDashboardActivity().showMessageDialog(message);
            }
        });
    }



    /**
     * Result side of case 10: hides the indicator shown there and, on the UI thread, opens the
     * DDST screen with the response.
     */
    public void showBareamResponse(final BareamResponse response) {
        getDashboardActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showFragment(DDSTFragment.newInstance(response, ""));
            }
        });
    }

    @OnClick(R.id.search_view)
    void searchViewClicked() {
        // A tap anywhere on the view expands the SearchView, so it opens for typing even when the
        // tap misses the icon.
        searchView.setIconified(false);
    }

    /**
     * Stores param in the arguments bundle under "param1".
     */
    public static SearchFragment newInstance(String param) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putCharSequence("param1", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates fragment_search with attachToRoot false, because the fragment system attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the fragment is torn down, ending the link set up when the
        // field was created.
        searchPresenter.detach();

        super.onDestroy();
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides loading, then picks an outcome. If the user is drive-test eligible, they get either an
     * already-booked message or the drive-test instructions. Otherwise the booster check comes
     * first. For example, isDriveTestEligible=false, isDose3Eligible=false and isOptedIn=true
     * passes that check, and then isVaccinated=false opens the vaccine instructions with dose-3
     * false.
     */
    public void handleCovidVaccineResult(boolean isOptedIn, boolean isVaccinated, boolean isDriveTestBooked, boolean isDriveTestEligible, boolean isDose3Eligible) {
        getDashboardActivity().hideLoading();
        if(isDriveTestEligible) {
            if(isDriveTestBooked) {
                getDashboardActivity().showMessageDialog(getString(R.string.drive_test_already_booked));
            } else {
                // Utils.activeFlag is set to true on both paths that push an instructions screen,
                // and on neither message path.
                Utils.activeFlag = Boolean.TRUE;
                DashboardNavigator.getInstance(getDashboardActivity()).showFragment(PSCovidDriveTestInstructionsFragment.newInstance("",Boolean.FALSE));
            }
        } else {
            // The ineligible alert appears only when the user is neither dose-3 eligible nor opted
            // in. Either flag being true moves on to the vaccinated check.
            if(!isDose3Eligible && !isOptedIn) {
                getDashboardActivity().showAlertDialog(1, getString(R.string.ineligible_title), null, getString(R.string.booster_dose_not_eligible_message), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDashboardActivity().dismissAlertDialog();
                    }
                });
                return;
            }
            if(isVaccinated) {
                getDashboardActivity().showMessageDialog(getString(R.string.already_vaccinated_message));
            } else {
                Utils.activeFlag = Boolean.TRUE;
                // Passes the selected dependent's HC number and the dose-3 flag to the
                // instructions screen.
                DashboardNavigator.getInstance(getDashboardActivity()).showFragment(PSCovidVaccineInstructionsFragment.newInstance(PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(), isDose3Eligible));
            }
        }
    }
}
