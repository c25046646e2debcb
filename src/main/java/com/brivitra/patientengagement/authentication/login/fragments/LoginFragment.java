/*
 * Runs the login landing screen. An activity-scoped model supplies organization logins, which this
 * fragment observes and feeds into a horizontal pager, and it restyles the background, status bar,
 * accent tint and indicator dots for whichever page is current. Login progress arrives as local
 * broadcasts, registered in onCreate and removed in onDestroy; they toggle a loading overlay, show
 * error dialogs, or replace the task with the next screen on success. On every resume, a cached
 * deep link whose host matches the token key can start a token login for a known organization.
 * Views are looked up in onCreateView before initViews wires them, and later callbacks assume they
 * exist.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLoginModel;
import com.brivitra.patientengagement.authentication.login.utilities.LoginHelper;
import com.brivitra.patientengagement.authentication.login.utilities.OrganizationLoginHelper;
import com.brivitra.patientengagement.authentication.login.utilities.OrganizationPagerAdapter;
import com.brivitra.patientengagement.authentication.login.utilities.SamlSessionManager;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.List;

/**
 * Main landing page for login.
 */
public class LoginFragment extends Fragment implements Observer<List<OrganizationLogin>> {
    /**
     * Extra key shared with the organization selection screen's result intent; onActivityResult
     * reads a string under it and moves the pager to that organization.
     */
    public static final String SELECTED_ORG_ID = "LoginFragment.Extras_Selected_Org_Id";
    /**
     * Deep link host that marks a token login; handleTokenLogin compares it to the link host
     * ignoring case.
     */
    private static final String LOGIN_TOKEN_KEY = "tokenlogin";
    /**
     * Query parameter names read from the token link, each matched ignoring case, so "UserName"
     * and "username" are treated alike.
     */
    private static final String LOGIN_TOKEN_USERNAME_KEY = "username";
    private static final String LOGIN_TOKEN_AUTH_TOKEN_KEY = "authtoken";
    private static final String LOGIN_TOKEN_ORG_ID_KEY = "orgid";
    private static final String LOGIN_TOKEN_FEDERATED_LOGIN_KEY = "federatedlogout";

    /**
     * Has no effect; it gives the plain error dialog's OK button a listener that does nothing.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) { }

    private ImageLoaderImageView _orgBackground;
    private View _moreInfoView;
    private View _manageOrgButton;
    private TextView _manageOrgButtonText;
    private ImageView _manageOrgButtonIcon;
    private ViewPager2 _orgPager;
    private OrganizationPagerAdapter _orgAdapter;
    private View _loadingView;
    /**
     * Request code passed to startActivityForResult; onActivityResult only reacts to results
     * carrying it.
     */
    private final int ORG_SELECTION_REQUEST = 1001;
    private LinearLayout _indicatorDots;
    private OrganizationLoginModel _loginModel;
    /**
     * Together with the next field, records what the dots were last built for, so
     * setUpIndicatorDots can skip rebuilding. Both start at 0 and null, so a first call with no
     * items and no organization returns early without changing the dots container.
     */
    private int _dotsSetUpForNumber;
    private OrganizationLogin _dotsSetUpForOrg;
    /**
     * Makes selectFirstOrgToShow act once per fragment instance, so later list refreshes do not
     * pull the user back to the last-used organization.
     */
    private boolean _preselectedOrg = false;
    private BroadcastReceiver _loginBroadcastReceiver;

    public static LoginFragment getInstance() {
        return new LoginFragment();
    }

    public LoginFragment() {
        super();
    }

    private void getViews(View contentView) {
        _orgPager = contentView.findViewById(R.id.wp_org_pager);
        _orgBackground = contentView.findViewById(R.id.wp_org_background);
        _manageOrgButton = contentView.findViewById(R.id.wp_manage_organizations);
        _manageOrgButtonIcon = contentView.findViewById(R.id.wp_manage_organizations_icon);
        _manageOrgButtonText = contentView.findViewById(R.id.wp_manage_organizations_text);
        _loadingView = contentView.findViewById(R.id.wp_loading_view);
        _indicatorDots = contentView.findViewById(R.id.wp_org_indicator_dots);
        _moreInfoView = contentView.findViewById(R.id.wp_more_info);
    }

    /**
     * Maps the broadcast's event code to UI changes; codes not listed in the switch cause no
     * action.
     */
    private void handleLoginEvent(@NonNull Intent intent) {
        LoginHelper.LoginEventCode eventCode = LoginHelper.getLoginEventCode(intent);
        switch (eventCode) {
            case START_LOGIN:
                showLoadingIndicator();
                // The keyboard is hidden only when some view in the window holds focus, because
                // its window token is needed to dismiss the input method.
                if (getActivity() != null && getActivity().getWindow().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
                }
                break;
            case LOGIN_ERROR:
                hideLoadingIndicator();
                showLoginErrorAlert(LoginHelper.getLoginResultCode(intent), LoginHelper.getOrgIdFromIntent(intent));
                break;
            case LOGIN_SUCCESS:
                hideLoadingIndicator();
                launchMainActivity();
                break;
        }
    }

    /**
     * Handle logging in with a deep link whose host is 'tokenlogin'
     */
    private void handleTokenLogin() {
        // The deep link component, its base URL and the URL's host are each checked in turn. If
        // any one is missing or blank, or the host is not the token key, the method returns
        // without doing anything.
        LinkComponentAPI linkAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (linkAPI == null) return;
        String baseUrl = linkAPI.getBaseUrl();
        if (StringUtils.isBlankText(baseUrl)) return;
        Uri uri = Uri.parse(baseUrl);
        if (uri == null) return;
        String type = uri.getHost();
        if (StringUtils.isBlankText(type)) return;
        if (!StringUtils.equalsIgnoreCaseNullable(type, LOGIN_TOKEN_KEY)) return;

        // Load params from the deep link entry
        String username = null;
        String authToken = null;
        String orgID = null;
        // Federated logout stays enabled unless the parameter is present. Boolean.parseBoolean is
        // true only for "true" in any case, so a value of "yes" or "1" disables it.
        boolean enableFedLogout = true;

        // If two keys differ only in case, both match the same branch, and the one iterated later
        // overwrites the earlier value.
        for (String key : uri.getQueryParameterNames()) {
            if (StringUtils.equalsIgnoreCaseNullable(key, LOGIN_TOKEN_USERNAME_KEY)) {
                username = Uri.decode(uri.getQueryParameter(key));
            } else if (StringUtils.equalsIgnoreCaseNullable(key, LOGIN_TOKEN_AUTH_TOKEN_KEY)) {
                authToken = Uri.decode(uri.getQueryParameter(key));
            } else if (StringUtils.equalsIgnoreCaseNullable(key, LOGIN_TOKEN_ORG_ID_KEY)) {
                orgID = Uri.decode(uri.getQueryParameter(key));
            } else if (StringUtils.equalsIgnoreCaseNullable(key, LOGIN_TOKEN_FEDERATED_LOGIN_KEY)) {
                String value = uri.getQueryParameter(key);
                enableFedLogout = Boolean.parseBoolean(value);
            }
        }
        // The external logout URL is cleared as soon as the link disables it, even if the login
        // below does not go ahead.
        if (!enableFedLogout) {
            SamlSessionManager.clearExternalLogoutUrl();
        }
        // Login needs the model plus non-blank username, token and organization id. When any of
        // these is missing, or the organization is unknown, the link cache is left intact, so the
        // same link is checked again on the next resume.
        if (_loginModel != null
                && !StringUtils.isBlankText(username)
                && !StringUtils.isBlankText(authToken)
                && !StringUtils.isBlankText(orgID)) {
            OrganizationLogin org = _loginModel.findOrganizationLogin(orgID);
            if (org == null) return;
            LoginHelper.loginWithToken(getContext(), org, username, authToken, true);

            // Once used, clear link cache
            linkAPI.clearLinkCache();
        }
    }

    private void hideLoadingIndicator() {
        _loadingView.setVisibility(View.GONE);
    }

    private void initViews() {
        // Applies the default styling (no organization) before any organizations are loaded.
        onOrgSelected(null);

        IMyChartRefComponentAPI referenceAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        IAuthenticationComponentHostingApplication hostingApp = HostingApplicationProvider.getHostingApplication();
        // The add-organization card is shown unless the hosting application asks to hide
        // organization selection; with no hosting application it is shown.
        boolean showAddOrgCard = hostingApp != null ? !hostingApp.shouldHideOrgSelection(getContext()) : true;
        _orgAdapter = new OrganizationPagerAdapter(this, showAddOrgCard);
        _orgPager.setAdapter(_orgAdapter);
        _orgPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A position may map to a null organization, as selectFirstOrgToShow also allows
                // for; onOrgSelected then restores the default look.
                onOrgSelected(_orgAdapter.getOrganization(position));
            }
        });
        // Without a hosting application, the manage button keeps the visibility set in the layout.
        if (hostingApp != null) {
            _manageOrgButton.setVisibility(hostingApp.shouldHideOrgSelection(getContext()) ? View.GONE : View.VISIBLE);
        }

        _manageOrgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open org selection activity
                launchOrgSelection();
            }
        });

        _moreInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater().inflate(R.menu.wp_login_menu_options, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.wp_login_option_preferences) {
                            launchAppPreferences();
                        } else {
                            // Returning false for any other item leaves it to the popup menu's
                            // default handling.
                            return false; // Use default action
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        _moreInfoView.setContentDescription(getResources().getString(R.string.wp_login_accessibility_more_options));
        // The more-options view appears only when the reference component exists and reports that
        // it can open.
        _moreInfoView.setVisibility(referenceAPI != null && referenceAPI.canOpenReference(getContext()) ? View.VISIBLE : View.GONE);
    }

    private void launchAppPreferences() {
        IMyChartRefComponentAPI referenceAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        IAuthenticationComponentHostingApplication hostingApp = HostingApplicationProvider.getHostingApplication();

        // Preferences open only when the reference component and hosting application both exist
        // and the EULA has been accepted.
        if (referenceAPI == null || hostingApp == null || !hostingApp.isEULAAccepted()) return;
        Intent intent = referenceAPI.getReferenceHomeIntent(getContext());
        startActivity(intent);
    }

    private void launchMainActivity() {
        IMyChartRefComponentAPI referenceAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);

        if (referenceAPI == null) return;
        Intent intent = referenceAPI.getReferenceSettingsIntent(getContext());
        // Clearing the task and finishing this activity keeps the login screen out of the back
        // stack after a successful login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    private void launchOrgSelection() {
        IAuthenticationComponentHostingApplication hostingApp = HostingApplicationProvider.getHostingApplication();
        if (hostingApp == null || !hostingApp.isEULAAccepted()) return;
        // The result comes back to onActivityResult under ORG_SELECTION_REQUEST; nothing opens
        // when there is no hosting application or the EULA is not accepted.
        startActivityForResult(hostingApp.getOrgSelectionIntent(getContext()), ORG_SELECTION_REQUEST);
    }

    private void onOrgSelected(OrganizationLogin org) {
        // Starts from the default link color; a selected organization's link color replaces it and
        // is used for both the button text and the pencil icon.
        int accentColor = getResources().getColor(R.color.wp_text_link);
        if (org != null) {
            _orgBackground.setBackgroundColor(org.getBackgroundColor());
            _orgBackground.loadImage(org.getBackgroundImage(), null, null, null, null, false);
            getActivity().getWindow().setStatusBarColor(org.getStatusBarColor());
            accentColor = org.getLinkColor();
        } else {
            _orgBackground.setBackgroundColor(OrganizationLoginHelper.withAlpha(getResources().getColor(R.color.wp_DefaultLoginBarTint), 30));
            // Clearing the image keeps the previous organization's picture from staying behind the
            // default background.
            _orgBackground.setImage(null);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.wp_DefaultLoginStatusBarTint));
        }

        _manageOrgButtonText.setTextColor(accentColor);
        // Tint pencil drawable
        BitmapDrawable pencilDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.wp_pencil);
        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource.
        pencilDrawable.mutate();
        pencilDrawable.setTint(accentColor);
        _manageOrgButtonIcon.setImageDrawable(pencilDrawable);
        setUpIndicatorDots(org);
    }

    /**
     * Select initial org to show based on last logged-in org
     */
    private void selectFirstOrgToShow() {
        // Only run once
        if (_preselectedOrg) return;
        _preselectedOrg = true;
        // If no organization was used last time, the pager stays on whatever item it already
        // shows.
        String lastOrgID = LoginHelper.getLastLoginOrgId(getContext());

        if (lastOrgID == null) return; // Return if no last org id, keep item 0 as shown
        // Scans the adapter positions and skips null entries (the add card) and organizations
        // without an id. If nothing matches, the current page is left unchanged.
        for (int i = 0; i < _orgAdapter.getItemCount(); i++) {
            OrganizationLogin org = _orgAdapter.getOrganization(i);
            // Skip if add org card or does not have the id
            if (org == null
                    || org.getOrganizationId() == null
                    || !org.getOrganizationId().equals(lastOrgID)) continue;
            _orgPager.setCurrentItem(i);
            return;
        }
    }

    /**
     * A null organization selects the last position; for example, with three items, dot 2 is
     * filled. Otherwise the index comes from the visible list, and an organization not in that
     * list gives -1, so no dot is filled.
     */
    private void setUpIndicatorDots(@Nullable OrganizationLogin org) {
        int numOrgs = _orgAdapter == null ? 0 : _orgAdapter.getItemCount();
        int selectedID = 0;
        if (org == null) {
            selectedID = numOrgs - 1; // Last item
        } else {
            List<OrganizationLogin> displayOrgs = _loginModel.getVisibleOrganizationLogins(getContext());
            selectedID = displayOrgs.indexOf(org);
        }
        final int dotSize = getResources().getDimensionPixelSize(R.dimen.wp_indictor_dot_size);
        final int margin = getResources().getDimensionPixelSize(R.dimen.wp_general_margin);

        // Return early if already set up
        if (_dotsSetUpForNumber == numOrgs && _dotsSetUpForOrg == org) return;

        // Set up org dots
        _dotsSetUpForNumber = numOrgs;
        _dotsSetUpForOrg = org;
        _indicatorDots.removeAllViews();

        // With fewer than two items the dots are hidden, but the cache above is still updated, so
        // a repeat call returns early.
        if (numOrgs < 2) {
            _indicatorDots.setVisibility(View.GONE);
            return;
        }

        _indicatorDots.setVisibility(View.VISIBLE);
        String orgName = org == null ? getResources().getString(R.string.wp_login_accessibility_add_org_card) : org.getOrganization().getName();
        // Announces the current organization name, or the add-card label, together with the total
        // item count.
        _indicatorDots.setContentDescription(getResources().getString(R.string.wp_login_accessibility_view_pager, orgName, numOrgs + ""));
        for (int i = 0; i < numOrgs; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(getResources().getDrawable(i == selectedID ? R.drawable.wp_indicator_filled : R.drawable.wp_indicator_outline));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dot.setElevation(margin);
            // Last dot gets a full right margin, the others half
            layoutParams.setMargins(margin, margin,  i == (numOrgs - 1) ? margin : (margin / 2), margin);
            _indicatorDots.addView(dot, layoutParams);

            // Add onClick listener for accessibility users
            if (AccessibilityUtil.isAccessibilityEnabled(getContext()) && i != selectedID) {
                final int position = i;
                dot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _orgPager.setCurrentItem(position, true);
                    }
                });
                OrganizationLogin dotOrg = _orgAdapter.getOrganization(i);
                String dotOrgName = dotOrg != null ? dotOrg.getOrganization().getName() : getResources().getString(R.string.wp_login_accessibility_add_org_card);
                dot.setContentDescription(getResources().getString(R.string.wp_login_accessibility_view_pager_dot_selection, dotOrgName));
            }
        }
    }

    private void showLoadingIndicator() {
        _loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * A specific message and title come from the result code only when the organization id
     * resolves to a known organization. Otherwise the message falls back to the general failure
     * string and the title stays null.
     */
    private void showLoginErrorAlert(LoginHelper.LoginResultCode errorCode, String orgId) {
        String loginError = null;
        String loginErrorTitle = null;
        OrganizationLogin org = null;
        if (!StringUtils.isBlankText(orgId)) {
            org = _loginModel.findOrganizationLogin(orgId);
            if (org != null) {
                loginError = errorCode.getErrorMessage(getContext(), org);
                loginErrorTitle = errorCode.getErrorTitle(getContext(), org);
            }
        }

        if (loginError == null) loginError = getContext().getResources().getString(R.string.wp_login_failed_general);
        IAuthenticationComponentHostingApplication application = HostingApplicationProvider.getHostingApplication();
        DialogUtil.AlertDialogFragment dialog;
        // The reset-password button is offered only for this result code, and only when the
        // hosting application and organization are both present and the host can launch the
        // workflow for that organization; every other case gets a plain OK dialog.
        if (errorCode == LoginHelper.LoginResultCode.MAX_PASSWORD_EXCEEDED_CAN_RESET && application != null && org != null && application.canLaunchResetPasswordWorkflow(getContext(), org.getOrganization())) {
            // Error message specifies that if the user has exceeded the max password count they can reset their password
            final OrganizationLogin loginForReset = org;
            dialog = DialogUtil.newAlertDialog(getContext(), null, loginErrorTitle, loginError, true);
            dialog.setPositiveButton(getString(R.string.wp_login_max_attempts_exceeded_can_reset_password_button, loginForReset.getPasswordText(getContext())), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    application.launchResetPasswordWorkflow(getContext(), loginForReset.getOrganization());
                }
            });
            dialog.setNegativeButton(getString(R.string.wp_generic_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            dialog = DialogUtil.newAlertDialog(getContext(), null, loginErrorTitle, loginError, true);
            dialog.setOkButton(getContext(), (dialogInterface, which) -> ignoreDialogClick(dialogInterface, which));
        }
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORG_SELECTION_REQUEST) {
            // The selection screen may have added or removed organizations, so the current list is
            // passed through onChanged again. The pager then moves to the returned id only when
            // the adapter contains it (index not -1).
            onChanged(_loginModel.fetchOrganizationLogins(getContext()).getValue());
            if (data != null && data.hasExtra(SELECTED_ORG_ID)) {
                String selectedId = data.getStringExtra(SELECTED_ORG_ID);
                int orgPosition = _orgAdapter.indexOfOrganization(selectedId);
                if (orgPosition != -1) {
                    _orgPager.setCurrentItem(orgPosition);
                }
            }
        }
    }

    @Override
    public void onChanged(List<OrganizationLogin> organizationLogins) {
        // Don't perform any actions unless changes have synced successfully
        if (organizationLogins == null || _loginModel._loadingStatus != LiveModel.LoadingStatus.SUCCESS) return;
        List<OrganizationLogin> orgsToDisplay = _loginModel.getVisibleOrganizationLogins(getContext());
        // With no visible organizations, the user is sent straight to organization selection
        // instead of seeing an empty pager.
        if (orgsToDisplay.size() == 0) {
            // Show the add organization activity
            launchOrgSelection();
        } else {
            _loginModel.refreshLoginConfigs(getContext());
            // The limit is one more than the organization count, which covers every page,
            // including the add card, so all pages are kept alive.
            _orgPager.setOffscreenPageLimit(orgsToDisplay.size() + 1);
            _orgAdapter.setOrganizations(orgsToDisplay);
            // Choose the initially selected org after refreshing orgs
            selectFirstOrgToShow();
            // Restyles from whichever page is now current, whether or not selectFirstOrgToShow
            // moved the pager.
            onOrgSelected(_orgAdapter.getOrganization(_orgPager.getCurrentItem()));
            // The show-all flag is cleared before selection is launched, so the next refresh does
            // not open the selection screen again.
            if (_loginModel.isShowAll()) {
                _loginModel.setShowAll(false);
                launchOrgSelection();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Get the activity scoped view model
            _loginModel = ViewModelProviders.of(getActivity()).get(OrganizationLoginModel.class);
            _loginModel.fetchOrganizationLogins(getContext()).observe(this, this);
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginHelper.LOGIN_EVENT_ACTION);
        _loginBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    handleLoginEvent(intent);
                }
            }
        };
        // Registered for the whole fragment lifetime and removed in onDestroy.
        broadcastManager.registerReceiver(_loginBroadcastReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wp_login_fragment, container, false);
        // Views must be looked up before initViews, which reads every field set here.
        getViews(contentView);
        initViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_loginBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(_loginBroadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks again for a pending token-login deep link, including links left
        // cached by earlier attempts.
        handleTokenLogin();
    }
}
