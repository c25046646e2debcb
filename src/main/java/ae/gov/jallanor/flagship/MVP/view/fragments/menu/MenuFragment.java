/*
 * Builds the side-drawer menu, which shows a signed-out block or a signed-in block with the user's
 * name, initials, fingerprint switch and extra entries. refreshProfileViews is the one place that
 * reads the cache and session and redraws that state. It runs after binding in onActivityCreated,
 * on each resume, whenever the menu is made visible, and when an update-profile or logout event
 * arrives through EventBus while the fragment is started. Every click handler except the two
 * language buttons first closes the drawer through the dashboard navigator, then opens an overlay,
 * a fragment, an activity or a URL.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.menu;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.TipsActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.AboutFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.MoreAppsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsMenuFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.EditProfileFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.MyTransactionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.MenuPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ajalt.reprint.core.Reprint;

import ae.gov.jallanor.flagship.Utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields stay null until the generated binding fills them in onActivityCreated, so every
 * method that touches them, including the refresh triggered by resume, visibility or events,
 * relies on that bind having run first.
 */
public class MenuFragment extends BaseFragment {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.closeButton)
    ImageView closeButton;
    @BindView(R.id.versionTextView)
    TextView versionTextView;
    @BindView(R.id.englishView)
    TextView englishView;
    @BindView(R.id.arabicView)
    TextView arabicView;
    @BindView(R.id.nameInitTextView)
    TextView nameInitTextView;
    @BindView(R.id.fullNameTextView)
    TextView fullNameTextView;
    @BindView(R.id.loginLayout)
    RelativeLayout loginLayout;
    @BindView(R.id.logoutLayout)
    RelativeLayout logoutLayout;
    @BindView(R.id.touch_id_layout)
    LinearLayout touchIDLayout;
    @BindView(R.id.sheryanLayout)
    RelativeLayout sheryanLayout;
    @BindView(R.id.myPaymentLayout)
    RelativeLayout myPaymentLayout;
    /**
     * Mirrors the cached EnableTouchIDNextTime_KEY flag; refreshProfileViews sets it from the
     * cache and its listener writes user changes back.
     */
    @BindView(R.id.fingerPrintSwitch)
    Switch fingerPrintSwitch;

    /**
     * The presenter is created with this fragment but not stored in any field here.
     */
    public MenuFragment() {
        new MenuPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the fragment marked as not visible to the user; the visible state is handled
        // separately through setMenuVisibility below.
        setUserVisibleHint(false);
    }

    /**
     * Any language code other than the English one, not only Arabic, ends up highlighting the
     * Arabic button.
     */
    private void refreshLanguageButtons() {
        setLanguageButtons(FlagshipApplication.currentLanguage.equals(LanguageCodes.ENGLISH));
    }

    /**
     * The value is stored under the "param1" key; nothing in this class reads it back.
     */
    public static MenuFragment newInstance(String param1) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putCharSequence("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    /**
     * The signed-in branch runs only when the cache reports logged in and the session also holds a
     * current user; if either check fails, every signed-in row is hidden and the login row is
     * shown.
     */
    private void refreshProfileViews() {
        // Joins the localized version label and the literal with one space, e.g. a label "Version"
        // gives "Version 2.17".
        versionTextView.setText(String.format("%s %s", getString(R.string.version), "2.17"));
        if (CacheManager.getInstance(getHostActivity()).isLoggedIn() && SessionManager.getInstance(getHostActivity()).currentUser != null) {
            loginLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            myPaymentLayout.setVisibility(View.VISIBLE);

            // The fingerprint row appears only when Reprint reports both sensor hardware and at
            // least one enrolled fingerprint.
            boolean isTouchIdAvailable = Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered();
            touchIDLayout.setVisibility(isTouchIdAvailable ? View.VISIBLE : View.GONE);

            sheryanLayout.setVisibility(SessionManager.getInstance(getHostActivity()).hasFullSheryanAccess() ? View.VISIBLE : View.GONE);

            fullNameTextView.setText(SessionManager.getInstance(getHostActivity()).currentUser.getFirstname() + " " + SessionManager.getInstance(getHostActivity()).currentUser.getLastname());
            // The fallback covers a first name that is null, empty or the text "null" in any
            // letter case, e.g. first name "NULL" shows getFullname() instead of the joined pair.
            if (SessionManager.getInstance(getHostActivity()).currentUser.getFirstname() == null || SessionManager.getInstance(getHostActivity()).currentUser.getFirstname().isEmpty() || SessionManager.getInstance(getHostActivity()).currentUser.getFirstname().toLowerCase().equals("null"))
                fullNameTextView.setText(SessionManager.getInstance(getHostActivity()).currentUser.getFullname());

            // Initials skip a missing first or last name
            String firstName = SessionManager.getInstance(getHostActivity()).currentUser.getFirstname();
            String lastName = SessionManager.getInstance(getHostActivity()).currentUser.getLastname();
            // Worked cases: "Sara"/"Ali" gives "SA", "Sara"/"" gives "S", and null/null gives an
            // empty string.
            nameInitTextView.setText(String.format("%s%s", firstName != null && !firstName.isEmpty() ? String.valueOf(firstName.charAt(0)) : "", lastName != null && !lastName.isEmpty() ? String.valueOf(lastName.charAt(0)) : ""));

            // A flag that was never stored reads as false, so the switch starts off.
            if (CacheManager.getInstance(getHostActivity()).getValue("EnableTouchIDNextTime_KEY", false)) {
                fingerPrintSwitch.setChecked(true);
            } else {
                fingerPrintSwitch.setChecked(false);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
            touchIDLayout.setVisibility(View.GONE);
            sheryanLayout.setVisibility(View.GONE);
            myPaymentLayout.setVisibility(View.GONE);
        }

        // Posting defers the scroll until after the pending layout pass, so it measures the rows
        // just shown or hidden before jumping to the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // Setting the listener replaces the one from the previous refresh, so repeated refreshes
        // keep exactly one; on the first refresh it is attached after setChecked, so that initial
        // setChecked writes nothing.
        fingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheManager.getInstance(getHostActivity()).setValue("EnableTouchIDNextTime_KEY", isChecked);
            }
        });
    }

    /**
     * Resource 0 clears the background, so exactly one of the two buttons carries the red-corner
     * card.
     */
    private void setLanguageButtons(boolean isEnglish) {
        arabicView.setBackgroundResource(isEnglish ? 0 : R.drawable.card_red_corner);
        englishView.setBackgroundResource(!isEnglish ? 0 : R.drawable.card_red_corner);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must precede both refreshes below; getView() is non-null here because
        // onCreateView returned the inflated layout.
        ButterKnife.bind(this, getView());

        refreshLanguageButtons();
        refreshProfileViews();
    }

    /**
     * Tapping the name or the initials opens the same profile-edit overlay.
     */
    @OnClick(R.id.fullNameTextView)
    void openProfileFromName() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(EditProfileFragment.newInstance("", ""));
    }

    @OnClick(R.id.nameInitTextView)
    void openProfileFromImage() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(EditProfileFragment.newInstance("", ""));
    }

    @OnClick(R.id.myPaymentLayout)
    void openMyPaymentDashboard() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // The drawer is closed through the host activity's navigator, while the transactions
        // screen is shown as a full fragment through the main activity's navigator.
        DashboardNavigator.getInstance(getMainActivity()).showFragment(MyTransactionsFragment.newInstance(""));
    }

    @OnClick(R.id.sheryanLayout)
    void openSheryanDashboard() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        getMainActivity().openSheryanDashboard();
    }

    @OnClick(R.id.openLogin)
    void openLogin() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // Login opens as an overlay rather than a full fragment.
        DashboardNavigator.getInstance(getMainActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
    }

    @OnClick(R.id.closeButton)
    void submit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();
    }

    @OnClick(R.id.submitLogout)
    void submitLogout() {
        // Order matters: drawer closes, link screens pop, session logs out, then the event is
        // posted and the first tab is selected.
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();
        // The link-record screen a login put up is the user's: it goes (with its steps) at the logout.
        getHostActivity().getSupportFragmentManager().popBackStack(OnboardingLinkMrnFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The event is posted after logout so that handlers which redraw, such as onMessageEvent
        // here, read the session as it is after logout.
        SessionManager.getInstance(getHostActivity()).logout();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Selecting tab 0 is queued on the UI thread after the event has been posted.
                DashboardNavigator.getInstance(getHostActivity()).selectTab(0);
            }
        });

    }

    @OnClick(R.id.englishView)
    void englishSubmit() {
        // Tapping English while already in English does nothing; the highlight flips before the
        // toggle so the button reflects the choice at once.
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ARABIC)) {
            setLanguageButtons(true);
            ((FlagshipApplication) getMainActivity().getApplicationContext()).toggleLanguage();
        }
    }

    @OnClick(R.id.arabicView)
    void arabicSubmit() {
        // Mirror of englishSubmit: acts only when the current code is English.
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ENGLISH)) {
            setLanguageButtons(false);
            ((FlagshipApplication) getMainActivity().getApplicationContext()).toggleLanguage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.aboutSubmit)
    void aboutSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        DashboardNavigator.getInstance(getHostActivity()).showOverlay(AboutFragment.newInstance("", ""));
    }

    @OnClick(R.id.customerHappinessSubmit)
    void customerHappinessSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // The charter URL template receives the current language code through String.format, so
        // each language opens its own document.
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(String.format(ServiceEndpoints.customerHappinessCharterUrl, FlagshipApplication.currentLanguage), ""));
    }

    @OnClick(R.id.termsSubmit)
    void termsSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        DashboardNavigator.getInstance(getHostActivity()).showOverlay(TermsConditionsMenuFragment.newInstance(false, getString(R.string.terms_title), getString(R.string.i_acknowledge)));
    }

    @OnClick(R.id.privacySubmit)
    void privacySubmit() {
        // Any exception from closing the drawer or starting the browser, such as
        // ActivityNotFoundException when no app handles the URL, is caught and the tap then does
        // nothing.
        try {
            DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

            openUrl3(ServiceEndpoints.privacyPolicyUrl);
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.appTipsSubmit)
    void appTipsSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        Intent intent = new Intent(getHostActivity(), TipsActivity.class);
        // Passes EXTRA_IS_FROM_MAIN_ACTIVITY as true to TipsActivity.
        intent.putExtra(TipsActivity.EXTRA_IS_FROM_MAIN_ACTIVITY, true);
        getHostActivity().startActivity(intent);
    }

    @OnClick(R.id.accessibilitySubmit)
    void accessibilitySubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // Opens the system accessibility settings screen directly.
        getHostActivity().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @OnClick(R.id.moreAppsSubmit)
    void moreAppsSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        DashboardNavigator.getInstance(getHostActivity()).showOverlay(MoreAppsFragment.newInstance("", ""));
    }

    @OnClick(R.id.dhaServicesSubmit)
    void dhaServicesSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // The catalogue URL template is filled with the current language code and opened with
        // ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(ServiceEndpoints.serviceCatalogueUrl, FlagshipApplication.currentLanguage))));
    }

    @OnClick(R.id.mediaSubmit)
    void mediaSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        DashboardNavigator.getInstance(getMainActivity()).showFragment(MediaMainFragment.newInstance(true, ""));
    }

    @OnClick(R.id.shareSubmit)
    void shareSubmit() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shared text is the localized message, a newline, then the store URL; the chooser lets
        // the user pick the target app.
        String shareLink = getString(R.string.share_text) + "\n" + ServiceEndpoints.playStoreUrl;

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser_title)));
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.log("onStart");

        try {
            // Registering in onStart and unregistering in onStop limits event delivery to the
            // started period; EventBus throws if this object is already registered, and that is
            // caught and logged here.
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

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume so a login or logout made on another screen shows here.
        refreshProfileViews();
    }

    /**
     * Starts ACTION_VIEW with no chooser or catch; if no app can open the URL,
     * ActivityNotFoundException propagates to the caller.
     */
    public void openUrl3(String url) {
        Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse((url)));
        startActivity(defaultBrowser);
    }

    @OnClick(R.id.twitterClicked)
    void twitterClicked() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        openUrl3(ServiceEndpoints.twitterUrl);
    }

    @OnClick(R.id.instagramClicked)
    void instagramClicked() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        // The Instagram URL template is filled with the current language code.
        openUrl3(String.format(ServiceEndpoints.instagramUrl, FlagshipApplication.currentLanguage));
    }

    @OnClick(R.id.facebookClicked)
    void facebookClicked() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        openUrl3(ServiceEndpoints.facebookUrl);
    }

    @OnClick(R.id.youTubeClicked)
    void youTubeClicked() {
        DashboardNavigator.getInstance(getHostActivity()).closeDrawer();

        openUrl3(ServiceEndpoints.youtubeUrl);
    }

    /**
     * ThreadMode.MAIN already delivers on the main thread, so runOnUiThread runs the refresh
     * immediately; both keys lead to the same full redraw, compared with ==.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MenuFragment.this.refreshProfileViews();
                }
            });
        }

        if (event.key == MessageEvent.EVENT_LOGOUT_KEY) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MenuFragment.this.refreshProfileViews();
                }
            });
        }
    }

    /**
     * Each time the menu is made visible it redraws; hiding it changes nothing.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        if (visible) {
            refreshProfileViews();
        }
    }
}
