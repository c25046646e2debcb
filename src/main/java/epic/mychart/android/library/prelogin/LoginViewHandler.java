package epic.mychart.android.library.prelogin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.authentication.login.utilities.SamlSessionManager;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.general.ServerColors;
import epic.mychart.android.library.general.ThemeHelper;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DeviceStorage;
import epic.mychart.android.library.utilities.NetworkUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.ViewBoundCallback;

/**
 * A class which dynamically handles the creation and bind views, for displaying and logging in to custom servers.
 **/

class LoginViewHandler {

    /**
     * Stored as the login WebView's tag. Any other tag value there would break the cast in
     * isWebViewAnimating.
     */
    enum WebViewAnimationState {
        DONE,
        BECOMING_VISIBLE,
        BECOMING_INVISIBLE
    }

    public enum LoginViewType {PASSWORD, PASSCODE}

    private final LoginActivity activity;
    private boolean isLargeScreen;

    /**
     * One handler serves every login view of this activity. Per-view state lives in each view's
     * LoginItemHolder.
     */
    LoginViewHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the appropriate click listeners on views.
     */
    private void setClickListeners(final WebServer server, final LoginItemHolder holder) {
        holder.rememberUserCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox rememberBox = (CheckBox) v;
                // The server's remember-user setting follows every tap on the checkbox.
                server.setRememberUsername(rememberBox.isChecked());
            }
        });

        // log in from the keyboard's "done", "next" and enter actions
        holder.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is non-null for hardware keys, and only ACTION_DOWN is let through so one
                // key press logs in once. IME_NULL covers the enter key, and the "done" and "next"
                // actions also trigger login.
                if ((event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                        || (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT
                        && actionId != EditorInfo.IME_NULL)) {
                    // Returning false leaves other editor actions to the default handling.
                    return false;
                } else {
                    activity.attemptLogin(server, holder.usernameField, holder.passwordField);
                    return true;
                }
            }
        });

        holder.loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.attemptLogin(server, holder.usernameField, holder.passwordField);
            }
        });

        holder.signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AccountManagementWebViewActivity.createIntent(activity, server, AccountManagementWebViewActivity.AcctManagementType.SignUp);
                activity.startActivity(intent);
            }
        });

        holder.forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both recovery URLs the user picks one, and with one URL that flow starts
                // directly. With neither, nothing happens, and bindView hides this button in that
                // case.
                if (!StringUtils.isBlankText(server.getPasswordRecoveryUrl()) && !StringUtils.isBlankText(server.getUsernameRecoveryUrl())) {
                    showRecoverDialog(server);
                } else if (!StringUtils.isBlankText(server.getPasswordRecoveryUrl())) {
                    startPasswordRecovery(server);
                } else if (!StringUtils.isBlankText(server.getUsernameRecoveryUrl())) {
                    startUsernameRecovery(server);
                }
            }
        });
    }

    /**
     * Sets up correct order for pressing the Next button on the keyboard.
     */
    private void setupFocusOrder(final LoginItemHolder holder) {
        // Set order for pressing "Next" keyboard button
        int nextUsernameId = View.generateViewId();
        int nextPasswordId = View.generateViewId();
        int nextLoginId = View.generateViewId();
        // Fresh generated ids replace the layout ids so that the next-focus links point at these
        // exact views. findViewById with the R.id values is never used on these three views again,
        // because the holder already holds them.
        holder.usernameField.setId(nextUsernameId);
        holder.passwordField.setId(nextPasswordId);
        holder.loginButton.setId(nextLoginId);
        holder.usernameField.setNextFocusDownId(nextPasswordId);
        holder.usernameField.setNextFocusRightId(nextPasswordId);
        holder.passwordField.setNextFocusUpId(nextUsernameId);
        holder.passwordField.setNextFocusLeftId(nextUsernameId);
        holder.passwordField.setNextFocusDownId(nextLoginId);
        holder.passwordField.setNextFocusRightId(nextLoginId);
        holder.loginButton.setNextFocusUpId(nextPasswordId);
        holder.loginButton.setNextFocusLeftId(nextPasswordId);
    }

    /**
     * Returns whether or not a view is valid in order to prevent exceptions from being thrown.
     *
     * @param view   The view to check.
     * @param server The server we're attempting to bind to.
     * @return True if the server uses web login, the view holds a LoginItemHolder and the device is
     * online, false otherwise.
     */
    private boolean isViewValid(View view, WebServer server) {
        // Also false when the device is offline. The back-navigation helpers then treat the view
        // as not handling back.
        return (view != null) && server.isWebLoginEnabled(view.getContext()) && view.getTag() != null && view.getTag() instanceof LoginItemHolder
                && NetworkUtil.isNetworkAvailable(activity);
    }

    /**
     * Gets a LoginItemHolder to optimize performance
     *
     * @param convertView The view associated with a particular server.
     * @param server      The object which represents a particular server instance.
     */
    private LoginItemHolder getLoginItemHolder(View convertView, WebServer server) {
        // The holder is built once per view and cached in the view's tag. Later calls reuse the
        // cached references, and only bannerKey is refreshed.
        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        if (holder == null) {
            holder = new LoginItemHolder();
            holder.backgroundScrollView = convertView.findViewById(R.id.wp_Loginitem_Background_Scrollview);
            holder.usernameRoot = convertView.findViewById(R.id.wp_LoginItem_UsernameRoot);
            holder.usernameField = convertView.findViewById(R.id.wp_LoginItem_txtUserName);
            holder.usernameField.setFilters(new InputFilter[]{new SpecialCharacterFilter(activity)});
            holder.passwordField = convertView.findViewById(R.id.wp_LoginItem_txtPassword);
            holder.nameLabel = convertView.findViewById(R.id.wp_LoginItem_Name);
            holder.loginButton = convertView.findViewById(R.id.wp_LoginItem_btnLogin);
            holder.bannerImage = convertView.findViewById(R.id.wp_LoginItem_BannerImg);
            holder.loadingContainer = convertView.findViewById(R.id.wp_LoginItem_LoadingContainer);
            holder.imageLoadingBar = convertView.findViewById(R.id.wp_LoginItem_ImageLoading);
            holder.rememberUserCheckBox = convertView.findViewById(R.id.wp_loginitem_rememberuser);
            holder.loginScrollView = convertView.findViewById(R.id.wp_LoginItem_ScrollView);
            holder.loginWebView = convertView.findViewById(R.id.wp_LoginItem_WebView);
            holder.loginContainer = convertView.findViewById(R.id.wp_LoginItem_Container);
            holder.loginRoot = convertView.findViewById(R.id.wp_LoginItem_Root);
            holder.loginControls = convertView.findViewById(R.id.wp_loginitem_logincontrols);
            holder.urlLoadingBar = convertView.findViewById(R.id.wp_LoginItem_UrlLoading);
            holder.loginControlsLayout = ( LinearLayout) holder.loginControls;
            holder.passcodeButton = convertView.findViewById(R.id.wp_LoginItem_btnPasscode);
            holder.fingerprintButton = convertView.findViewById(R.id.wp_LoginItem_btnFingerprint);
            holder.passcodeFingerprintButton = convertView.findViewById(R.id.Passcode_Button_FingerPrint);
            holder.passcodeContainer = convertView.findViewById(R.id.wp_LoginItem_PasscodeContainer);
            holder.passcodeRoot = convertView.findViewById(R.id.wp_LoginItem_PasscodeRoot);
            holder.passcodeLayout = convertView.findViewById(R.id.Passcode_Layout);
            holder.passcodeText = convertView.findViewById(R.id.Passcode_Text);
            holder.passcodeClearButton = convertView.findViewById(R.id.Passcode_Button_Clear);
            holder.passcodePrompt = convertView.findViewById(R.id.Passcode_Prompt);
            holder.secondaryDivider = convertView.findViewById(R.id.wp_sec_login_divider);
            holder.secondaryLoginGroup = convertView.findViewById(R.id.wp_secondarylogin_btn_group);
            holder.serverIdentifier = server.getIdentifier();
            server.getOrganizationName();
            // The holder is attached before the remaining lookups finish. All later code reads the
            // fields through this tag.
            convertView.setTag(holder);
            holder.covidWidgetHolder = convertView.findViewById(R.id.wp_LoginItem_prelogin_covid_widget_holder);
            holder.signUpButton = convertView.findViewById(R.id.wp_LoginItem_btnSignUp);
            holder.forgotButton = convertView.findViewById(R.id.wp_LoginItem_btnForgotUsernamePassword);
            holder.signUpLabel = convertView.findViewById(R.id.wp_LoginItem_signUpLabel);
            holder.signUpRoot = convertView.findViewById(R.id.wp_LoginItem_SignUpRoot);
            holder.accountDivider = convertView.findViewById(R.id.acct_mgmgt_divider);
        }
        // applyBannerBitmap passes null for server, which leaves bannerKey as it was.
        if (server != null)
            holder.bannerKey = server.getLoginImageUrl();
        return holder;
    }

    /**
     * This holder class holds various elements of the login view which is created.
     */

    class LoginItemHolder {
        ScrollView backgroundScrollView;
        LinearLayout usernameRoot;
        TextView usernameField;
        TextView passwordField;
        TextView nameLabel;
        Button loginButton;
        ImageView bannerImage;
        View loadingContainer;
        ProgressBar imageLoadingBar;
        CheckBox rememberUserCheckBox;
        String bannerKey;

        ScrollView loginScrollView;
        WebView loginWebView;
        LoginWebViewClient webViewClient;

        ViewGroup loginContainer;
        ViewGroup loginRoot;
        ViewGroup loginControls;
        ProgressBar urlLoadingBar;

        LinearLayout loginControlsLayout;

        Button passcodeButton;
        Button fingerprintButton;
        ImageButton passcodeFingerprintButton;
        LinearLayout secondaryLoginGroup;

        LinearLayout passcodeContainer;
        LinearLayout passcodeRoot;
        RelativeLayout passcodeLayout;
        EditText passcodeText;
        ImageButton passcodeClearButton;
        TextView passcodePrompt;
        String passcodeKey;
        String savedPasscode;
        String serverIdentifier;

        ViewGroup covidWidgetHolder;
        Button signUpButton;
        Button forgotButton;
        TextView signUpLabel;
        LinearLayout signUpRoot;
        View accountDivider;
        View secondaryDivider;


        LoginViewHandler getHandler() {
            return LoginViewHandler.this;
        }
    }

    /**
     * Sets the organization logo. Uses the server's login logo bitmap if there is one, otherwise the cached banner
     * bitmap when it matches the logo URL, the default banner when no logo URL is set, or downloads the banner image.
     *
     * @param server
     * @param holder
     */
    private void setOrgLogo(WebServer server, LoginItemHolder holder, View convertView) {
        // Priority: the login logo bitmap first, then the matching cached banner, then the
        // built-in banner when there is no logo URL, and otherwise a download.
        if (server.getLoginBanner() != null ) {
            setBannerBitmap(holder.bannerImage, holder.loadingContainer, server.getLoginBanner());
        } else if (server.getBannerBitmap() != null && (StringUtils.isBlankText(server.getLoginImageUrl()) || server.getLoginImageUrl().equalsIgnoreCase(server.getBrandLogoUrl()))) {
            setBannerBitmap(holder.bannerImage, holder.loadingContainer, server.getBannerBitmap());
        } else if (StringUtils.isBlankText(server.getBrandLogoUrl())) {
            setBannerResource(holder.bannerImage, holder.loadingContainer, R.drawable.branding_login_banner);
        } else {
            loadBannerImage(convertView, server, holder.bannerImage, holder.loadingContainer);
        }
        // The content description names both the organization and the server display name.
        holder.bannerImage.setContentDescription(activity.getString(R.string.wp_login_orglogo_accessibility_text, server.getOrganizationName(), server.getDisplayName()));
    }

    /**
     * Fills in the username and password hints, the saved username, the text direction of the fields and the
     * server name.
     *
     * @param server The object which represents a particular server instance.
     * @param holder The holder object which contains the view references for the login view.
     */
    private void bindServerInfo(WebServer server, LoginItemHolder holder) {
        holder.usernameField.setHint(server.getUsernameLabel(activity));
        holder.passwordField.setHint(server.getPasswordLabel(activity));
        holder.usernameField.setText(activity.getSavedUsername(server));
        boolean layoutRtl = LocaleUtils.isRightToLeft(activity);
        if (layoutRtl) {
            holder.usernameRoot.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.usernameField.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            holder.passwordField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            holder.passwordField.setTextDirection(TextView.TEXT_DIRECTION_RTL);
        } else {
            holder.usernameRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.usernameField.setTextDirection(TextView.TEXT_DIRECTION_LTR);
            holder.passwordField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            holder.passwordField.setTextDirection(TextView.TEXT_DIRECTION_LTR);
        }

        // The Remember Username box is shown only when a saved username was filled in.
        if (!StringUtils.isBlankText(holder.usernameField.getText()))
            setRememberUserVisible(holder, true);
        else
            setRememberUserVisible(holder, false);

        holder.nameLabel.setText(server.getDisplayName());
    }

    /**
     * Deletes the last number entered on the passcode screen
     */
    private void deleteLastPasscodeDigit(LoginItemHolder holder) {
        String currentPasscode = holder.passcodeText.getText().toString();
        if (currentPasscode.length() == 0) {
            return;
        } else {
            // Drops only the last character. For example, "123" becomes "12". Empty input is left
            // alone.
            String trimmedPasscode = currentPasscode.substring(0, currentPasscode.length() - 1);
            holder.passcodeText.setText(trimmedPasscode);
        }
    }

    /**
     * Returns true if the device needs to use Software Layer (a Nexus 7 on API level 21).
     */
    private boolean needsSoftwareLayer() {
        // All four values must match, so any other device keeps its default layer type.
        return  (
                "flo".equals(Build.DEVICE) &&
                        "razor".equals(Build.PRODUCT) &&
                        "Nexus 7".equals(Build.MODEL) &&
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP);
    }


    /**
     * If passcode is enabled, stylizes it according to server colors
     *
     * @param holder PasscodeLayout
     * @param group  ViewGroup
     * @param server WebServer
     */
    private void stylePasscodeKeypad(LoginItemHolder holder, ViewGroup group, WebServer server) {
        ServerColors serverColors = new ServerColors(activity, server);
        int textColor = AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor());
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child instanceof ImageButton) {
                ImageButton imageButton = (ImageButton) child;
                imageButton.setColorFilter(textColor);
                // The keyboard button is made visible only for servers that are not closed. For
                // closed servers it keeps whatever visibility the layout gives it.
                if (child.getId() == R.id.Passcode_Button_Keyboard && !WebServer.isClosedLogin(server.getIdentifier())) {
                    // Only servers that are not closed type can switch back to password login from the keypad.
                    child.setVisibility(View.VISIBLE);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLoginViewType(holder, LoginViewType.PASSWORD);
                        }
                    });
                }
            } else if (child instanceof Button) {
                Button button = (Button) child;
                button.setTextColor(textColor);

                // Only the ten digit buttons feed the passcode. Any other Button in the keypad is
                // only recoloured here.
                if (child.getId() == R.id.Passcode_Button0 || child.getId() == R.id.Passcode_Button1 ||
                        child.getId() == R.id.Passcode_Button2 || child.getId() == R.id.Passcode_Button3 ||
                        child.getId() == R.id.Passcode_Button4 || child.getId() == R.id.Passcode_Button5 ||
                        child.getId() == R.id.Passcode_Button6 || child.getId() == R.id.Passcode_Button7 ||
                        child.getId() == R.id.Passcode_Button8 || child.getId() == R.id.Passcode_Button9) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPasscodeDigitPressed(holder, view, server);
                        }
                    });
                }
            } else if (child instanceof EditText) {
                ((EditText) child).setTextColor(textColor);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            } else if (child.getId() == R.id.passcode_divider) {
                child.setBackgroundColor(textColor);
            }
        }

        holder.passcodeText.setTextColor(textColor);
        // TYPE_CLASS_TEXT with the password variation masks the entered digits instead of showing
        // them.
        holder.passcodeText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        holder.passcodeClearButton.setColorFilter(textColor);
    }

    private void clearPasscodeAfterDelay(final LoginItemHolder holder){
        // Prevent the passcode digits from flashing the correct input to the user
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.passcodeText.setText("");
            }
        }, 300);
    }


    private void showPasscodeWrongDialog(final LoginItemHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.wp_login_passcode_oneattemptremaining_alert_title)
                .setMessage(activity.getString(R.string.wp_login_alert_passcode_wrong_can_try))
                .setPositiveButton(R.string.wp_login_alert_tryagain, null)
                .setNegativeButton(R.string.wp_login_alert_switch_login_method, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closed servers have no password form, so switching methods goes to the
                        // closed login instead.
                        if (WebServer.isClosedLogin(holder.serverIdentifier)) {
                            activity.showClosedLogin();
                        } else {
                            setLoginViewType(holder, LoginViewType.PASSWORD);
                        }
                    }
                });
        builder.create().show();
    }


    private void updatePasscodeOrientation(final LoginItemHolder holder, int orientation) {
        // On screens that are not extra large, lay the passcode keypad out vertically in portrait and
        // horizontally otherwise.
        if (holder.passcodeRoot.getVisibility() == View.VISIBLE &&
                !isLargeScreen){
            int linearOrientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                linearOrientation = LinearLayout.VERTICAL;
            } else {
                linearOrientation = LinearLayout.HORIZONTAL;
            }
            holder.passcodeContainer.setOrientation(linearOrientation);
            holder.passcodeContainer.invalidate();
        }
    }

    /**
     * Clears the stored session, hides the passcode button and switches to password login. For closed type
     * servers the web login page is loaded again.
     *
     * @param holder     LoginItemHolder
     * @param server the selected server
     */
    private void showWebLogin(final LoginItemHolder holder, WebServer server) {
        // The stored session is cleared before switching, so the passcode button is hidden and the
        // password form is shown.
        DeviceStorage.clearSession(activity, holder.serverIdentifier);

        holder.passcodeButton.setVisibility(View.GONE);
        if (WebServer.isClosedLogin(holder.serverIdentifier)) {
            // For closed servers the client is marked with setNeedsClear before the login URL is
            // reloaded.
            if (holder.webViewClient != null) {
                holder.webViewClient.setClearHistoryOnFinish(true);
            }
            holder.loginWebView.loadUrl(server.getLoginUrl(activity));
            activity.showClosedLogin();
        }
        setLoginViewType(holder, LoginViewType.PASSWORD);
    }

    /**
     * Sets up our custom WebViewClient on the Login WebView
     *
     * @param server         The object which represents a particular server instance.
     * @param holder     The object cached from the base view.
     * @param position   The position passed on to the WebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebServer server, final LoginItemHolder holder, int position) {
        WebView mWebView = holder.loginWebView;
        // A software layer is used only on the exact device, product and model checked in
        // needsSoftwareLayer, running API 21.
        if (needsSoftwareLayer()) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (server.isWebLoginEnabled(activity)) {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE fetches the login page from the network every time.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // Compatibility mode allows some insecure subresources on secure pages, following the
            // WebView's own rules for that mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    requestGeolocationPermission(activity, origin, callback);
                }
            });

            // The client is kept on the holder so showWebLogin can mark it with setNeedsClear
            // before reloading.
            mWebView.setWebViewClient(holder.webViewClient = new LoginWebViewClient(activity, holder, server, position));

            mWebView.setVisibility(View.VISIBLE);
            holder.loginScrollView.setVisibility(View.INVISIBLE);

            String loginUrl = server.getLoginUrl(activity);
            String idpName = SamlSessionManager.getIdpNameForSAMLSession();
            // Only when a SAML identity provider name is recorded does the URL get a samlloggedin
            // parameter carrying that name.
            if (!StringUtils.isBlankText(idpName)) {
                // After a SAML redirect back to login, tell the identity provider that the patient is already logged in.
                loginUrl = WebUtil.appendQueryParam(loginUrl, "samlloggedin", idpName);
            }

            mWebView.loadUrl(loginUrl);
        } else {
            mWebView.setVisibility(View.INVISIBLE);
            holder.loginScrollView.setVisibility(View.VISIBLE);
        }
    }

    private void startPasscodeLogin(final LoginItemHolder holder, final WebServer server) {
        activity.loginWithSecondary(server, holder.passcodeKey, LoginActivity.SecondaryLoginMethod.PASSCODE, DeviceStorage.readToken(server.getIdentifier()), this, holder);
    }
    /**
     * Opens the organization's password recovery page.
     */
    void openPasswordRecovery(WebServer server) {
        startPasswordRecovery(server);
    }

    private void startPasswordRecovery(WebServer server) {
        Intent recoverIntent = AccountManagementWebViewActivity.createIntent(activity, server,
                                AccountManagementWebViewActivity.AcctManagementType.PasswordRecovery);
        activity.startActivity(recoverIntent);
    }

    private void startUsernameRecovery(WebServer server) {
        Intent recoverIntent = AccountManagementWebViewActivity.createIntent(activity, server,
                                AccountManagementWebViewActivity.AcctManagementType.UsernameRecovery);
        activity.startActivity(recoverIntent);
    }

    private void loadCovidWidget(WebServer server, final LoginItemHolder holder) {
        // The widget is added only when both components are registered and a restricted access
        // token exists for this server.
        final IAuthenticationComponentAPI authenticationComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        final LoginViewComponentAPI loginViewComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        if (authenticationComponentAPI != null && loginViewComponentAPI != null &&
                authenticationComponentAPI.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, server.getIdentifier())) {
            View covidWidgetView = loginViewComponentAPI.createLoginView(activity, activity, server, ThemeHelper.getTheme());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.covidWidgetHolder.addView(covidWidgetView, params);
            holder.covidWidgetHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the server's data, colors and listeners to the view.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The object which represents a particular server instance.
     * @param loginViewId The position passed on to the WebViewClient.
     */
    public void bindView(View convertView, WebServer server, final int loginViewId) {
        Configuration configuration = convertView.getResources().getConfiguration();
        // Masking isolates the size bits of screenLayout. XLARGE is the largest size constant, so
        // the comparison is true only for extra large screens.
        int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // A single field is shared by every view this handler binds, so the last bindView decides
        // it. It must be set before setupLoginMethods and onConfigurationChanged, which read it.
        isLargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        LoginItemHolder holder = getLoginItemHolder(convertView, server);
        ServerColors serverColors = new ServerColors(activity, server);
        IPETheme theme = ThemeHelper.getTheme();

        // Configured before setupLoginMethods, which may reload the login URL for closed servers
        // and use webViewClient.
        configureWebView(server, holder, loginViewId);

        setClickListeners(server, holder);

        // shows any views that may have been hidden
        showLoginControls(holder);

        bindServerInfo(server, holder);

        setOrgLogo(server, holder, convertView);

        setupFocusOrder(holder);

        loadCovidWidget(server, holder);

        // The background scroll view is disabled for user interaction.
        holder.backgroundScrollView.setEnabled(false);

        // Runs after bindServerInfo has filled in the saved username. With a username present,
        // focus goes straight to the password.
        if (StringUtils.isBlankText(holder.usernameField.getText().toString())) {
            holder.usernameField.requestFocus();
        } else {
            holder.passwordField.requestFocus();
        }

        //set login button color
        int buttonColor = theme.getBrandedColor(convertView.getContext(), IPETheme.BrandedColor.LOGIN_BUTTON_COLOR);
        int textColor = theme.getBrandedColor(convertView.getContext(), IPETheme.BrandedColor.LOGIN_BUTTON_TEXT_COLOR);
        UiThemeUtils.tintDrawable(holder.loginButton.getBackground(), buttonColor);
        holder.loginButton.setTextColor(textColor);

        //set color for Remember Username checkbox
        int[][] checkBoxStates = {
                {-android.R.attr.state_enabled}, //disabled
                {android.R.attr.state_checked}, //checked
                {}
        };

        int[] checkBoxColors = {
                convertView.getResources().getColor(R.color.wp_DisabledButtonColor),// disabled
                buttonColor,// checked
                convertView.getResources().getColor(R.color.wp_DisabledButtonColor) // unchecked
        };
        ColorStateList colorStateList = new ColorStateList(checkBoxStates, checkBoxColors);
        holder.rememberUserCheckBox.setBackgroundTintList(colorStateList);
        UiThemeUtils.tintCheckBox(holder.rememberUserCheckBox, textColor);
        holder.rememberUserCheckBox.setTextColor(textColor);

        if (StringUtils.isBlankText(server.getSignupUrl())) {
            holder.signUpButton.setVisibility(View.GONE);
            holder.signUpLabel.setVisibility(View.GONE);
            holder.accountDivider.setVisibility(View.GONE);
        } else {
            int signUpButtonColor = theme.getBrandedColor(convertView.getContext(), IPETheme.BrandedColor.SIGNUP_BUTTON_COLOR);
            UiThemeUtils.tintDrawable(holder.signUpButton.getBackground(), signUpButtonColor);
            int signUpTextColor = theme.getBrandedColor(convertView.getContext(), IPETheme.BrandedColor.SIGNUP_BUTTON_TEXT_COLOR);
            holder.signUpButton.setTextColor(signUpTextColor);
            holder.signUpLabel.setTextColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        }
        Drawable forgotIcon = convertView.getContext().getDrawable(R.drawable.wp_password_forgot_icon);
        UiThemeUtils.tintDrawable(forgotIcon, AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        int forgotIconSize = (int) convertView.getContext().getResources().getDimension(R.dimen.wp_card_button);
        // setCompoundDrawables draws with the bounds as given. Without setBounds the icon would
        // have empty bounds and not show.
        forgotIcon.setBounds(0, 0, forgotIconSize, forgotIconSize);
        holder.forgotButton.setCompoundDrawables(forgotIcon, null, null, null);
        holder.forgotButton.setTextColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        holder.accountDivider.setBackgroundColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        holder.secondaryDivider.setBackgroundColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));

        // Adapt the forgot username/password button to the available recovery options

        if (!StringUtils.isBlankText(server.getPasswordRecoveryUrl()) && !StringUtils.isBlankText(server.getUsernameRecoveryUrl()))
            holder.forgotButton.setText(activity.getString(R.string.wp_login_recover_usernamepassword_button_title, server.getPasswordLabel(activity), server.getUsernameLabel(activity)));
        else if (!StringUtils.isBlankText(server.getPasswordRecoveryUrl()))
            holder.forgotButton.setText(activity.getString(R.string.wp_prelogin_recover_username_or_password, server.getPasswordLabel(activity)));
        else if (!StringUtils.isBlankText(server.getUsernameRecoveryUrl()))
            holder.forgotButton.setText(activity.getString(R.string.wp_prelogin_recover_username_or_password, server.getUsernameLabel(activity)));
        else {
            holder.forgotButton.setVisibility(View.GONE);
            holder.accountDivider.setVisibility(View.GONE);
            holder.secondaryDivider.setVisibility(View.GONE);
        }

        holder.rememberUserCheckBox.setChecked(server.shouldRememberUsername());
        // The activity is the TextWatcher here, and removeTextWatcher detaches it again.
        holder.usernameField.addTextChangedListener(activity);

        //Set color for passcode button
        Drawable passcodeIcon = convertView.getContext().getDrawable(R.drawable.wp_icon_keypad);
        UiThemeUtils.tintDrawable(passcodeIcon, AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        int passcodeIconSize = (int) convertView.getContext().getResources().getDimension(R.dimen.wp_general_mintouchable);
        // Same reason as for the forgot icon: explicit bounds are needed for setCompoundDrawables.
        // The biometric icon below reuses this size.
        passcodeIcon.setBounds(0, 0, passcodeIconSize, passcodeIconSize);
        holder.passcodeButton.setCompoundDrawables(null, passcodeIcon, null, null);
        holder.passcodeButton.setTextColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));

        //Set color for biometric button
        Drawable fingerIcon = convertView.getContext().getDrawable(R.drawable.wp_icon_biometric);
        UiThemeUtils.tintDrawable(fingerIcon, AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        fingerIcon.setBounds(0, 0, passcodeIconSize, passcodeIconSize);
        holder.fingerprintButton.setCompoundDrawables(null, fingerIcon, null, null);
        holder.fingerprintButton.setTextColor(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));
        holder.passcodeFingerprintButton.setColorFilter(AccountColors.getTextColorForBackground(serverColors.getLoginBackgroundColor()));

        // Styling and weighting is set based on orientation
        onConfigurationChanged(convertView);

        setupLoginMethods(holder, server);

        // The launch prompt fires at most once. The flag is cleared before prompting, and only
        // when the native form is showing rather than the web login.
        if (activity.shouldPromptBiometricOnLaunch() && AccountSettingsHelper.isBiometricLoginEnabled(convertView.getContext(), server) && holder.loginScrollView.getVisibility() == View.VISIBLE) {
            activity.setPromptBiometricOnLaunch(false);
            promptBiometricLogin(holder, server);
        }
    }

    /**
     * Sets visibility of the "Remember Username" checkbox to a particular state.
     *
     * @param holder     The holder object which contains the view references for the New Login view.
     * @param visibility True to show the checkbox, false to hide it.
     */
    private void setRememberUserVisible(LoginItemHolder holder, boolean visibility) {
        if (holder != null) {
            holder.rememberUserCheckBox.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the login controls, which may have been hidden when the layout was used before.
     *
     * @param holder The holder object which contains the view references for the New Login view.
     */
    private void showLoginControls(LoginItemHolder holder) {
        holder.loginControls.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the banner image and its loading bar and centers the server name vertically.
     *
     * @param holder The holder object which contains the view references for the login view.
     */
    private void hideBanner(LoginItemHolder holder) {
        holder.bannerImage.setVisibility(View.GONE);
        holder.imageLoadingBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) holder.nameLabel
                .getLayoutParams();
        nameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        holder.nameLabel.setLayoutParams(nameLp);
    }

    /**
     * This sets the bitmap which is to be used by the View.
     *
     * @param convertView The view associated with a particular server.
     * @param bi          The bitmap to show.
     */
    private void applyBannerBitmap(View convertView, Bitmap bi) {
        LoginItemHolder holder = getLoginItemHolder(convertView, null);
        setBannerBitmap(holder.bannerImage, holder.loadingContainer, bi);
    }

    /**
     * This method downloads the banner image bitmap and shows it in the banner image view.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The object which represents a particular server instance.
     */
    private void loadBannerImage(final View convertView, final WebServer server, ImageView bannerImage, View loadingContainer) {
        loadingContainer.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.GONE);
        CustomAsyncTask<Bitmap> bannerAsynTask = new CustomAsyncTask<Bitmap>(activity, new ViewBoundCallback<Bitmap>(convertView, server) {
            @Override
            public void onTaskSuccess(Bitmap bi) {
                // view is the convertView bound to this callback.
                boolean successful = false;
                LoginItemHolder tempHolder = (LoginItemHolder) view.getTag();
                if (bi != null) {
                    server.setBannerBitmap(bi);
                    // The bitmap is cached on the server even if it is not shown. It is applied
                    // only if the view still has a holder and is still keyed to this server's
                    // banner URL. A view rebound to another server in the meantime keeps its own
                    // banner.
                    if (tempHolder != null && !StringUtils.isBlankText(tempHolder.bannerKey) && tempHolder.bannerKey.equals(server.getLoginImageUrl())) {
                        successful = true;
                        applyBannerBitmap(view, bi);
                    }
                }
                // if flag not set then hiding banner logo.
                if (!successful)
                    hideBanner(tempHolder);
            }

            @Override
            public void onTaskFailed(ServiceError error) {
                hideBanner((LoginItemHolder) view.getTag());
            }
        });
        bannerAsynTask.setShowErrorDialog(false);
        bannerAsynTask.loadImage(server.getLoginImageUrl(), -1, convertView.getContext().getResources().getDimensionPixelSize(R.dimen.wp_server_banner_image_height));
    }

    /**
     * Shows a drawable resource as the banner image.
     *
     * @param bannerImage      The banner image view.
     * @param loadingContainer The view shown while the banner is loading.
     * @param resource         The drawable resource to show.
     */
    private void setBannerResource(ImageView bannerImage, View loadingContainer, int resource) {
        bannerImage.setImageResource(resource);
        loadingContainer.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Applies banner bitmap to the view, or shows the loading container if there is no bitmap.
     *
     * @param bannerImage      The banner image view.
     * @param loadingContainer The view shown while the banner is loading.
     * @param bi The bitmap to be used by the View
     */
    private void setBannerBitmap(ImageView bannerImage, View loadingContainer, Bitmap bi) {
        if (bi == null) {
            loadingContainer.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setImageBitmap(bi);
            loadingContainer.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    private void updateLayoutWeights(LoginItemHolder holder, int orientation) {
        // In portrait both children get equal weight; otherwise the login container gets more space
        // when the passcode keypad is shown on a screen that is not extra large.
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams passcodeLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait both children get weight 100, an even split.
            loginLayoutParams.weight = 100f;
            passcodeLayoutParams.weight = 100f;
            holder.loginScrollView.setScrollbarFadingEnabled(true);
        } else {
            // Landscape with the keypad visible on a screen that is not extra large gives the
            // login container weight 100 against 3, about 97% of the space. Otherwise both get 3
            // and split evenly.
            if (holder.passcodeRoot.getVisibility() != View.VISIBLE || isLargeScreen) {
                loginLayoutParams.weight = 3f;
            } else {
                loginLayoutParams.weight = 100f;
            }
            passcodeLayoutParams.weight = 3f;
            holder.loginScrollView.setScrollbarFadingEnabled(false);
        }

        holder.loginContainer.setLayoutParams(loginLayoutParams);
        // covidWidgetHolder receives the second set of layout params.
        holder.covidWidgetHolder.setLayoutParams(passcodeLayoutParams);
    }

    /**
     * Adds the appropriate digit to the inputted passcode when a digital button is pressed. Also checks
     * whether or not we have successfully inputted the passcode yet.
     *
     * @param view The digit button that was pressed.
     */
    private void onPasscodeDigitPressed(final LoginItemHolder holder, View view, WebServer server) {
        String currentPasscode = holder.passcodeText.getText().toString();
        // A passcode is exactly 4 digits. Presses are ignored while 4 are shown, which is until
        // the delayed clear runs.
        if (currentPasscode.length() >= 4) {
            return;
        }

        String digit = "";
        int id = view.getId();
        if (id == R.id.Passcode_Button0) {
            digit = "0";
        } else if (id == R.id.Passcode_Button1) {
            digit = "1";
        } else if (id == R.id.Passcode_Button2) {
            digit = "2";
        } else if (id == R.id.Passcode_Button3) {
            digit = "3";
        } else if (id == R.id.Passcode_Button4) {
            digit = "4";
        } else if (id == R.id.Passcode_Button5) {
            digit = "5";
        } else if (id == R.id.Passcode_Button6) {
            digit = "6";
        } else if (id == R.id.Passcode_Button7) {
            digit = "7";
        } else if (id == R.id.Passcode_Button8) {
            digit = "8";
        } else if (id == R.id.Passcode_Button9) {
            digit = "9";
        }
        // If the id matched no digit button, digit stays "" and the append changes nothing.
        holder.passcodeText.append(digit);

        String newPasscode = holder.passcodeText.getText().toString();
        // Checked only once the fourth digit is in, so shorter input is never compared with the
        // saved passcode.
        if (newPasscode.length() == 4) {
            if (newPasscode.equals(holder.savedPasscode)) {
                // if passcode correct log the user in, and reset passcode attempts
                DeviceStorage.setPasscodeAttempts(0, server.getIdentifier());
                startPasscodeLogin(holder, server);
            } else {
                // If the passcode is wrong increment the wrongAttempts counter
                // If it has been wrong 5 times, forcibly go to web login
                int attempts = 1 + DeviceStorage.getPasscodeAttempts(server.getIdentifier());
                DeviceStorage.setPasscodeAttempts(attempts, server.getIdentifier());

                // The fifth wrong entry in a row forces the user back to web/password login, and
                // showWebLogin clears the stored session.
                if (attempts == 5) {
                    activity.showMessageNoFinish(R.string.wp_login_alert_passcode_wrong_no_try);
                    showWebLogin(holder, server);
                } else {
                    // For example, with 2 failures recorded, remaining = 3 and the prompt shows
                    // "3".
                    int remaining = 5 - attempts;
                    String wrongPrompt = String.format(activity.getString(R.string.wp_login_wrongpasscode_attempts_remaining),
                            String.valueOf(remaining));
                    holder.passcodePrompt.setText(wrongPrompt);
                    // Focusing the prompt and announcing it makes screen readers speak the
                    // remaining count right away.
                    holder.passcodePrompt.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    holder.passcodePrompt.announceForAccessibility(wrongPrompt);

                    // Warn the user if they're about to be locked out of Passcode
                    if (remaining == 1) {
                        showPasscodeWrongDialog(holder);
                    }
                }
            }
            // Runs for both correct and wrong entries. The field keeps 4 characters for 300 ms and
            // then empties, and further digit presses are dropped during that window.
            clearPasscodeAfterDelay(holder);
        }
    }

    /**
     * Switch login view between passcode and normal mode
     *
     * @param holder     LoginItemHolder
     * @param state PASSWORD, PASSCODE
     */
    void setLoginViewType(final LoginItemHolder holder, LoginViewType state) {
        if (state == LoginViewType.PASSWORD) {
            holder.passcodeRoot.setVisibility(View.GONE);
            holder.loginControlsLayout.setVisibility(View.VISIBLE);
            holder.signUpRoot.setVisibility(View.VISIBLE);
            holder.secondaryLoginGroup.setVisibility(View.VISIBLE);
            holder.passwordField.setText("");
            activity.setPasswordViewShown(true);
        } else if (state == LoginViewType.PASSCODE) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null when nothing has focus. The exception is swallowed
                // so that hiding the keyboard stays best effort and the switch to passcode still
                // happens.
                inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignore) {
            }
            holder.loginControlsLayout.setVisibility(View.GONE);
            holder.passcodeRoot.setVisibility(View.VISIBLE);
            holder.signUpRoot.setVisibility(View.GONE);
            holder.secondaryLoginGroup.setVisibility(View.GONE);
            holder.passcodeText.setText("");
            activity.setPasswordViewShown(false);

        }

        // Runs after the visibility changes above, because both the weights and the keypad
        // orientation read passcodeRoot's visibility.
        updateLayoutWeights(holder, activity.getResources().getConfiguration().orientation);
        updatePasscodeOrientation(holder, activity.getResources().getConfiguration().orientation);
    }

    /**
     * Does set up work based on which login methods are available for given server
     *
     * @param holder LoginItemHolder
     * @param server selected WebServer
     */
    void setupLoginMethods(final LoginItemHolder holder, final WebServer server) {
        // All flags are read once here. The clearUser below does not change the values this call
        // uses.
        boolean isPasscodeEnabled = !server.isSecondaryLoginDisabled() && DeviceStorage.isPasscodeLoginEnabled(server.getIdentifier());
        boolean biometricAvailable = BiometricUtils.isBiometricAvailable(activity);
        boolean biometricsEnabled = DeviceStorage.isBiometricLoginEnabled(server.getIdentifier());
        boolean isBiometricEnabled = !server.isSecondaryLoginDisabled() && biometricAvailable && biometricsEnabled;

        // A biometric setting stored for a device that no longer reports biometrics clears the
        // stored user for this server.
        if (biometricsEnabled && !biometricAvailable) {
            DeviceStorage.clearUser(activity, server.getIdentifier());
        }

        // Passcode Button
        if (isPasscodeEnabled) {
            // passcodeKey holds the stored username and is passed as the user for passcode and
            // biometric login.
            holder.passcodeKey = DeviceStorage.readUsername(server.getIdentifier());
            holder.savedPasscode = DeviceStorage.readPasscode(server.getIdentifier());
            holder.passcodePrompt.setText(R.string.wp_login_passcode_label_text);
            holder.passcodeClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLastPasscodeDigit(holder);
                }
            });
            holder.passcodeButton.setVisibility(View.VISIBLE);
            holder.passcodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoginViewType(holder, LoginViewType.PASSCODE);
                }
            });
            stylePasscodeKeypad(holder, holder.passcodeLayout, server);
            // When passcode is enabled the keypad is shown first, unless the activity prefers
            // password login.
            if (!activity.isPasswordLoginPreferred()) {
                setLoginViewType(holder, LoginViewType.PASSCODE);
            } else {
                setLoginViewType(holder, LoginViewType.PASSWORD);
            }
        } else {
            holder.passcodeButton.setVisibility(View.GONE);
            holder.passcodeRoot.setVisibility(View.GONE);
            // Closed servers have no native password form, so the web login page is loaded
            // instead.
            if (!WebServer.isClosedLogin(server.getIdentifier())) {
                holder.loginControlsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.loginWebView.loadUrl(server.getLoginUrl(activity));
                activity.showClosedLogin();
            }
        }

        // Biometric Button
        if (isBiometricEnabled) {
            // Biometric login needs the stored username even when passcode login is off.
            if (holder.passcodeKey == null) {
                holder.passcodeKey = DeviceStorage.readUsername(server.getIdentifier());
            }
            holder.fingerprintButton.setVisibility(View.VISIBLE);
            holder.fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptBiometricLogin(holder, server);
                }
            });
            // The keypad's own fingerprint button appears only when the keypad can appear.
            if (isPasscodeEnabled) {
                holder.passcodeFingerprintButton.setVisibility(View.VISIBLE);
                holder.passcodeFingerprintButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptBiometricLogin(holder, server);
                    }
                });
            }
        } else {
            holder.fingerprintButton.setVisibility(View.GONE);
            holder.passcodeFingerprintButton.setVisibility(View.GONE);
            // The divider and the secondary group are hidden only when neither passcode nor
            // biometric login is available.
            if (!isPasscodeEnabled) {
                holder.secondaryDivider.setVisibility(View.GONE);
                holder.secondaryLoginGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the biometric prompt and logs in when it succeeds.
     * @param holder LoginItemHolder
     * @param server WebServer
     */
    public void promptBiometricLogin(final LoginItemHolder holder, final WebServer server) {
        // The prompt is titled with the app name string.
        BiometricUtils.showBiometricPrompt(activity, activity.getString(R.string.app_name), new BiometricUtils.IOnBiometricLogin() {
            @Override
            public void onSuccess() {
                activity.loginWithSecondary(server, holder.passcodeKey, LoginActivity.SecondaryLoginMethod.BIOMETRIC,
                        DeviceStorage.readToken(server.getIdentifier()), LoginViewHandler.this, holder);
            }

            @Override
            public void onFailure() {
                // The user is cleared first so that setupLoginMethods reads the cleared storage
                // when it rebuilds the buttons. The login page is then reloaded before the alert
                // shows.
                DeviceStorage.clearUser(activity, server.getIdentifier());
                setupLoginMethods(holder, server);
                holder.loginWebView.loadUrl(server.getLoginUrl(activity));
                AlertDialogHelper.showAlert(activity, R.string.wp_login_alert_disabled_error);
            }

            @Override
            public void onMaxAttempts() {
                DeviceStorage.clearUser(activity, server.getIdentifier());
                setupLoginMethods(holder, server);
                holder.loginWebView.loadUrl(server.getLoginUrl(activity));
                AlertDialogHelper.showAlert(activity, R.string.wp_login_new_alert_biometric_changed_error);
            }
        });
    }

    /**
     * Provides the correct offset for the ScrollView so that we don't get an initial jump in the ScrollView
     * when clicking the password EditText.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The object which represents a particular server instance.
     * @param show        Whether or not to scroll to the username field.
     */
    void scrollToUsername(View convertView, WebServer server, boolean show) {
        // With show false, or with no view, nothing scrolls.
        if (show && convertView != null) {

            final LoginItemHolder holder = getLoginItemHolder(convertView, server);

            holder.loginScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after layout, when getTop() is known. For example, a top
                    // of 240 px scrolls to 230, leaving 10 px above the username field.
                    holder.loginScrollView.scrollTo(0, holder.usernameField.getTop() - 10);
                }
            });
        }
    }

    /**
     * Removes the TextWatcher from a view so that afterTextChanged won't fire.
     *
     * @param convertView The view associated with a particular server.
     */
    void removeTextWatcher(View convertView) {
        if (convertView != null) {
            LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
            if (holder != null) {
                holder.usernameField.removeTextChangedListener(activity);
            }
        }
    }

    /**
     * Whether the web view is becoming invisible or is not visible.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The selected server. Used to check if the view is
     *                    still valid.
     * @return True if the web view is becoming invisible or is not visible.
     */
    boolean isWebViewAnimating(View convertView, WebServer server) {
        if (!isViewValid(convertView, server)) {
            return false;
        }

        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        // This is the web view's tag, not convertView's. Only WebViewAnimationState values are
        // stored there.
        WebViewAnimationState animState = (WebViewAnimationState) holder.loginWebView.getTag();
        if (animState != null) {
            switch (animState) {
                case BECOMING_VISIBLE:
                    return false;
                case BECOMING_INVISIBLE:
                    return true;
                default:
                    break;
            }
        }
        // With no animation tag, or with DONE, the answer falls back to real visibility. A hidden
        // web view counts as "animating", and callers use that to decide whether back should bring
        // the web view back in.
        return !(holder.loginWebView.getVisibility() == View.VISIBLE);
    }

    /**
     * Animates the native login controls out and the WebView in.
     *
     * @param convertView The view associated with a particular server.
     */
    void animateWebViewIn(View convertView) {
        if (convertView == null) {
            return;
        }

        final LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        if (holder == null) {
            return;
        }

        Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.wp_pseudo_backing_activity);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                holder.loginWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.loginScrollView.setVisibility(View.INVISIBLE);
            }
        });
        holder.loginScrollView.startAnimation(anim1);

        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.wp_pseudo_backed_to_activity);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.loginWebView.setTag(WebViewAnimationState.DONE);
            }
        });

        // The web view's animation starts halfway through the native controls' animation. For
        // example, a 400 ms animation gives a 200 ms offset, so the two overlap.
        anim2.setStartOffset(anim1.getDuration() / 2);
        // The login WebView's own tag holds its animation state, while convertView's tag holds the
        // LoginItemHolder. isWebViewAnimating reads this state, which stays BECOMING_VISIBLE until
        // anim2 ends and sets DONE.
        holder.loginWebView.setTag(WebViewAnimationState.BECOMING_VISIBLE);
        holder.loginWebView.setAnimation(anim2);
        activity.setWebViewAnimating(holder.loginWebView, false);
    }

    /**
     * Navigates the WebView back to the first page of its history.
     *
     * @param convertView The view associated with a particular server.
     */
    void goBackInWebView(View convertView, WebServer server) {
        if (!isViewValid(convertView, server)) {
            return;
        }

        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        WebView view = holder.loginWebView;
        WebBackForwardList backForwardList = view.copyBackForwardList();
        // Steps back by the current history index, which always lands on the first entry. For
        // example, at index 3 it moves -3 to index 0. At index 0 the step is 0.
        view.goBackOrForward(-backForwardList.getCurrentIndex());
        activity.setWebViewAnimating(view, false);
    }

    /**
     * Clears the password EditText.
     *
     * @param convertView The view associated with a particular server.
     */
    void clearPassword(View convertView) {
        if (convertView != null) {
            LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
            if (holder != null) {
                holder.passwordField.setText("");
            }
        }
    }

    /**
     * Returns whether or not we can navigate the WebView's back stack.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The selected server. Used to check if the view is
     *                    still valid.
     * @return True if we can navigate the back stack, false if we can't navigate
     * the back stack.
     */
    boolean canNavigateBack(View convertView, WebServer server) {
        if (!isViewValid(convertView, server)) {
            return false;
        }

        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        final WebView view = holder.loginWebView;
        // Back can be handled when the WebView has history, or when it is hidden or animating,
        // unless LoginActivity blocks back navigation for this view.
        return (view.canGoBack() || isWebViewAnimating(convertView, server)) && !LoginActivity.shouldBlockBackNavigation(view);
    }

    /**
     * Helper method which sets the Remember Username checkbox to a particular state.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The object which represents a particular server instance.
     */
    void setRememberUserChecked(View convertView, WebServer server) {
        if (convertView != null) {
            LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
            if (holder != null) {
                holder.rememberUserCheckBox.setChecked(server.shouldRememberUsername());
            }
        }
    }

    /**
     * Sets the visibility of the Remember Username checkbox.
     *
     * @param convertView The view associated with a particular server.
     * @param visibility  True to make the Remember Username checkbox visible, false to hide it.
     */
    void setRememberUserVisibleOnView(View convertView, boolean visibility) {
        if (convertView != null) {
            LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
            // A view without a holder passes null, which setRememberUserVisible ignores.
            setRememberUserVisible(holder, visibility);
        }
    }

    /**
     * Sets the enabled state for the username and password fields.
     *
     * @param convertView The view associated with a particular server.
     * @param enabled     True to enable the username and password fields, false to disable them.
     */
    void setFieldsEnabled(View convertView, boolean enabled) {
        if (convertView != null) {
            LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
            if (holder != null) {
                holder.usernameField.setEnabled(enabled);
                holder.passwordField.setEnabled(enabled);
            }
        }
    }

    /**
     * Sets the accessibility importance of the LoginRoot: AUTO when important, otherwise NO_HIDE_DESCENDANTS so
     * that the LoginRoot and its children are hidden from accessibility services.
     *
     * @param isImportant Indicates whether or not accessibility should be visible on the view.
     * @param convertView The view associated with a particular server.
     */
    public void setAccessibilityImportant(View convertView, boolean isImportant) {
        if (convertView == null) {
            return;
        }

        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        if (holder != null) {
            if (isImportant) {
                holder.loginRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else {
                // NO_HIDE_DESCENDANTS hides the root and all its children from accessibility
                // services. AUTO restores the default.
                holder.loginRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    /***
     *  Updates the layout weights and the passcode keypad orientation for the current orientation.
     * @param convertView base view to handle the layout change on.
     */
    public void onConfigurationChanged(View convertView) {
        if (convertView == null) {
            return;
        }

        LoginItemHolder holder = (LoginItemHolder) convertView.getTag();
        if (holder == null) {
            return;
        }

        int orientation = activity.getResources().getConfiguration().orientation;

        updateLayoutWeights(holder, orientation);
        updatePasscodeOrientation(holder,orientation);
    }

    public void requestGeolocationPermission( final MyChartActivity activity, final String origin, final GeolocationPermissions.Callback callback ){
        PermissionUtil.requestPermissionsSimple(activity,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                PermissionUtil.DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN,
                0, 0,  new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // The third argument is false, so the WebView does not remember the
                        // decision and later geolocation requests ask again.
                        callback.invoke( origin, true, false );    //permission granted
                    }

                    @Override
                    public void onPermissionDenied() {
                        callback.invoke( origin, false, false );   //permission denied
                    }

                    @Override
                    public void onDeniedMessageAcknowledged() {
                        callback.invoke( origin, false, false );   //permission denied
                    }

                    @Override
                    public void onPermissionDialogDismissed() {
                    }
                });
    }

    private void showRecoverDialog(final WebServer server) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        String[] alertOptions = new String[]{activity.getString(R.string.wp_prelogin_recover_username_or_password, server.getPasswordLabel(activity)),
                activity.getString(R.string.wp_prelogin_recover_username_or_password, server.getUsernameLabel(activity))};
        alertBuilder.setTitle(activity.getString(R.string.wp_login_recover_usernamepassword_selector_title));
        alertBuilder.setItems(alertOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which follows the order of alertOptions: 0 is password recovery and 1 is
                // username recovery.
                switch (which) {
                    case 0:
                        // Password recovery
                        startPasswordRecovery(server);
                        break;
                    case 1:
                        // Username recovery
                        startUsernameRecovery(server);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog recoverDialog = alertBuilder.create();
        recoverDialog.show();
    }


    /**
     * Handles a back press inside the login WebView.
     *
     * @param convertView The view associated with a particular server.
     * @param server      The selected server.
     * @return Whether or not we handled the back press.
     */
    public boolean handleBackPressed(View convertView, WebServer server) {
        if (isViewValid(convertView, server)) {
            WebView view = ((LoginItemHolder) convertView.getTag()).loginWebView;
            // A hidden or animating web view is brought back in, and the back press counts as
            // handled.
            if (isWebViewAnimating(convertView, server)) {
                animateWebViewIn(convertView);
                // The switch-organization button reappears only for unbranded apps, or for
                // submitted apps using the phonebook server type.
                if (!MyChartManager.isBrandedApp() || (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK)) {
                    activity.switchOrgButton.setVisibility(View.VISIBLE);
                }

                return true;
            } else if (view.canGoBack() && !LoginActivity.shouldBlockBackNavigation(view)) {
                // Read before goBack(), because going back changes the current index. An index of
                // 0 or 1 means this step reaches the first page. For example, from index 1 it goes
                // to index 0, so the web view is treated as returning to the start of the login
                // flow.
                boolean hideWebView = view.copyBackForwardList().getCurrentIndex() <= 1;
                view.goBack();
                if (hideWebView) {
                    // Going back to the start of the login flow
                    activity.setWebViewAnimating(view, false);
                    if (!MyChartManager.isBrandedApp() || (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK)) {
                        activity.switchOrgButton.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        }
        return false;
    }

}
