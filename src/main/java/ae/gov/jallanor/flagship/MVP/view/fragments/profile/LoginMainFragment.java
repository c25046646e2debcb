/*
 * Drives the login screen for account, health-card and UAE Pass sign-in, switching the visible
 * form by loginMode and by the uaePassMode and useSessionUser flags. ButterKnife-bound button
 * handlers validate input and hand requests to LoginPresenter. Public methods such as
 * onHealthCardExists, showOtp, onHealthCardStatus, onHealthCardLinked and onMyChartLinked each
 * handle one step's outcome and start the next presenter request or show the next screen.
 * Fingerprint login arrives as EventBus events, received only between onStart and onStop, and
 * replays credentials cached in CacheManager. Completed logins go through onLoginComplete, which
 * records the login and selects the first tab.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.Utils.FingerprintDialog;
import ae.gov.jallanor.flagship.Utils.UaePassConfig;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.presenters.LoginPresenter;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileRequestModel;
import ae.belvatro.libraryuaepass.ProfileCallback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.Reprint;
import com.google.android.material.textfield.TextInputLayout;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements WPAPIAuthentication.IWPOnLoginListener; the fragment itself is the first
 * argument of every WPAPIAuthentication.login call in this class.
 */
public class LoginMainFragment extends ToolBarFragment implements WPAPIAuthentication.IWPOnLoginListener {

    @BindView(R.id.usernameEditText)
    public EditText usernameEditText;

    @BindView(R.id.passwordEditText)
    public EditText passwordEditText;

    @BindView(R.id.forgetButton)
    public TextView forgetButton;

    @BindView(R.id.rememberCheckBox)
    public CheckBox rememberCheckBox;

    @BindView(R.id.loginButton)
    public Button loginButton;

    @BindView(R.id.createAccountButton)
    public Button createAccountButton;

    @BindView(R.id.passwordInputLayout)
    public TextInputLayout passwordInputLayout;

    @BindView(R.id.usernameInputLayout)
    public TextInputLayout usernameInputLayout;


    /**
     * User being linked in the non-session health-card flow; rebuilt on each onHealthCardStatus
     * call, replaced when an account is created, saved by onMyChartLinked and read by
     * DialogResultRunnable.
     */
    User healthCardUser;
    @BindView(R.id.createAccountLayout)
    public RelativeLayout createAccountLayout;

    /**
     * Created with this fragment as its view at field initialization and detached in onDestroy.
     */
    private LoginPresenter presenter = new LoginPresenter(this);

    @BindView(R.id.dhaLayout)
    public RelativeLayout dhaLayout;

    @BindView(R.id.uaePassLayout)
    public RelativeLayout uaePassLayout;

    @BindView(R.id.dhaContentLayout)
    public RelativeLayout dhaContentLayout;

    @BindView(R.id.optionsLoginLayout)
    public RelativeLayout optionsLoginLayout;

    @BindView(R.id.uaePassContentLayout)
    public RelativeLayout uaePassContentLayout;

    @BindView(R.id.fingerPrintLayout)
    public RelativeLayout fingerPrintLayout;
    @BindView(R.id.uaePassHeaderLayout)
    public RelativeLayout uaePassHeaderLayout;

    @BindView(R.id.loginTitleText)
    public TextView loginTitleText;
    @BindView(R.id.uaePassRegisterInfo)
    public TextView uaePassRegisterInfo;
    @BindView(R.id.skipButton)
    public TextView skipButton;


    /**
     * How many more times a retryable fingerprint failure may reopen the dialog; printSubmit
     * resets it to 10, so one prompt allows the first show plus up to 10 reopenings.
     */
    private int fingerprintRetries = 10;
    /**
     * True from a fingerprint success event until the resulting login ends; while set, onMyIdLogin
     * and onWpLoginSuccess use cached credentials instead of the text fields. submitLogin,
     * showErrorMessage and onWpLoginSuccess clear it.
     */
    private boolean fingerprintAuthenticated = false;
    /**
     * Username put back into the field whenever the account tab is shown; loaded from the
     * remember-me cache and updated by captureUsername.
     */
    private String rememberedUsername = "";
    /**
     * Set to 0 by the account tab, 3 by the UAE Pass tab and 1 for session-user linking; it picks
     * the submit path, the remember-me key and which fingerprint credential keys are read or
     * written.
     */
    private int loginMode = 0; // 0 account, 1 health card, 2 MyID, 3 UAE Pass

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds the dialog reopened after a retryable failure; the first show from printSubmit is not
     * stored here.
     */
    FingerprintDialog fingerprintDialog;

    /**
     * Wipes WebView cookies and the two WebView database files before UAE Pass authentication
     * starts; any exception is ignored so authentication proceeds regardless.
     */
    private void clearWebViewData() {
        try {
            CookieSyncManager.createInstance(getMainActivity());

            CookieManager mCookieManager = CookieManager.getInstance();
            mCookieManager.removeAllCookies(null);

            // Clearing the databases and cache.
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }
    }


    /**
     * Sets the toolbar to back style with a white tint, shows the logo and only the left button,
     * and clears the title.
     */
    private void initViews() {
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        setTitle("");
    }

    /**
     * Fetches the UAE Pass profile once an access code was obtained. Only profiles whose user type
     * lower-cases to one of three accepted values continue: progress is shown, the profile is kept
     * in uaePassUser and the presenter checks whether a matching user exists. Other types get an
     * error dialog, and a missing profile gets a toast.
     */
    private void loginWithUaePass() {

        ProfileRequestModel config = UaePassConfig.createUaePassConfig(getMainActivity());

        ae.belvatro.libraryuaepass.UAEPassController.INSTANCE.getUserProfile(getMainActivity(), config, new ProfileCallback() {
            @Override
            public void onResult(ae.belvatro.libraryuaepass.business.profile.model.ProfileModel userModel, String response, String error) {
                String message = "";

                // A reported error wins over any profile returned with it.
                if (error != null) {
                    Toast.makeText(getMainActivity(), getString(R.string.failed_to_login_uae_pass), Toast.LENGTH_SHORT).show();
                } else {
                    if (userModel != null) {
                        message = userModel.getFirstName() + " " + userModel.getLastName();
                        boolean proceed = false;

                        if (userModel.getUserType() != null) {
                            // Compared in lower case, so a value differing only in letter case is
                            // still accepted.
                            if (userModel.getUserType().toLowerCase().equals("sop1")
                                    || userModel.getUserType().toLowerCase().equals("sop2")
                                    || userModel.getUserType().toLowerCase().equals("sop3")
                            ) {
                                proceed = true;
                            }
                        }
                        if (proceed) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getMainActivity().showProgress();
                                }
                            });
                            // Stored before the existence check so onUaePassResult,
                            // validateAndLogin and createAccountSubmit can read the profile's
                            // identifiers later.
                            uaePassUser = userModel;
                            presenter.checkUaePassUserExists(userModel.getUuid(), userModel.getEmiratesId(), userModel.getEmail());
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getMainActivity().showErrorDialog(getString(R.string.account_level_dialog_message));
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getMainActivity(), getString(R.string.failed_to_login_uae_pass), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the OTP notice with the masked number coloured. The span covers the first occurrence
     * of the masked number in the formatted text: if it starts at index 20 and is 10 characters
     * long, characters 20 to 29 are coloured (end index 30 is exclusive).
     */
    private SpannableString highlightMobile(String mobile) {
        String phone = Utils.maskMiddle(mobile);
        String fullString = String.format(getString(R.string.we_sent_the_otp_to_x_), phone);
        SpannableString result = new SpannableString(fullString);
        result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blueColor)),
                fullString.indexOf(phone), fullString.indexOf(phone) + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * Routes the login button by mode: 0 validates the trimmed username and password, 1 starts the
     * health-card check with the untrimmed card number and a blank mobile, and any other mode goes
     * to askLogin with the raw field texts.
     */
    private void submitLogin() {

        // Cleared so the login that follows uses the typed fields, not cached fingerprint
        // credentials.
        fingerprintAuthenticated = false;

        if (loginMode == 0)
            validateAndLogin(usernameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), rememberCheckBox.isChecked());
        else if (loginMode == 1)
            askHealthCardLogin(usernameEditText.getText().toString(), "");
        else
            askLogin(usernameEditText.getText().toString(), passwordEditText.getText().toString());
    }


    /**
     * First step of UAE Pass sign-in: clears WebView state, requests an access code, and on
     * success moves on to the profile fetch in loginWithUaePass; an error shows a dialog on the UI
     * thread.
     */
    private void startUaePassAuth() {
        clearWebViewData();

        ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel config = UaePassConfig.createAuthConfig(getMainActivity());
        ae.belvatro.libraryuaepass.UAEPassController.INSTANCE.getAccessCode(getMainActivity(), config, new ae.belvatro.libraryuaepass.AuthCallback() {

            @Override
            public void onResult(String code, String state, String error) {

                if (error != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMainActivity().showErrorDialog(getString(R.string.failed_to_login_uae_pass));
                        }
                    });

                } else {
                    loginWithUaePass();
                }

            }
        });
    }

    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle; onUaePassResult
     * builds its registration screen through this.
     */
    public static LoginMainFragment newInstance(String param1, String param2) {
        LoginMainFragment fragment = new LoginMainFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * useSessionUser turns health-card login into linking the card to SessionManager's current
     * user; uaePassMode turns this screen into UAE Pass registration. Both are read in
     * refreshLoginState, so they must be set before the view is created.
     */
    boolean useSessionUser, uaePassMode;
    /**
     * Profile from UAE Pass; createAccountSubmit and onUaePassResult(true) dereference it without
     * a check, so it must be set before they run.
     */
    ae.belvatro.libraryuaepass.business.profile.model.ProfileModel uaePassUser;
    /**
     * Applies stored state to the freshly bound views: remembered username and checkbox,
     * fingerprint prompt, then the session-user and UAE Pass registration layouts.
     */
    private void refreshLoginState() {

        loadRememberedUsername();
        usernameEditText.setText(rememberedUsername);
        rememberCheckBox.setChecked(rememberedUsername != null && !rememberedUsername.isEmpty());

        // Runs before the session-user branch changes loginMode, so it checks the credential key
        // of the mode current at this point; with prompt true it opens the fingerprint dialog at
        // once.
        if(!uaePassMode)
            updateFingerprintVisibility(true);

        if(useSessionUser){
            loginMode = 1;
            updateModeUi();
            loginTitleText.setVisibility(View.GONE);
            optionsLoginLayout.setVisibility(View.GONE);
            loginButton.setText(R.string.link_health_card_screen);
        }

        // In registration mode the login button submits the typed account together with the UAE
        // Pass identifiers (validateAndLogin), and the create-account button creates an account
        // from the profile (createAccountSubmit).
        if(uaePassMode){
            optionsLoginLayout.setVisibility(View.GONE);
            uaePassHeaderLayout.setVisibility(View.VISIBLE);
            loginButton.setText(R.string.register);
            createAccountButton.setText(R.string.login_label);
            loginTitleText.setText(getString(R.string.uae_pass_register_title));
            rememberCheckBox.setVisibility(View.GONE);
            uaePassRegisterInfo.setVisibility(View.VISIBLE);
            forgetButton.setVisibility(View.GONE);

            skipButton.setVisibility(View.GONE);
        }
    }


    /**
     * Only the account key feeds rememberedUsername; when it is absent the field keeps its
     * previous value.
     */
    private void loadRememberedUsername() {
        String rememberDHA = CacheManager.getInstance(getActivity()).getValue(CacheManager.REMEMBER_ME_KEY_DHA, null);
        if (rememberDHA != null) {
            rememberedUsername = rememberDHA;
        }
        String rememberHealthCard = CacheManager.getInstance(getActivity()).getValue(CacheManager.REMEMBER_ME_KEY_HEALTHCARD, null);
        String rememberMyId = CacheManager.getInstance(getActivity()).getValue(CacheManager.REMEMBER_ME_KEY_MY_ID, null);
    }

    /**
     * Mode 0 shows the account form, clears the password and restores the remembered username;
     * every other mode, including 1, takes the second branch and shows the UAE Pass content. The
     * fingerprint row is refreshed without prompting.
     */
    private void updateModeUi() {
        if (loginMode == 0) { // account tab
            dhaLayout.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            uaePassLayout.setBackgroundTintList(getResources().getColorStateList(R.color.greyLightColor));

            passwordEditText.setText("");
            createAccountLayout.setVisibility(View.VISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
            updateFingerprintVisibility(false);

            usernameEditText.setText(rememberedUsername);
            dhaContentLayout.setVisibility(View.VISIBLE);
            uaePassContentLayout.setVisibility(View.GONE);

            rememberCheckBox.setChecked(rememberedUsername != null && !rememberedUsername.isEmpty());
        } else { // UAE Pass Tab
            dhaLayout.setBackgroundTintList(getResources().getColorStateList(R.color.greyLightColor));
            uaePassLayout.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));

            uaePassContentLayout.setVisibility(View.VISIBLE);
            dhaContentLayout.setVisibility(View.GONE);
            createAccountLayout.setVisibility(View.GONE);

        }
        goBack();
    }


    /**
     * Only mode 0 keeps the typed username, so switching back to the account tab restores what was
     * last typed there.
     */
    private void captureUsername() {
        if (loginMode == 0) {
            rememberedUsername = usernameEditText.getText().toString();
        } else if (loginMode == 1) {
            String healthCardUsername = usernameEditText.getText().toString();
        } else if (loginMode == 2) {
            String myIdUsername = usernameEditText.getText().toString();
        }
    }

    /**
     * Called from onLoginComplete: saves the username under the current mode's key when the box is
     * ticked, otherwise clears that key, so unticking forgets a name remembered earlier.
     */
    private void saveRememberMe() {
        String rememberKey = "";
        if(loginMode == 0){
            rememberKey = CacheManager.REMEMBER_ME_KEY_DHA;
        }
        else if(loginMode == 1){
            rememberKey = CacheManager.REMEMBER_ME_KEY_HEALTHCARD;
        }
        else if(loginMode == 2){
            rememberKey = CacheManager.REMEMBER_ME_KEY_MY_ID;
        }

        if(rememberCheckBox.isChecked()){
            CacheManager.getInstance(getActivity()).setValue(rememberKey, usernameEditText.getText().toString());
        }
        else{
            CacheManager.getInstance(getActivity()).clearValue(rememberKey);
        }
    }


    /**
     * Common end of a successful login: marks the cache logged in with the current time in
     * milliseconds, tells the activity, posts a profile-update event, saves remember-me and
     * selects tab 0 on the UI thread. Being final, subclasses cannot change this sequence.
     */
    public final void onLoginComplete(){
        CacheManager.getInstance(getActivity()).setLoggedIn(true);
        CacheManager.getInstance(getActivity()).setValue(CacheManager.LOGGED_IN_TIME_KEY, new Date().getTime());
        getMainActivity().onLoggedIn();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));

        saveRememberMe();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).selectTab(0);
            }
        });
    }
    /**
     * The row appears only when fingerprint hardware with an enrolled finger is present, the user
     * opted in earlier through EnableTouchIDNextTime_KEY, and a user id is stored for this mode
     * (one key for mode 0, the other for any other mode). With prompt true it also opens the
     * fingerprint dialog.
     */
    private void updateFingerprintVisibility(boolean prompt) {
        boolean hasFingerPrint = Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered();
        boolean userAdded = CacheManager.getInstance(getActivity()).getValue((loginMode == 0) ? "UserIDForTouchID_KEY" : "MYUserIDForTouchID_KEY", null) != null;

        if (hasFingerPrint &&
                CacheManager.getInstance(getActivity()).getValue("EnableTouchIDNextTime_KEY", false) &&
                userAdded) {
            fingerPrintLayout.setVisibility(View.VISIBLE);

            if (prompt) {
                printSubmit();
            }
        } else {
            fingerPrintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a login has succeeded: hides progress, posts the success event and then, on the
     * UI thread, either offers to enable fingerprint login or completes the login directly.
     */
    public void onWpLoginSuccess() {
        com.orhanobut.logger.Logger.d("connectedWithSucces");
        getMainActivity().hideProgress();

        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_LOGIN_WITH_SUCCESS_KEY));

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean enableFingerPrint = Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The offer is made only for a typed-credential login on a device with
                        // enrolled fingerprints and outside UAE Pass; the typed credentials are
                        // cached first so a later fingerprint login can replay them.
                        if (!fingerprintAuthenticated && enableFingerPrint && !uaePassMode && loginMode != 3) {
                            if (loginMode == 0) {
                                CacheManager.getInstance(getActivity()).setValue("UserIDForTouchID_KEY", usernameEditText.getText().toString());
                                CacheManager.getInstance(getActivity()).setValue("PasswordForTouchID_KEY", passwordEditText.getText().toString());
                            } else {
                                CacheManager.getInstance(getActivity()).setValue("MYUserIDForTouchID_KEY", usernameEditText.getText().toString());
                                CacheManager.getInstance(getActivity()).setValue("MYPasswordForTouchID_KEY", passwordEditText.getText().toString());
                            }

                            // Marks this session as not started from the health-card dialog before
                            // the WPAPIAuthentication call.
                            CacheManager.getInstance(getActivity()).setValue("Is_HC_Logging_KEY", false);
                            WPAPIAuthentication.login(LoginMainFragment.this, usernameEditText.getText().toString(), passwordEditText.getText().toString(), 9876);

                            // Either answer records the choice that updateFingerprintVisibility
                            // checks later, then goes back and completes login.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Medora");
                            builder.setMessage(getString(R.string.enable_fingerprint_recognition));
                            builder.setIcon(android.R.drawable.ic_dialog_alert);


                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance(getActivity()).setValue("EnableTouchIDNextTime_KEY", true);
                                    DashboardNavigator.getInstance(getActivity()).handleBack();
                                    onLoginComplete();
                                }
                            });

                            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance(getActivity()).setValue("EnableTouchIDNextTime_KEY", false);
                                    DashboardNavigator.getInstance(getActivity()).handleBack();
                                    onLoginComplete();
                                }
                            });
                            builder.show();

                        } else {
                            DashboardNavigator.getInstance(getActivity()).handleBack();
                            onLoginComplete();
                            // UAE Pass logins have no typed password, so the decrypted
                            // ServiceEndpoints value is paired with the cached user's username; a
                            // decryption exception leaves the initial value and the call still
                            // runs.
                            if (loginMode == 3 || uaePassMode) {
                                String password = "";
                                try {
                                    password = AesDecryptor.decrypt(ServiceEndpoints.hexEncodedValue);
                                } catch (Exception exception) {

                                }
                                WPAPIAuthentication.login(LoginMainFragment.this,
                                        CacheManager.getInstance(getMainActivity()).getUser().getUsername(), password, 9876);
                            } else {

                                // After a fingerprint login the cached credentials are already the
                                // ones that were used, so they are only overwritten for typed
                                // logins.
                                if(!fingerprintAuthenticated){
                                    CacheManager.getInstance(getActivity()).setValue("UserIDForTouchID_KEY", usernameEditText.getText().toString());
                                    CacheManager.getInstance(getActivity()).setValue("PasswordForTouchID_KEY", passwordEditText.getText().toString());
                                }




                                // Pairs the cached user's username with the password stored under
                                // PasswordForTouchID_KEY, which was just written for typed logins.
                                WPAPIAuthentication.login(LoginMainFragment.this, CacheManager.getInstance(getMainActivity()).getUser().getUsername(),
                                        CacheManager.getInstance(getActivity()).getValue("PasswordForTouchID_KEY", ""), 9876);
                            }
                        }
                        // Cleared after either branch so the next login starts in typed-credential
                        // mode.
                        fingerprintAuthenticated = false;
                    }
                });
            }
        });

    }

    /**
     * Handles a health-card status code. With useSessionUser, state 1 leads to terms and then
     * linkHealthCard for the session user, and states 2 to 4 report the card as linked to another
     * account. Otherwise 1 creates an account then links, 2 collects a missing email then calls
     * linkMyChart, 3 accepts terms then calls linkMyChart, and 4 logs in with the card directly.
     * Any other state changes nothing here.
     */
    public void onHealthCardStatus(int state, User user) {
        com.orhanobut.logger.Logger.d("healthCardCheckStatusWithSuccess : " + state);

        if (useSessionUser) {

            if (state == 1) { // user can add mychart
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().hideProgress();

                    }
                });
                TermsConditionsFragment termsConditionsFragment = TermsConditionsFragment.newInstance(true, getString(R.string.mychart_terms_title), getString(R.string.mychart_terms_content));
                termsConditionsFragment.onEvent(new DashboardNavigator.CompletionListener() {
                    @Override
                    public void onComplete() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getMainActivity().showProgress();
                            }
                        });

                        presenter.linkHealthCard(usernameEditText.getText().toString(),
                                SessionManager.getInstance(getActivity()).currentUser.getUsername(),
                                SessionManager.getInstance(getActivity()).currentUser.getEmail());

                    }
                });
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, termsConditionsFragment);
            } else {
                if (state == 2 || state == 3 || state == 4) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMainActivity().hideProgress();
                            getMainActivity().showErrorDialog(getString(R.string.healthcard_linked_with_another_account));
                        }
                    });
                }
            }

        } else {

            // Rebuilt on every call from the server's user if given, otherwise an empty one, and
            // tagged with the typed card number and the health-card login type.
            healthCardUser = new User();
            if (user != null)
                healthCardUser = user;
            healthCardUser.setHealthCardNumber(usernameEditText.getText().toString());
            healthCardUser.setLoginType(User.LOGIN_TYPE_HealthCard);

            if (state == 1) { // need to create account
                getMainActivity().hideProgress();
                CreateAccountFragment createAccountFragment = CreateAccountFragment.newInstance(true, "");
                createAccountFragment.setAccountCreatedListener(new CreateAccountFragment.OnAccountCreatedListener() {
                    @Override
                    public void onAccountCreated(User user) {
                        healthCardUser = user;
                        healthCardUser.setHealthCardNumber(usernameEditText.getText().toString());
                        healthCardUser.setLoginType(User.LOGIN_TYPE_HealthCard);

                        // Returns to this login screen by its class-name tag before the new
                        // account is linked.
                        DashboardNavigator.getInstance(getActivity()).popToTag(LoginMainFragment.class.getName());

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created inside runOnUiThread, so it posts to the
                                // main looper; the link request runs 25000 ms (25 seconds) later.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        presenter.linkHealthCard(healthCardUser.getHealthCardNumber(), healthCardUser.getUsername(), healthCardUser.getEmail());
                                    }
                                }, 25000);

                            }
                        });


                    }
                });
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, createAccountFragment);

            } else if (state == 2) { // need to fill missing email
                getMainActivity().hideProgress();
                HCUpdateEmailFragment hcUpdateEmailFragment = HCUpdateEmailFragment.newInstance(healthCardUser.getUsername(), "");
                hcUpdateEmailFragment.setEmailListener(new DashboardNavigator.TagListener() {
                    @Override
                    public void onTagSelected(String tagName) {

                        // The entered email arrives in the listener as tagName and is also stored
                        // on healthCardUser.
                        healthCardUser.setEmail(tagName);
                        presenter.linkMyChart(usernameEditText.getText().toString(),
                                healthCardUser.getUsername(), tagName);
                    }
                });
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, hcUpdateEmailFragment);
            } else if (state == 3) { // user can add mychart
                getMainActivity().hideProgress();

                TermsConditionsFragment termsConditionsFragment = TermsConditionsFragment.newInstance(true, getString(R.string.mychart_terms_title), getString(R.string.mychart_link_terms_content));
                termsConditionsFragment.onEvent(new DashboardNavigator.CompletionListener() {
                    @Override
                    public void onComplete() {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getMainActivity().showProgress();
                            }
                        });

                        presenter.linkMyChart(usernameEditText.getText().toString(),
                                healthCardUser.getUsername(), healthCardUser.getEmail());

                    }
                });
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, termsConditionsFragment);
            } else if (state == 4) { // user needs to login to get their information
                // The last argument true sets this direct login apart from the one onMyChartLinked
                // starts with false.
                presenter.loginWithHealthCard(usernameEditText.getText().toString(), "", rememberCheckBox.isChecked(), true);
            }
        }
    }

    /**
     * Only the normalized number is passed to the OTP request; showOtp normalizes its mobile
     * argument the same way.
     */
    public void onHealthCardExists(String mobileNumber) {
        com.orhanobut.logger.Logger.d("healthCardExistWithMobile : mobile : " + mobileNumber);

        presenter.requestOtp(Utils.normalizeUaePhone(mobileNumber));
    }

    /**
     * Continues the link chain with linkMyChart, taking username and email from the session user
     * in session mode and from healthCardUser otherwise.
     */
    public void onHealthCardLinked() {
        com.orhanobut.logger.Logger.d("linkHealthCardWithSucces");
        String username = "";
        String email = "";
        if (useSessionUser) {
            username = SessionManager.getInstance(getActivity()).currentUser.getUsername();
            email = SessionManager.getInstance(getActivity()).currentUser.getEmail();
        }else{
            username = healthCardUser.getUsername();
            email = healthCardUser.getEmail();
        }
        presenter.linkMyChart(usernameEditText.getText().toString(), username, email);
    }

    /**
     * Saves the linked user (the session user with the card number and linked flag "Y", or
     * healthCardUser), then either shows the success dialog in session mode or logs in with the
     * card, passing false as the last argument.
     */
    public void onMyChartLinked() {
        com.orhanobut.logger.Logger.d("linkMyChartWithSucces");

        if (useSessionUser) {
            User user = SessionManager.getInstance(getActivity()).currentUser;
            user.setHealthCardNumber(usernameEditText.getText().toString());
            user.setMyChartLinked("Y");
            SessionManager.getInstance(getActivity()).updateSavedUser(user);
        } else {
            SessionManager.getInstance(getActivity()).updateSavedUser(healthCardUser);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = getString(R.string.congratulations_you_can_access_your_health_card_without_typing_your_username_and_password_again);

                if (useSessionUser) {
                    String successText = getString(R.string.congratulation_you_linked_your_healthcard_next_time_you_don_not_need_to_login);

                    // show success dialog
                    getMainActivity().hideProgress();
                    getMainActivity().showCustomDialog(0, getString(R.string.congratulations), null, successText, getString(R.string.thanks_), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMainActivity().dismissDialog();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the dialog closes: drops overlays back to the tab
                                    // view, then completes login.
                                    DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
                                    onLoginComplete();
                                }
                            });
                        }
                    });
                } else {
                    presenter.loginWithHealthCard(usernameEditText.getText().toString(), "", rememberCheckBox.isChecked(), false);
                }
            }
        });

    }

    /**
     * Hides progress and posts FingerprintDialogRunnable; isSuccess decides, once the dialog
     * button is tapped, whether DialogResultRunnable saves the health-card user and starts
     * WPAPIAuthentication login or just returns to the tab.
     */
    public void promptFingerprintSetup(boolean isSuccess) {

        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new FingerprintDialogRunnable(LoginMainFragment.this, isSuccess));
    }

    /**
     * Saves the returned user as a MyID login with the id stored as its email, then logs in
     * through loginWithDubaiId. After a fingerprint success the cached MyID credentials replace
     * the field values.
     */
    public void onMyIdLogin(User user) {
        String myId = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (fingerprintAuthenticated) {
            myId = CacheManager.getInstance(getActivity()).getValue("MYUserIDForTouchID_KEY", "");
            password = CacheManager.getInstance(getActivity()).getValue("MYPasswordForTouchID_KEY", "");
        }

        user.setLoginType(User.LOGIN_TYPE_MyID);
        user.setEmail(myId);

        SessionManager.getInstance(getActivity()).updateSavedUser(user);
        presenter.loginWithDubaiId(myId, password, rememberCheckBox.isChecked());
    }

    /**
     * An empty card number shows an error without starting progress; otherwise progress is shown
     * and the existence check starts with the given mobile, which is blank when called from
     * submitLogin.
     */
    public void askHealthCardLogin(String hcNumber, String mobile) {
        com.orhanobut.logger.Logger.d("Ask to HC Login");
        if (hcNumber.isEmpty()) {
            showErrorMessage(getString(R.string.loginHealthCardEmpty));
            return;
        }
        getMainActivity().showProgress();
        presenter.checkHealthCardExists(hcNumber, mobile);
    }

    /**
     * Both values must be non-empty; either one empty shows the same health-card-empty message and
     * sends nothing.
     */
    public void askLogin(String emiratesId, String mohId) {
        com.orhanobut.logger.Logger.d("Ask to Login");

        if (emiratesId.isEmpty()) {

            showErrorMessage(getString(R.string.loginHealthCardEmpty));
            return;
        }

        if (mohId.isEmpty()) {
            showErrorMessage(getString(R.string.loginHealthCardEmpty));
            return;
        }

        getMainActivity().showProgress();
        presenter.loginWithMyId(emiratesId, mohId);
    }

    /**
     * Shared error exit: clears the fingerprint flag so the next attempt uses typed values, hides
     * progress and shows the dialog on the UI thread.
     */
    public void showErrorMessage(String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);

        fingerprintAuthenticated = false;
        getMainActivity().hideProgress();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Called from submitLogin with the username as hcNumber and the password as mobile. Both
     * fields are checked before returning, so both errors can show at once, and a filled field has
     * its old error cleared.
     */
    public void validateAndLogin(String hcNumber, String mobile, boolean rememberMe) {
        com.orhanobut.logger.Logger.d("Ask to Login");


        boolean isValid = true;
        if (hcNumber.isEmpty()) {
            usernameInputLayout.setError(getMainActivity().getResources().getString(R.string.you_have_to_enter_username));
            isValid = false;
        } else {
            usernameInputLayout.setError(null);
        }
        if (mobile.isEmpty()) {

            passwordInputLayout.setError(getMainActivity().getResources().getString(R.string.you_have_to_enter_password));
            isValid = false;
        } else {
            passwordInputLayout.setError(null);

        }

        if (!isValid) return;


        getMainActivity().showProgress();

        // In UAE Pass registration mode the profile's uuid, Emirates ID and email go along with
        // the credentials; otherwise those three are passed blank.
        if(uaePassMode && uaePassUser != null){
            presenter.loginWithDhaAccount(hcNumber, mobile, rememberMe, uaePassUser.getUuid(), uaePassUser.getEmiratesId(), uaePassUser.getEmail());
        }else
            presenter.loginWithDhaAccount(hcNumber, mobile, rememberMe, "", "", "");
    }

    /**
     * Opens the OTP screen for the normalized mobile; on verification it leaves the OTP screen,
     * shows progress and checks the status of the typed card number.
     */
    public void showOtp(String hcNumber, String mobile) {
        com.orhanobut.logger.Logger.d("getOtpWithSuccess", hcNumber);

        getMainActivity().hideProgress();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OTPFragment confirmOTPFragment = OTPFragment.newInstance(hcNumber, Utils.normalizeUaePhone(mobile), highlightMobile(Utils.normalizeUaePhone(mobile)), new OTPFragment.ResultCallback() {
                    @Override
                    public void onVerified() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DashboardNavigator.getInstance(getActivity()).handleBack();
                                getMainActivity().showProgress();
                                presenter.checkHealthCardStatus(usernameEditText.getText().toString());
                            }
                        });
                    }
                });
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, confirmOTPFragment);
            }
        });
    }

    /**
     * Must be called before the view is created, because refreshLoginState reads the flag in
     * onActivityCreated; onUaePassResult sets both mode and profile before showing the new
     * instance.
     */
    public void setUaePassMode(boolean UaePassMode){
        uaePassMode = UaePassMode;
    }
    public void setUaePassUser(ae.belvatro.libraryuaepass.business.profile.model.ProfileModel user){
        uaePassUser =  user;
    }



    /**
     * In UAE Pass registration mode it creates the account from the stored profile with a
     * normalized mobile; otherwise only mode 0 opens the create-account overlay.
     */
    @OnClick
    void createAccountSubmit() {
        if(uaePassMode){
            getMainActivity().showProgress();
            presenter.loginWithUaePassCreate(uaePassUser.getUuid(), uaePassUser.getEmiratesId(), uaePassUser.getEmail(),true, uaePassUser.getFirstName(), uaePassUser.getLastName(), Utils.normalizeUaePhone(uaePassUser.getMobile()), uaePassUser.getNationality());
        } else
            if (loginMode == 0) {
                DashboardNavigator.getInstance(getActivity()).showOverlay(CreateAccountFragment.newInstance(false,""));
            }
    }

    /**
     * captureUsername must run before loginMode changes so it stores the text under the old mode;
     * updateModeUi then restores it.
     */
    @OnClick
    void dhaLayoutSubmit() {
        captureUsername();
        loginMode = 0;
        updateModeUi();
    }

    /**
     * Fields are cleared before moving to the reset flow.
     */
    @OnClick
    void forgetPasswordSubmit() {
        usernameEditText.setText("");
        passwordEditText.setText("");

        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.loginContainer, ForgetStepOneFragment.newInstance("", ""));
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getMainActivity();
    }

    /**
     * Returns the application context rather than the activity, so callers of getContext get a
     * context that is not tied to this screen.
     */
    @Override
    public Context getContext() {
        return getMainActivity().getApplicationContext();
    }

    /**
     * Nothing is submitted when isNetworkAvailable returns false.
     */
    @OnClick
    void loginSubmit() {
        if(!getMainActivity().isNetworkAvailable())
            return;
        submitLogin();
    }

    /**
     * Binding here must come before initViews and refreshLoginState, which both use the bound
     * views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }

        // Fades the coloured view in over the first 256 pixels of scroll: scrollY 64 gives alpha
        // 0.25, 128 gives 0.5, and 256 or more gives 1.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float alpha = 1.0f;
                if (scrollY < 256) {
                    alpha = scrollY / 256f;
                }
                setColoredAlpha(alpha);
            }
        });

        initViews();
        refreshLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login_main, container, false);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Delivered on the main thread while registered. A fingerprint success sets
     * fingerprintAuthenticated and replays the cached credentials for the current mode; modes 1
     * and 3 have none to replay. A failure either closes the dialog or reopens it while retries
     * remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public
    void onMessageEvent(MessageEvent event) {

        if (event.key == MessageEvent.EVENT_FingerprintDialogAuthenticated_KEY) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().showProgress();
                    fingerprintAuthenticated = true;
                    if (loginMode == 0) {
                        presenter.loginWithDhaAccount(CacheManager.getInstance(getActivity()).getValue("UserIDForTouchID_KEY", ""),
                                CacheManager.getInstance(getActivity()).getValue("PasswordForTouchID_KEY", ""), rememberCheckBox.isChecked(), "", "", "");
                    } else if (loginMode == 1 || loginMode == 3) {
                        // no stored credentials for health card or UAE Pass login
                    } else {
                        presenter.loginWithMyId(CacheManager.getInstance(getActivity()).getValue("MYUserIDForTouchID_KEY", ""),
                                CacheManager.getInstance(getActivity()).getValue("MYPasswordForTouchID_KEY", ""));
                    }
                }
            });
        }

        // Locked out closes the dialog and shows an error; unknown closes it silently. Other
        // failures reopen the dialog while the counter is positive: at 1 one more reopening
        // happens and the counter drops to 0, after which further failures are ignored.
        if (event.key == MessageEvent.EVENT_FingerprintDialogFailed_KEY) {

            if (event.value == AuthenticationFailureReason.LOCKED_OUT || event.value == AuthenticationFailureReason.UNKNOWN
            ) {
                getMainActivity().dismissDialog();
                if (event.value == AuthenticationFailureReason.LOCKED_OUT) {
                    showErrorMessage(getString(R.string.fingerprint_setting_popup_4_title));
                }
                DialogFragment dialog = FingerprintDialog.findDialog(getMainActivity());
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            } else if (fingerprintRetries > 0) {
                fingerprintRetries--;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fingerprintDialog = FingerprintDialog.show(getMainActivity(), getClass().getName(), false);
                    }
                });
            }
        }

    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the time the fragment
     * is started.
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
     * Opens the fingerprint dialog under this class's name and restores the full retry budget of
     * 10.
     */
    @OnClick
    void printSubmit() {
        FingerprintDialog.show(getMainActivity(), LoginMainFragment.class.getName(), false);
        fingerprintRetries = 10;
    }


    /**
     * Starts UAE Pass authentication when the app is installed; otherwise offers to open its store
     * page, and does nothing if no activity can open that link.
     */
    @OnClick
    void proceedUAEPassSubmit() {
        if (!getMainActivity().isNetworkAvailable())
            return;
        if(UaePassConfig.isUaePassInstalled(getActivity().getPackageManager())){
            startUaePassAuth();
        }else{
            // show install dialog
            getMainActivity().showOptionsDialog(3, getString(R.string.uae_pass_not_installed), null
                    , getString(R.string.uae_pass_install_message), getString(R.string.install),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().dismissDialog();
                            try {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=ae.uaepass.mainapp"));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().dismissDialog();
                        }
                    });

        }
    }

    /**
     * Leaves the screen through the navigator's back handling without logging in.
     */
    @OnClick
    void skipSubmit() {
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    /**
     * Same order as dhaLayoutSubmit: capture under the old mode, then switch to 3.
     */
    @OnClick
    void uaePassLayoutSubmit() {
        captureUsername();
        loginMode = 3;
        updateModeUi();
    }

    /**
     * When found is true it logs in with the stored UAE Pass profile; otherwise it replaces this
     * screen with a new instance in registration mode carrying the same profile.
     */
    public void onUaePassResult(boolean found){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(found){
                    presenter.loginWithUaePass(uaePassUser.getUuid(), uaePassUser.getEmiratesId(),
                            uaePassUser.getEmail(), true, uaePassUser.getFirstName(),
                            uaePassUser.getLastName());
                }else{
                    getMainActivity().hideProgress();
                    FragmentActivity activity = getActivity();
                    DashboardNavigator.getInstance(activity).popOverlayIfShown();
                    // This login screen is gone before the registration screen takes its tag, so
                    // the drawer's login (shown once by that tag) opens no second login screen.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    LoginMainFragment loginMainFragment =  LoginMainFragment.newInstance("", "");;
                    loginMainFragment.setUaePassMode(true);
                    loginMainFragment.setUaePassUser(uaePassUser);
                    DashboardNavigator.getInstance(activity).showInContainerWithTag(R.id.detailContainer, loginMainFragment, LoginMainFragment.class.getName());
                }
            }
        });
    }

}
