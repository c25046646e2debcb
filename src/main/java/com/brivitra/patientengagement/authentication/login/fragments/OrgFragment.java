/*
 * Shows the login screen for one organization. The organization is found by the "Org_Id" argument
 * in an activity-scoped OrganizationLoginModel, and this fragment observes that model's LiveData
 * list. Creating the view, and every change to the list, runs refreshUi. refreshUi rebuilds the
 * banner, logo, secondary login buttons, username/password container, sign-up link and feature
 * list, picks a default login mode, and may open a prelogin web view or an automatic biometric or
 * passcode prompt. Logins finish through LoginHelper: device-token login after biometrics or the
 * passcode dialog, and token login after a SAML result broadcast. The loginOption, redirectStarted
 * and animating fields carry state between these paths.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokens;
import com.brivitra.patientengagement.authentication.login.activities.PreloginInternalWebViewActivity;
import com.brivitra.patientengagement.authentication.login.activities.SAMLLoginActivity;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLoginModel;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;
import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.authentication.login.utilities.DeepLinkRouter;
import com.brivitra.patientengagement.authentication.login.utilities.LoginHelper;
import com.brivitra.patientengagement.authentication.login.views.UsernameAndLoginContainer;
import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import java.util.Collection;
import java.util.List;

/**
 * Observes the organization list and listens to the passcode dialog. The dialog listener is wired
 * in onAttachFragment, so any SupportDialogFragment attached as a child reports back here.
 */
public class OrgFragment extends Fragment implements Observer<List<OrganizationLogin>>, SupportDialogFragment.SupportDialogListener {
    /**
     * Activity-scoped and set in onCreate only when an activity is present. While it is null,
     * getOrganization returns null and refreshUi does nothing.
     */
    private OrganizationLoginModel viewModel;
    private ImageView bannerIcon;
    private TextView bannerText;
    private View bannerView;
    private ImageLoaderImageView orgLogo;
    private TextView orgBackupName;
    private View secondaryLoginGroup;
    private LinearLayout secondaryLoginList;
    private TextView changeModesText;
    private UsernameAndLoginContainer usernamePasswordContainer;
    private LinearLayout methodContent;
    private LinearLayout helpContainer;
    private LinearLayout featureContainer;
    /**
     * Registered for the SAML login action with the local broadcast manager in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Which login area is visible: the secondary buttons, the username/password form, or neither.
     * NOTSET means no mode is stored, so refreshUi chooses one.
     */
    private enum LoginOption {
        NOTSET,
        SECONDARY, // Secondary Login Method
        USERNAME_PASSWORD, // Show Username/Password
        HIDE_ALL // Hide All Login Options
    }

    /**
     * Stays NOTSET after refreshUi applies its default, because showLoginOption stores a mode only
     * when focus is true or a mode is already stored. Until the user switches modes, every refresh
     * recomputes the default. Failed passcode or biometric attempts reset this to NOTSET for the
     * same reason.
     */
    private LoginOption loginOption = LoginOption.NOTSET;

    /**
     * Only the organization id goes into the arguments. The OrganizationLogin itself is looked up
     * from the view model on each use, so the screen reflects the latest fetched data for that id.
     */
    public static OrgFragment newInstance(OrganizationLogin organizationLogin) {
        OrgFragment fragment = new OrgFragment();
        Bundle args = new Bundle();
        args.putString("Org_Id", organizationLogin.getOrganizationId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by SupportDialogFragment with the entered credentials. The last argument is false
     * here, while the biometric success path passes true.
     */
    @Override
    public void onCredentialsReceived(String login, String token) {
        LoginHelper.loginWithDeviceToken(getContext(), getOrganization(), login, token, false);
    }

    /**
     * Shows a no-more-tries alert, then resets the stored mode so the refresh picks the default
     * again and rebuilds every section.
     */
    @Override
    public void onPasscodeAttemptsExceeded() {
        DialogUtil.AlertDialogFragment dialogFragment = DialogUtil.newAlertDialog(getContext(), null, null, getResources().getString(R.string.wp_login_alert_passcode_wrong_no_more_tries), true);
        dialogFragment.setOkButton(getContext(), null);
        dialogFragment.show(getChildFragmentManager(), null);
        loginOption = LoginOption.NOTSET;
        refreshUi();
    }

    /**
     * Returns null when the view model is not ready, when the "Org_Id" argument is absent, or when
     * findOrganizationLogin finds nothing for the id. Each call does a fresh lookup, so callers
     * see current data.
     */
    private OrganizationLogin getOrganization() {
        if (viewModel == null) {
            return null;
        }

        if (getArguments() != null && getArguments().containsKey("Org_Id")) {
            String orgID = getArguments().getString("Org_Id");
            return viewModel.findOrganizationLogin(orgID);
        }

        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View myView = inflater.inflate(R.layout.wp_login_org, container, false);

        // Views must be bound before refreshUi writes into them. The LiveData observer from
        // onCreate delivers only once the fragment is started, which comes after this method.
        bindViews(myView);
        refreshUi();

        return myView;
    }

    private void bindViews(final View view) {
        bannerView = view.findViewById(R.id.wp_info_banner);
        bannerText = view.findViewById(R.id.wp_info_banner_text);
        bannerIcon = view.findViewById(R.id.wp_info_banner_icon);
        orgLogo = view.findViewById(R.id.wp_org_logo);
        orgBackupName = view.findViewById(R.id.wp_org_backup_name);
        secondaryLoginGroup = view.findViewById(R.id.wp_secondary_login_group);
        secondaryLoginList = view.findViewById(R.id.wp_secondary_login_list);
        changeModesText = view.findViewById(R.id.wp_change_modes);
        methodContent = view.findViewById(R.id.wp_method_content);
        usernamePasswordContainer = view.findViewById(R.id.wp_username_password);
        helpContainer = view.findViewById(R.id.wp_help_container);
        featureContainer = view.findViewById(R.id.wp_feature_container);
    }

    /**
     * Handles three cases. Without banner text, the banner is hidden and its text and click are
     * cleared. A long banner shows the localized text inside a "tap for more" string, with the
     * link phrase styled and the banner clickable. Otherwise the plain text is shown with no
     * click.
     */
    private void bindBanner(final OrganizationLogin organizationLogin) {
        if (!organizationLogin.hasBannerText()) {
            bannerView.setVisibility(View.GONE);
            bannerText.setText("");
            bannerView.setOnClickListener(null);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        SpannableString spannableString;
        View.OnClickListener listener = null;

        if (organizationLogin.hasLongBanner()) {
            String bannerTextLocalized = organizationLogin.getBannerText(getContext());
            // Formatting the same resource with an empty argument gives the fixed link phrase
            // alone, which is then found inside the full string to place the spans. For a pattern
            // "%1$s Tap for more" and banner "Closed today", the full text is "Closed today Tap
            // for more". The bare phrase " Tap for more" is found at 12, so pos is 12 and end is
            // 25.
            String linkTextLocalized = getResources().getString(R.string.wp_login_banner_tap_for_more, bannerTextLocalized);
            String linkTextUntranslated = getResources().getString(R.string.wp_login_banner_tap_for_more, "");

            spannableString = new SpannableString(linkTextLocalized);

            int pos = linkTextLocalized.indexOf(linkTextUntranslated);
            int end = pos + linkTextUntranslated.length();
            // Both spans cover only pos to end, so the banner text itself keeps the default colour
            // and weight.
            spannableString.setSpan(new ForegroundColorSpan(organizationLogin.getLinkColor()), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            listener = this::onBannerClick;
        } else {
            spannableString = new SpannableString(organizationLogin.getBannerText(getContext()));
        }

        // Null for short banners, which clears a listener left over from an earlier long banner.
        bannerView.setOnClickListener(listener);

        bannerText.setText(spannableString);
        // Warning banners get the warning colour with the gray icon; informational banners get the
        // information colour with the outline icon.
        bannerView.setBackgroundColor(organizationLogin.isBannerWarning() ? organizationLogin.getBannerWarningColor() : organizationLogin.getBannerInformationColor());
        bannerIcon.setImageDrawable(getResources().getDrawable(organizationLogin.isBannerWarning() ? R.drawable.wp_information_circle_gray : R.drawable.wp_information_circle_outline));
    }

    /**
     * Re-reads the organization when clicked. It acts only if the current data still has a long
     * banner, and then routes that banner's URL through DeepLinkRouter.
     */
    private void openOrgDetails() {
        if (getOrganization() == null) {
            return;
        }

        if (!getOrganization().hasLongBanner()) {
            return;
        }

        DeepLinkRouter.openUrl(getContext(), getOrganization(), getOrganization().getBannerUrl());
    }

    private void onBannerClick(View view) {
        openOrgDetails();
    }

    /**
     * Central rebuild, run from onCreateView, onChanged and after failed passcode or biometric
     * attempts. It does nothing without an organization. The order is: visual sections first, then
     * the default mode, then the locked-session web view, then the automatic login prompt.
     */
    private void refreshUi() {
        if (getOrganization() == null) {
            return;
        }

        bindBanner(getOrganization());

        // The logo starts visible with the text name hidden. Whenever the image loader invokes
        // this listener, showBackupName hides the logo and shows the name instead.
        orgLogo.setLoadingListener(this::showBackupName);
        orgBackupName.setText(getOrganization().getOrganization().getName());
        orgBackupName.setVisibility(View.GONE);

        orgLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        orgLogo.setContentDescription(getOrganization().getOrganization().getName());
        orgLogo.setVisibility(View.VISIBLE);
        orgLogo.loadImage(getOrganization().getOrgLogo(getContext()), null, null, null, null, false);

        addLoginButtons(getOrganization());
        usernamePasswordContainer.bindOrganizationLogin(getOrganization());
        addSignUpButton(getOrganization());
        populateFeatures(getOrganization());

        if (loginOption == LoginOption.NOTSET) {
            // Secondary buttons if the organization has login options, else username/password if
            // enabled, else nothing. For example, an organization with no options and
            // username/password disabled gets HIDE_ALL.
            LoginOption option = getOrganization().hasLoginOptions(getContext()) ? LoginOption.SECONDARY : getOrganization().getOrganization().isUsernamePasswordEnabled() ? LoginOption.USERNAME_PASSWORD : LoginOption.HIDE_ALL;
            // Passes no animation and no focus, so the chosen area is shown but loginOption stays
            // NOTSET.
            showLoginOption(option, false, false);
        }

        // tryOpenWebView acts at most once per fragment instance. The view model is marked only
        // when that call actually starts the web view.
        if (tryOpenWebView()) {
            viewModel.markSingleLoginChecked();
        }

        autoLaunchLogin();
    }

    /**
     * Runs only for organizations with branding data, and only when the view model says a login
     * should be auto-selected. Biometrics take precedence over the passcode dialog when both are
     * enabled.
     */
    private void autoLaunchLogin() {
        if (!getOrganization().isHasBrandingData()) {
            return;
        }

        if (viewModel.shouldAutoSelectLogin(getContext())) {
            if (getOrganization().getOrganization().isBiometricEnabled(getContext())) {
                promptBiometric();
            } else if (getOrganization().getOrganization().isPasscodeEnabled()) {
                showSupportDialog();
            }
        }
    }

    /**
     * Set on the first call to tryOpenWebView, whether or not a web view opens, so later refreshes
     * never retry.
     */
    private boolean redirectStarted = false;

    /**
     * Opens the organization's login URL in the internal web view. This happens only when the
     * session component reports a locked session whose message equals this organization's id and
     * the login URL is not blank. The result returns to onActivityResult under request code 999.
     */
    private boolean tryOpenWebView() {
        if (redirectStarted) {
            return false;
        }

        redirectStarted = true;

        // Null when no Application session component is registered, in which case nothing opens.
        SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionComponentAPI != null && sessionComponentAPI.isSessionLocked()) {
            if (sessionComponentAPI.getSessionMessage(getContext()).equals(getOrganization().getOrganizationId())) {
                if (!StringUtils.isBlankText(getOrganization().getOrganization().getLoginUrl())) {
                    String loginUrl = getOrganization().getOrganization().getLoginUrl();
                    if (getOrganization().getOrganization().isPasscodeEnabled()) {
                        // Adds passcode=1 and biologin=1 only for the methods that are enabled, so
                        // the page learns which device logins it may ask for.
                        loginUrl = WebUtil.appendQueryParam(loginUrl, "passcode", "1");
                    }
                    if (getOrganization().getOrganization().isBiometricEnabled(getContext())) {
                        loginUrl = WebUtil.appendQueryParam(loginUrl, "biologin", "1");
                    }

                    Collection<? extends String> hosts = getOrganization().getOrganization().getAllowedHosts();
                    // Copies the organization's allowed hosts into an array, in iteration order,
                    // for createIntent.
                    String[] allowedHosts = new String[hosts.size()];

                    int count = 0;
                    for (String host : hosts) {
                        allowedHosts[count] = host;
                        count++;
                    }

                    Intent intent = PreloginInternalWebViewActivity.createIntent(getContext(), loginUrl, allowedHosts);
                    // This request code must match the check in onActivityResult.
                    startActivityForResult(intent, 999);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True while a height animation runs. showLoginOption ignores requests during that time, so
     * two animations never overlap.
     */
    private boolean animating = false;

    /**
     * Animates methodContent's layout height from one value to the other over 300 ms, writing a
     * fixed pixel height on every frame. After the last frame the container keeps the target
     * height, and the end callback clears the animating flag.
     */
    private void animateSecondaryHeight(final int from, final int target) {
        animating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, target);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                // The params are set back on the view so the height change triggers a new layout.
                ViewGroup.LayoutParams lp = methodContent.getLayoutParams();
                lp.height = newHeight;
                methodContent.setLayoutParams(lp);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Switches the visible login area. It is ignored while animating or when the option equals the
     * stored mode. The heights are those of the outgoing and incoming areas, and the toggle text
     * always names the other mode.
     */
    private void showLoginOption(final LoginOption option, boolean animate, boolean focus) {
        if (animating) {
            return;
        }

        if (loginOption == option) {
            return;
        }

        // Both stay 0 for HIDE_ALL, so that mode never animates.
        int from = 0;
        int to = 0;

        String title = "";

        if (option == LoginOption.USERNAME_PASSWORD) {
            from = secondaryLoginGroup.getHeight();
            usernamePasswordContainer.setVisibility(View.VISIBLE);
            secondaryLoginGroup.setVisibility(View.GONE);
            // Read right after the visibility change, before any new layout pass. It is therefore
            // the height from the container's last layout, or 0 if it was never laid out.
            to = usernamePasswordContainer.getHeight();

            if (animate) {
                fadeView(usernamePasswordContainer, true);
            }

            title = getResources().getString(R.string.wp_login_use_other_options);
            // The toggle appears only when there are secondary options to switch to.
            changeModesText.setVisibility(getOrganization().hasLoginOptions(getContext()) ? View.VISIBLE : View.GONE);

            // With accessibility on, announces focus on the first child of the newly shown area.
            if (focus && AccessibilityUtil.isAccessibilityEnabled(getContext())) {
                usernamePasswordContainer.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        } else if (option == LoginOption.SECONDARY) {
            from = usernamePasswordContainer.getHeight();
            usernamePasswordContainer.setVisibility(View.GONE);
            secondaryLoginGroup.setVisibility(View.VISIBLE);
            to = secondaryLoginGroup.getHeight();

            if (animate) {
                fadeView(secondaryLoginGroup, true);
            }

            // The toggle text uses the organization's own labels for username and password.
            title = getResources().getString(R.string.wp_login_use_username_or_password, getOrganization().getUsernameText(getContext()), getOrganization().getPasswordText(getContext()));
            // The toggle appears only if the username/password mode it leads to is enabled.
            changeModesText.setVisibility(getOrganization().getOrganization().isUsernamePasswordEnabled() ? View.VISIBLE : View.GONE);

            if (focus && AccessibilityUtil.isAccessibilityEnabled(getContext())) {
                secondaryLoginList.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        } else if (option == LoginOption.HIDE_ALL) {
            usernamePasswordContainer.setVisibility(View.GONE);
            secondaryLoginGroup.setVisibility(View.GONE);
            changeModesText.setVisibility(View.GONE);
        }

        // Skipped when either height is 0, for example on first display before layout, so the area
        // simply appears.
        if (animate && from != 0 && to != 0) {
            animateSecondaryHeight(from, to);
        }

        // For HIDE_ALL the title is empty, and the toggle is already hidden.
        changeModesText.setText(title);
        changeModesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From username/password the toggle goes to secondary; from secondary or hide-all
                // it goes to username/password. It always animates and focuses, so the new mode is
                // stored.
                showLoginOption(option == LoginOption.USERNAME_PASSWORD ? LoginOption.SECONDARY : LoginOption.USERNAME_PASSWORD, true, true);
            }
        });

        // The mode is stored only on a user-driven switch or once one is already stored.
        // refreshUi's automatic default (focus false, loginOption NOTSET) is never stored.
        if (focus || loginOption != LoginOption.NOTSET) {
            loginOption = option;
        }
    }

    /**
     * Makes the view visible first so a fade-in can be seen. A fade-out hides the view only when
     * the 300 ms animation ends. Here it is only called with show true.
     */
    private void fadeView(final View view, final boolean show) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * Rebuilds the secondary list from scratch, in order: a biometric button if enabled, a
     * passcode button if enabled, then one button per login method. Methods that need an identity
     * provider redirect are skipped. The biometric and passcode buttons are always highlighted;
     * method buttons only when they are SAML navigations. Called from refreshUi and onResume.
     */
    private void addLoginButtons(OrganizationLogin organizationLogin) {
        secondaryLoginList.removeAllViews();

        if (organizationLogin.getOrganization().isBiometricEnabled(getContext())) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.wp_icon_biometric);
            // mutate before tinting so the white tint does not change the drawable state shared by
            // other uses of the same resource.
            drawable.mutate();
            drawable.setTint(getResources().getColor(R.color.wp_White));

            String title = getResources().getString(R.string.wp_login_login_with_biometrics);

            View button = createSecondaryButton(organizationLogin, title, new DrawableImage(drawable), true);
            button.setOnClickListener(this::onBiometricClick);
            addSecondaryButton(button);
        }

        if (organizationLogin.getOrganization().isPasscodeEnabled()) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.wp_icon_keypad);
            drawable.mutate();
            drawable.setTint(getResources().getColor(R.color.wp_White));

            String title = getResources().getString(R.string.wp_login_login_with_passcode);

            View button = createSecondaryButton(organizationLogin, title, new DrawableImage(drawable), true);
            button.setOnClickListener(this::onPasscodeClick);
            addSecondaryButton(button);
        }

        for (LoginMethod loginMethod: organizationLogin.getMethods()) {
            if (SAMLLoginActivity.isIdpRedirectNeeded(loginMethod)) {
                continue;
            }

            boolean highlighted = SAMLLoginActivity.isSamlNavigation(loginMethod);

            // The icon loads from the method's image URL. The anonymous UrlImage captures the loop
            // variable, which an enhanced for loop makes effectively final.
            View button = createSecondaryButton(organizationLogin, loginMethod.getLabel(), new UrlImage() {
                @Override
                public String getImageURL() {
                    return loginMethod.getImageUrl();
                }
            }, highlighted);

            addSecondaryButton(button);
            button.setOnClickListener(view -> onSamlClick(loginMethod, view));
        }
    }

    /**
     * The first button gets no top spacing and later buttons get the spacing; all get the same
     * side margins. With a 16 px margin and 8 px spacing, the first button has margins (16, 0, 16,
     * 0) and the next (16, 8, 16, 0).
     */
    private void addSecondaryButton(View view) {
        int margin = getResources().getDimensionPixelSize(R.dimen.wp_login_button_margin);
        int spacing = getResources().getDimensionPixelSize(R.dimen.wp_login_button_spacing);

        int topSpacing = secondaryLoginList.getChildCount() == 0 ? 0 : spacing;
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setMargins(margin, topSpacing, margin, 0);
        secondaryLoginList.addView(view, linearLayout);
    }

    /**
     * The positive flag picks the positive or neutral colours for both the background tint and the
     * text. The icon is always tinted white.
     */
    private View createSecondaryButton(final OrganizationLogin organizationLogin, String title, final ImageSource image, boolean positive) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the real layout params come from addSecondaryButton.
        View view = inflater.inflate(R.layout.wp_login_secondary_button, null);

        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.wp_login_button);
        backgroundDrawable.mutate();
        backgroundDrawable.setTint(positive ? organizationLogin.getPositiveButtonColor() : organizationLogin.getNeutralButtonColor());
        view.setBackground(backgroundDrawable);

        ImageLoaderImageView buttonIcon = view.findViewById(R.id.wp_button_icon);

        buttonIcon.loadImage(image, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable bitmapDrawable) {
                UiThemeUtils.tintDrawable(bitmapDrawable, Color.WHITE);
                return bitmapDrawable;
            }
        });

        TextView buttonText = view.findViewById(R.id.wp_button_text);
        buttonText.setText(title);
        buttonText.setTextColor(positive ? organizationLogin.getPositiveButtonTextColor() : organizationLogin.getNeutralButtonTextColor());

        return view;
    }

    /**
     * Builds one feature row with its icon tinted in the organization's primary colour.
     * populateFeatures wires the click.
     */
    private View createFeatureView(String title, final OrganizationLogin organizationLogin, final ImageSource image) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.wp_login_extra_features, null);

        ImageLoaderImageView buttonIcon = view.findViewById(R.id.wp_feature_icon);
        buttonIcon.loadImage(image, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable bitmapDrawable) {
                UiThemeUtils.tintDrawable(bitmapDrawable, organizationLogin.getPrimaryColor());
                return bitmapDrawable;
            }
        });

        TextView buttonText = view.findViewById(R.id.wp_feature_name);
        buttonText.setText(title);

        return view;
    }

    /**
     * Shows the biometric prompt titled with the organization's name. On success, it logs in with
     * the device-token username and token the hosting application holds for this organization. On
     * too many attempts, it notifies the host, shows an alert, resets the mode and refreshes. Both
     * callbacks do nothing without a hosting application.
     */
    private void promptBiometric() {
        BiometricUtils.showBiometricPrompt(getActivity(), getOrganization().getOrganization().getName(), new BiometricUtils.IOnBiometricLogin() {
            @Override
            public void onSuccess() {
                IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                if (hostingApplication == null) {
                    return;
                }

                // The last argument is true on this biometric path; the passcode dialog path
                // passes false.
                LoginHelper.loginWithDeviceToken(getContext(), getOrganization(), hostingApplication.getDeviceTokenLoginUsername(getOrganization().getOrganizationId()), hostingApplication.getDeviceLoginToken(getOrganization().getOrganizationId()), true);
            }

            @Override
            public void onMaxAttempts() {
                IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                if (hostingApplication == null) {
                    return;
                }

                hostingApplication.onMaxAttemptsReachedForBiometrics(getActivity(), getOrganization().getOrganizationId());
                DialogUtil.AlertDialogFragment dialogFragment = DialogUtil.newAlertDialog(getContext(), null, null, OrgFragment.this.getResources().getString(R.string.wp_login_new_alert_biometric_changed_error), true);
                dialogFragment.setOkButton(getContext(), null);
                dialogFragment.show(getChildFragmentManager(), null);
                // Resetting lets the refresh pick the default mode again and rebuild the buttons
                // from the organization's current biometric setting.
                loginOption = LoginOption.NOTSET;
                refreshUi();
            }
        });
    }

    private void onBiometricClick(View view) {
        promptBiometric();
    }

    private void onPasscodeClick(View view) {
        showSupportDialog();
    }

    /**
     * Routes the method's URL through DeepLinkRouter. A SAML login result, if one is broadcast, is
     * handled separately by onSamlResult.
     */
    private void onSamlClick(final LoginMethod loginMethod, final View view) {
        openUrl(loginMethod.getUrl());
    }

    private void onFeatureClick(final LoginFeature loginFeature, final View view) {
        openUrl(loginFeature.getUrl());
    }

    private void onSignUpClick(final View view) {
        launchSignUp();
    }

    /**
     * Weight 1 gives each help view an equal share of the container's free space along its
     * orientation.
     */
    private void addHelpView(View view) {
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.weight = 1;
        helpContainer.addView(view, linearLayout);
    }

    private void addFeatureView(View view) {
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        featureContainer.addView(view, linearLayout);
    }

    /**
     * Rebuilds the feature list. A status view comes first, only with a valid restricted access
     * token, both components registered and a non-null view. Then one row follows per
     * LoginFeature.
     */
    private void populateFeatures(OrganizationLogin organizationLogin) {
        featureContainer.removeAllViews();

        // Prelogin status view from the infection control component, separated by a divider line
        if (RestrictedAccessTokens.hasValidToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, organizationLogin.getOrganizationId())) {
            LoginViewComponentAPI loginViewComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
            IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if (loginViewComponentAPI != null && myChartRefComponentAPI != null) {
                View statusView = loginViewComponentAPI.createLoginView(getContext(), getActivity(), organizationLogin.getOrganization(), myChartRefComponentAPI.getReferenceTheme());
                if (statusView != null) {
                    View divider = new View(getContext());
                    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    divider.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.wp_VeryLightGrey, null));
                    featureContainer.addView(divider);
                    addFeatureView(statusView);
                }
            }
        }

        for (LoginFeature loginFeature : organizationLogin.getFeatures()) {
            View view = createFeatureView(loginFeature.getLabel(), organizationLogin, new UrlImage() {
                @Override
                public String getImageURL() {
                    return loginFeature.getImageUrl();
                }
            });

            addFeatureView(view);
            // Clicking a row opens that feature's URL through openUrl.
            view.setOnClickListener(featureView -> onFeatureClick(loginFeature, featureView));
        }
    }

    private View createHelpView(String title, final OrganizationLogin organizationLogin, final ImageSource image) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.wp_login_help, null);

        ImageLoaderImageView buttonIcon = view.findViewById(R.id.wp_help_icon);
        buttonIcon.loadImage(image, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable bitmapDrawable) {
                UiThemeUtils.tintDrawable(bitmapDrawable, organizationLogin.getPrimaryColor());
                return bitmapDrawable;
            }
        });

        TextView buttonText = view.findViewById(R.id.wp_help_name);
        buttonText.setText(title);

        return view;
    }

    /**
     * Clears the help container first, so the sign-up link disappears when the hosting application
     * is missing or no longer allows sign-up for this organization.
     */
    private void addSignUpButton(OrganizationLogin organizationLogin) {
        helpContainer.removeAllViews();

        IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
        if (hostingApplication == null) {
            return;
        }

        if (!hostingApplication.canLaunchSignUpWorkflow(getContext(), organizationLogin.getOrganization())) {
            return;
        }

        // The sign-up entry is the only help view added.
        View view = createHelpView(getResources().getString(R.string.wp_login_sign_up), organizationLogin, new DrawableImage(getContext(), R.drawable.wp_person_with_plus));
        addHelpView(view);
        view.setOnClickListener(this::onSignUpClick);
    }

    private void launchSignUp() {
        IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
        if (hostingApplication == null) {
            return;
        }

        // The hosting application runs the sign-up flow for the current organization.
        hostingApplication.launchSignUpWorkflow(getActivity(), getOrganization().getOrganization());
    }

    /**
     * Passes the hosting activity and the current organization to DeepLinkRouter.
     */
    public void openUrl(String url) {
        DeepLinkRouter.openUrl(getActivity(), getOrganization(), url);
    }

    /**
     * Any change to the list rebuilds the whole screen. The list argument is not read, because
     * getOrganization looks the organization up from the view model.
     */
    @Override
    public void onChanged(List<OrganizationLogin> organizationLogins) {
        refreshUi();
    }

    /**
     * Accepts a broadcast SAML result only when the org id, username and token are all non-blank
     * and the org id matches this fragment's, ignoring case. Each OrgFragment registers its own
     * receiver, so the id check ensures only the matching one logs in.
     */
    public void onSamlResult(Intent intent) {
        if (intent == null) {
            return;
        }

        if (getOrganization() == null) {
            return;
        }

        String orgId = intent.getStringExtra(SAMLLoginActivity.ORG_ID_EXTRA);
        String username = intent.getStringExtra(SAMLLoginActivity.USERNAME_EXTRA);
        String token = intent.getStringExtra(SAMLLoginActivity.TOKEN_EXTRA);

        if (!StringUtils.isBlankText(orgId) && !StringUtils.isBlankText(username) && !StringUtils.isBlankText(token)) {
            if (getOrganization().getOrganizationId().equalsIgnoreCase(orgId)) {
                LoginHelper.loginWithToken(getActivity(), getOrganization(), username, token, false);
            }
        }
    }

    /**
     * Fallback that swaps the logo for the organization's name; the logo loader invokes it through
     * the listener set in refreshUi.
     */
    private void showBackupName() {
        orgBackupName.setVisibility(View.VISIBLE);
        orgLogo.setVisibility(View.GONE);
    }

    /**
     * The view model is scoped to the activity, so its fragments share one fetched list. It is
     * observed with this fragment as lifecycle owner, so updates stop once the fragment is
     * destroyed. The SAML receiver is registered here and unregistered in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(OrganizationLoginModel.class);
            // The first this is the lifecycle owner; the second is the observer whose onChanged
            // triggers refreshUi.
            viewModel.fetchOrganizationLogins(getContext()).observe(this, this);
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(SAMLLoginActivity.SAML_LOGIN_ACTION);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    onSamlResult(intent);
                }
            }
        };

        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Setting the listener here rather than in showSupportDialog also covers a dialog the fragment
     * manager re-attaches when the fragment is recreated.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SupportDialogFragment) {
            ((SupportDialogFragment) childFragment).setListener(this);
        }
    }

    /**
     * Shown through the child fragment manager so onAttachFragment sets the listener. Results come
     * back to onCredentialsReceived or onPasscodeAttemptsExceeded.
     */
    private void showSupportDialog() {
        SupportDialogFragment supportDialogFragment = SupportDialogFragment.newInstance(getOrganization().getPrimaryColor(), getOrganization().getOrganizationId());
        supportDialogFragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        // Rebuilds only the login buttons when resuming. This picks up any change in biometric or
        // passcode availability since the last build without re-running the mode choice or
        // auto-launch.
        super.onResume();
        if (getOrganization() == null) {
            return;
        }
        addLoginButtons(getOrganization());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the prelogin web view started with request code 999. Cancelled
        // results or missing data do nothing. If the page asked for both, the passcode dialog wins
        // because it is checked first.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean promptPasscode = data.getBooleanExtra(PreloginInternalWebViewActivity.passcodeKeyExtra, false) && getOrganization().getOrganization().isPasscodeEnabled();
                    // The passcode dialog opens when the page asks for passcode and passcode is
                    // enabled; the biometric prompt when it asks for biometrics and biometrics is
                    // enabled.
                    if (promptPasscode) {
                        showSupportDialog();
                    } else if (data.getBooleanExtra(PreloginInternalWebViewActivity.biometricKeyExtra, false) && getOrganization().getOrganization().isBiometricEnabled(getContext())) {
                        promptBiometric();
                    }
                }
            }
        }
    }
}
