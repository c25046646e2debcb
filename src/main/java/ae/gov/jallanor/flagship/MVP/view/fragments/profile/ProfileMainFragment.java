/*
 * Builds the profile and settings screen: language choice, version label, a login or user-info
 * section, a fingerprint toggle, and links to help, legal, share and other screens.
 * refreshUserState decides which sections and cards show, based on the cache's login flag and the
 * session's current user. It runs on every resume and whenever an EVENT_UPDATE_PROFILE_KEY message
 * arrives over EventBus. The fragment is registered on the bus only between onStart and onStop, so
 * onResume refreshes to make up for events that were missed. Logging out posts that same event and
 * resets two dashboard tabs.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.TipsActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.CustomerHappinessPDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.MoreAppsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingFindMrnFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.presenters.ProfileMainPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ajalt.reprint.core.Reprint;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileMainFragment extends ToolBarFragment {
    /**
     * Created in the constructor with this fragment as its view.
     */
    private ProfileMainPresenter presenter;

    @BindView(R.id.arabicRadioButton)
    RadioButton arabicRadioButton;

    @BindView(R.id.arabicView)
    TextView arabicView;

    @BindView(R.id.editProfileCardView)
    CardView editProfileCardView;

    @BindView(R.id.englishRadioButton)
    RadioButton englishRadioButton;

    @BindView(R.id.englishView)
    TextView englishView;

    @BindView(R.id.fingerPrintCardView)
    CardView fingerPrintCardView;

    @BindView(R.id.fingerPrintSwitch)
    Switch fingerPrintSwitch;

    @BindView(R.id.loginLayout)
    LinearLayout loginCardLayout;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.settingTextView)
    TextView settingTextView;

    @BindView(R.id.userInfoLayout)
    LinearLayout userInfoLayout;

    @BindView(R.id.userNameTextView)
    TextView userNameTextView;

    @BindView(R.id.versionTextView)
    TextView versionTextView;

    public ProfileMainFragment() {
        this.presenter = new ProfileMainPresenter(this);
    }

    /**
     * The radio buttons mirror the application-wide language. The fingerprint listener is attached
     * only after refreshUserState has set the switch, so that first setChecked does not write the
     * cache. Later refreshes can fire it, but only to write back the value they just read. Each
     * user toggle stores the choice under EnableTouchIDNextTime_KEY.
     */
    private void setupSettings() {
        englishRadioButton.setChecked(FlagshipApplication.currentLanguage.equals(LanguageCodes.en));
        arabicRadioButton.setChecked(FlagshipApplication.currentLanguage.equals(LanguageCodes.ar));

        versionTextView.setText(getString(R.string.version) + " 2.17");
        refreshUserState();

        fingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CacheManager.getInstance(getActivity()).setValue("EnableTouchIDNextTime_KEY", isChecked);
            }
        });
    }

    /**
     * When logged out, only the login card shows and the fingerprint card is hidden. When logged
     * in, the fingerprint card shows only if the hardware is present and a fingerprint is
     * enrolled, and the switch mirrors the cached flag, which defaults to false. With a null
     * current user, the name and edit card are left unchanged.
     */
    private void refreshUserState() {
        if (CacheManager.getInstance(getActivity()).isLoggedIn()) {
            loginCardLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);

            boolean hasFingerprint = Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered();
            fingerPrintCardView.setVisibility(hasFingerprint ? View.VISIBLE : View.GONE);
            if (CacheManager.getInstance(getActivity()).getValue("EnableTouchIDNextTime_KEY", false)) {
                fingerPrintSwitch.setChecked(true);
            } else {
                fingerPrintSwitch.setChecked(false);
            }
            User currentUser = SessionManager.getInstance(getActivity()).currentUser;
            if (currentUser != null) {
                // For a normal login, the edit card is hidden when Utils.isDhaEmail accepts the
                // e-mail or myIDLinked is true. The same e-mail check picks text1 rather than
                // text3 for the settings label.
                if (currentUser.getLoginType() == User.LOGIN_TYPE_NORMAL) {
                    userNameTextView.setText(currentUser.getFirstname() + " " + currentUser.getLastname());
                    editProfileCardView.setVisibility(Utils.isDhaEmail(currentUser.getEmail()) || currentUser.myIDLinked() ? View.GONE : View.VISIBLE);
                    settingTextView.setTextColor(getResources().getColor(Utils.isDhaEmail(currentUser.getEmail()) ? R.color.text1 : R.color.text3));
                } else if (currentUser.getLoginType() == User.LOGIN_TYPE_HealthCard) {
                    userNameTextView.setText(currentUser.getFirstname() + " " + currentUser.getLastname());
                    editProfileCardView.setVisibility(View.VISIBLE);
                    fingerPrintCardView.setVisibility(View.GONE);
                    settingTextView.setTextColor(getResources().getColor(R.color.text1));
                } else {
                    userNameTextView.setText(currentUser.getFirstname() + " " + currentUser.getLastname());
                    editProfileCardView.setVisibility(View.GONE);
                    fingerPrintCardView.setVisibility(View.GONE);
                    settingTextView.setTextColor(getResources().getColor(R.color.text1));
                    if(currentUser.getFirstname() == null || currentUser.getFirstname().isEmpty() || currentUser.getFirstname().toLowerCase().equals("null"))
                        userNameTextView.setText(currentUser.getFullname());
                }
            }
        } else {
            loginCardLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            settingTextView.setTextColor(getResources().getColor(R.color.text1));
            fingerPrintCardView.setVisibility(View.GONE);
        }
    }

    @OnClick
    void aboutSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(OnboardingFindMrnFragment.newInstance("", ""));
    }

    @OnClick
    void accessibilitySubmit() {
        // Opens the system accessibility settings screen by its action string.
        getActivity().startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
    }

    @OnClick
    void appTipsSubmit() {
        Intent intent = new Intent(getActivity(), TipsActivity.class);
        // Marks the launch with EXTRA_IS_FROM_MAIN_ACTIVITY set to true.
        intent.putExtra(TipsActivity.EXTRA_IS_FROM_MAIN_ACTIVITY, true);
        getActivity().startActivity(intent);
    }

    @OnClick
    void arabicSubmit() {
        // toggleLanguage flips the language rather than setting it, so it is called only when the
        // current language is English. Tapping Arabic while already in Arabic therefore does
        // nothing.
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en))
            ((FlagshipApplication) getMainActivity().getApplicationContext()).toggleLanguage();
    }

    @OnClick
    void cutomerHappinessSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(CustomerHappinessPDFViewerFragment.newInstance("", ""));
    }

    @OnClick
    void dhaServicesSubmit() {
        // The catalogue URL is a format string, and its placeholder receives the current language
        // code.
        String url = String.format(ServiceEndpoints.serviceCatalogueUrl, FlagshipApplication.currentLanguage);
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    @OnClick
    void editProfileSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(EditAccountFragment.newInstance("", ""));
    }

    @OnClick
    void englishSubmit() {
        // The mirror of arabicSubmit: it toggles only when the current language is Arabic.
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.ar))
            ((FlagshipApplication) getMainActivity().getApplicationContext()).toggleLanguage();
    }

    @OnClick
    void loginSubmit() {
        // Login and registration open as overlays, while the other links are pushed as fragments.
        DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
    }

    @OnClick
    void logoutSubmit() {
        // Ends the app session first, then the WPAPI session if WPAPIUserManager reports one. It
        // then posts EVENT_UPDATE_PROFILE_KEY so that subscribers refresh, including this fragment
        // while it is started. Finally, tabs 0 and 2 are popped to their roots and tab 0 is
        // selected.
        SessionManager.getInstance(getActivity()).logout();
        if (WPAPIUserManager.isLoggedIn())
            WPAPIAuthentication.logout(getMainActivity());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).popToTabRoot(0);
                DashboardNavigator.getInstance(getActivity()).popToTabRoot(2);
                DashboardNavigator.getInstance(getActivity()).selectTab(0);
            }
        });
    }

    @OnClick
    void moreAppsSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(MoreAppsFragment.newInstance("", ""));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows only over the first 10 pixels of scroll: scrollY 5 gives 5/256,
                // about 0.02. From scrollY 10 onward it is 1.
                float alpha = scrollY < 10 ? (float) scrollY / 256 : 1f;
                setColoredAlpha(alpha);
            }
        });
        dhaLogoImage.setVisibility(View.GONE);
        happinessButton.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.dha_profile_and_settings));
        setupSosButton();
        // setupSettings reads the bound views and the cache, so it has to follow ButterKnife.bind
        // above.
        setupSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.dispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_main_fragment, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProfileMainFragment.this.refreshUserState();
                    ProfileMainFragment.this.setupSosButton();
                }
            });
        }

        if (event.key == MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProfileMainFragment.this.updateNotifications();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Refreshes on every resume, because events posted while the fragment was stopped were
        // never delivered.
        super.onResume();
        com.orhanobut.logger.Logger.d("onResume");
        refreshUserState();
        updateNotifications();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, because EventBus throws if the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    void privacySubmit() {
        // Privacy passes its own title and details strings, while termsSubmit opens the same
        // fragment with both set to null.
        DashboardNavigator.getInstance(getActivity()).showFragment(TermsConditionsFragment.newInstance(false, getString(R.string.privacy), getString(R.string.privacy_details)));
    }

    @OnClick
    void registerSubmit() {
        DashboardNavigator.getInstance(getActivity()).showOverlay(CreateAccountFragment.newInstance(false, ""));
    }

    @OnClick
    void shareSubmit() {
        // Shares plain text through a chooser: the app share message, a newline, then the store
        // URL.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + "\n" + ServiceEndpoints.playStoreUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_app_title)));
    }

    @OnClick
    void termsSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(TermsConditionsFragment.newInstance(false, null, null));
    }
}
