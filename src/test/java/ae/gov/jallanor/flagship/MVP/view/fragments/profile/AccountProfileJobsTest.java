package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ChooseCountryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingAddDependentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingFindMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCreateMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.Session;
import standin.uaepass.SignInServiceStandIn;
import stubs.portalserver.PortalServer;

/**
 * The rest of the app account's jobs: the other ways in, the profile screens the
 * drawer opens, linking a medical record, transactions and the update check, on the screens the
 * app shows, against the backend replacement (stubs/mfp-server) and the sign-in service's
 * stand-in (stubs/uaepass-server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AccountProfileJobsTest {

    @After
    public void backToEnglish() throws InterruptedException {
        AccountScreens.settle();
        FlagshipApplication.currentLanguage = LanguageCodes.en;
    }

    /**
     * Health card number and year of birth: the code goes to the card's registered mobile,
     * the code screen verifies it; the card's account, not yet linked to the portal, agrees to the
     * MyChart terms and is logged in. In Arabic, the notice, the terms and the welcome are in Arabic.
     */
    @Test
    public void healthCardLoginWithTheTextedCodeLogsTheCardsAccountIn() throws Exception {
        FlagshipApplication.currentLanguage = LanguageCodes.ar;
        AccountScreens app = AccountScreens.start();
        LoginMainFragment login = app.login();
        login.usernameEditText.setText("8901234");
        // Mode 1 of the screen (health card) is set by nothing; this is the call its login button makes.
        login.askHealthCardLogin("8901234", "1991");

        AccountScreens.await("the code screen", () -> app.isShown(OTPFragment.class));
        OTPFragment code = app.shown(OTPFragment.class);
        // The screen shows its own views of the shared layout, not the other code screens' digit boxes.
        assertTrue(code.titleText.isShown() && code.verificationCodeEditText.isShown() && code.expiresNumerTextView.isShown());
        assertTrue(code.getView().findViewById(R.id.verify_button).isShown());
        assertFalse(code.getView().findViewById(R.id.digit1).isShown());
        assertTrue(String.valueOf(code.desciptionTextView.getText()).startsWith(app.main.getString(R.string.we_sent_the_otp_to_x_, "")));
        ((TextView) code.getView().findViewById(R.id.verification_code_edit_text)).setText(app.server.lastOtp("509990000"));
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));
        View terms = app.shown(TermsConditionsFragment.class).getView();
        assertEquals(app.main.getString(R.string.mychart_terms_title), ((TextView) terms.findViewById(R.id.titleText)).getText().toString());
        assertEquals("file:///android_asset/terms_ar.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        View agree = terms.findViewById(R.id.btnSubmit);
        assertTrue(agree.isShown());
        AccountScreens.tap(agree);
        String welcome = app.main.getString(R.string.congratulations_you_can_access_your_health_card_without_typing_your_username_and_password_again);
        AccountScreens.await("the welcome notice", () -> welcome.equals(AccountScreens.dialogText()));
        assertTrue(AccountScreens.dialogTexts().contains(app.main.getString(R.string.thanks_)));
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));

        AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
        assertEquals("8901234", SessionManager.getInstance(app.main).currentUser.getHealthCardNumber());
        assertEquals("hessa", SessionManager.getInstance(app.main).currentUser.getUsername());
    }

    /**
     * Health card login with a card that has no account yet: a wrong texted code is shown as wrong; after the
     * right one the user creates an account (its code mailed), the login screen links the card
     * to it as it sends the link (the new account's user name and e-mail) and logs the card's new
     * account in.
     */
    @Test
    public void healthCardLoginOfACardWithoutAccountCreatesOneAndLinksTheCard() throws Exception {
        AccountScreens app = AccountScreens.start();
        LoginMainFragment login = app.login();
        login.usernameEditText.setText("2345678");
        login.askHealthCardLogin("2345678", "1988");
        AccountScreens.await("the code screen", () -> app.isShown(OTPFragment.class));
        OTPFragment code = app.shown(OTPFragment.class);
        String texted = app.server.lastOtp("503334444");
        TextView codeField = code.getView().findViewById(R.id.verification_code_edit_text);
        codeField.setText("0000".equals(texted) ? "1111" : "0000");
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));
        String wrong = ServiceEndpoints.ErrorMessages.getErrorMessage(-13);
        AccountScreens.await("the wrong-code message", () -> wrong.equals(AccountScreens.dialogText()));
        app.main.dismissDialog();
        codeField.setText(texted);
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));

        CreateAccountFragment form = app.shown(CreateAccountFragment.class);
        // The orange bar fades in as the form scrolls: in each state its words read on it as it is drawn over the page.
        for (int scrolled : new int[] {154, 0, 400}) {
            form.scrollView.scrollTo(0, scrolled);
            int bar = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(form.coloredView.getBackgroundTintList().getDefaultColor(),
                    Math.round(255 * form.coloredView.getAlpha())), app.main.getColor(R.color.app_screen_background));
            Canvas words = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            form.leftButton.draw(words);
            assertTrue(form.coloredView.getAlpha() + "", ColorUtils.calculateContrast(shadowOf(words).getDrawnTextEvent(0).paint.getColor(), bar) >= 4.5);
        }
        form.firstNameEditText.setText("Mariam");
        form.lastNameEditText.setText("Ali");
        form.userNameEditText.setText("mariam.ali");
        form.extensionEditText.setText("971");
        form.mobileEditText.setText("503334444");
        form.mailEditText.setText("mariam.ali@example.ae");
        form.passwordEditText.setText("Garden2024");
        form.nationalityEditText.requestFocus();
        ChooseCountryFragment chooser = app.shown(ChooseCountryFragment.class);
        RecyclerView countries = chooser.getView().findViewById(R.id.recycler_view);
        AccountScreens.await("the countries", () -> countries.getChildCount() > 0);
        AccountScreens.first(countries.getChildAt(0), CompoundButton.class).setChecked(true);
        AccountScreens.tap(chooser.getView().findViewById(R.id.done_button));
        AccountScreens.tap(form.registerButton);
        AccountScreens.await("the mailed-code screen", () -> app.isShown(OTPV2Fragment.class));
        OTPV2Fragment mailed = app.shown(OTPV2Fragment.class);
        AccountScreens.typeCode(mailed, app.server.lastOtp("mariam.ali@example.ae"), R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4);
        AccountScreens.tap(mailed.getView().findViewById(R.id.verifyOTP_button));
        AccountScreens.await("back on the login screen", () -> !app.isShown(CreateAccountFragment.class));

        // The login screen links the card 25 s after the account is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        AccountScreens.await("the welcome notice", () -> AccountScreens.dialogText() != null
                && AccountScreens.dialogText().startsWith("Congratulations"));
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
        assertEquals("mariam.ali", SessionManager.getInstance(app.main).currentUser.getUsername());
        assertEquals("2345678", SessionManager.getInstance(app.main).currentUser.getHealthCardNumber());
    }

    /** The city digital ID (Emirates ID and its secret) logs the linked account in. */
    @Test
    public void digitalIdLoginLogsTheLinkedAccountIn() throws Exception {
        AccountScreens app = AccountScreens.start();
        LoginMainFragment login = app.login();
        login.usernameEditText.setText("784198512345671");
        login.passwordEditText.setText("Secret#123");
        // Mode 2 of the screen (digital ID) is set by nothing; this is the call its login button makes.
        LocalAdapterServer.awaitLoginAllowed();
        login.askLogin("784198512345671", "Secret#123");

        AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
        assertEquals("ahmed", SessionManager.getInstance(app.main).currentUser.getUsername());
    }

    /**
     * The UAE Pass tab signs in on the service's page (the WebView dialog), the profile is
     * read, the backend knows the user and the account is logged in with type uae_pass; the portal
     * library is logged in with the app's value for such users.
     */
    @Test
    public void uaePassSignInLogsTheKnownAccountIn() throws Exception {
        SignInServiceStandIn service = uaePassService(new SignInServiceStandIn.Account("784199076543212", "pass-s",
                "uaepass-sara-0001", "784-1990-7654321-2", "sara@example.ae", "Sara", "Khan", "971559876543", "India", "SOP2"));
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        try {
            AccountScreens app = AccountScreens.start();
            signInWithUaePass(app, "784199076543212", "pass-s");

            AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
            assertEquals("sara", SessionManager.getInstance(app.main).currentUser.getUsername());
            AccountScreens.await("the portal library logs in", () -> WPAPIUserManager.getAuthenticationStatus()
                    == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED);
            WPAPIAuthentication.logout(app.main);
        } finally {
            portal.stop();
            stop(service);
        }
    }

    /**
     * UAE Pass sign-up: a UAE Pass user the backend doesn't know gets the UAE Pass registration
     * screen, whose create button makes the account (type uae_pass_create) and logs it in.
     */
    @Test
    public void uaePassSignUpCreatesTheAccount() throws Exception {
        SignInServiceStandIn service = uaePassService(new SignInServiceStandIn.Account("784199511122234", "pass-f",
                "uaepass-faisal-0002", "784-1995-1112223-4", "faisal@example.ae", "Faisal", "Omar", "971501231234", "UAE", "SOP3"));
        try {
            AccountScreens app = AccountScreens.start();
            signInWithUaePass(app, "784199511122234", "pass-f");

            AccountScreens.await("the UAE Pass registration screen", () -> {
                LoginMainFragment shown = AccountScreens.find(app, LoginMainFragment.class);
                return shown != null && shown.uaePassMode;
            });
            // The drawer's login opens no second login screen over it (both would take the finger).
            AccountScreens.tap(app.main.findViewById(R.id.openLogin));
            assertTrue(AccountScreens.find(app, LoginMainFragment.class).uaePassMode);
            AccountScreens.tap(app.login().createAccountButton);

            AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
            assertEquals("faisal@example.ae", SessionManager.getInstance(app.main).currentUser.getUsername());
        } finally {
            stop(service);
        }
    }

    /**
     * UAE Pass: "Register" on the UAE Pass registration screen with an existing account's user name and
     * password logs that account in and joins the UAE Pass to it: the next UAE Pass sign-in logs
     * it in.
     */
    @Test
    public void uaePassRegisterJoinsTheExistingAccount() throws Exception {
        SignInServiceStandIn service = uaePassService(new SignInServiceStandIn.Account("784199644455567", "pass-m",
                "uaepass-mona-0004", "784-1996-4445556-7", "mona@example.ae", "Mona", "Saif", "971502223344", "UAE", "SOP2"));
        try {
            AccountScreens app = AccountScreens.start();
            app.newAccount("mona.joins", "Join2020x");
            signInWithUaePass(app, "784199644455567", "pass-m");
            AccountScreens.await("the UAE Pass registration screen", () -> AccountScreens.find(app, LoginMainFragment.class).uaePassMode);
            app.logIn("mona.joins", "Join2020x");

            logOut(app);
            signInWithUaePass(app, "784199644455567", "pass-m");
            AccountScreens.await("logged in by UAE Pass", () -> CacheManager.getInstance(app.main).isLoggedIn());
            assertEquals("mona.joins", SessionManager.getInstance(app.main).currentUser.getUsername());
        } finally {
            stop(service);
        }
    }

    /** A UAE Pass account below level SOP1 (not verified) is refused with the account-level message. */
    @Test
    public void uaePassRefusesAnUnverifiedAccount() throws Exception {
        SignInServiceStandIn service = uaePassService(new SignInServiceStandIn.Account("784199322233345", "pass-b",
                "uaepass-basic-0003", "784-1993-2223334-5", "basic@example.ae", "Basic", "User", "971509990000", "UAE", "SOP0"));
        try {
            AccountScreens app = AccountScreens.start();
            signInWithUaePass(app, "784199322233345", "pass-b");

            String refused = app.main.getString(R.string.account_level_dialog_message);
            AccountScreens.await("the account-level message", () -> refused.equals(AccountScreens.dialogText()));
            assertFalse(CacheManager.getInstance(app.main).isLoggedIn());
        } finally {
            stop(service);
        }
    }

    /** The login screen refuses an empty user name on the field itself, and nobody is logged in. */
    @Test
    public void anEmptyUserNameIsRefusedOnTheField() throws Exception {
        AccountScreens app = AccountScreens.start();
        LoginMainFragment login = app.login();
        login.usernameEditText.setText("");
        login.passwordEditText.setText("Secret#123");
        AccountScreens.tap(login.loginButton);

        assertEquals(app.main.getString(R.string.you_have_to_enter_username), String.valueOf(login.usernameInputLayout.getError()));
        assertFalse(CacheManager.getInstance(app.main).isLoggedIn());
    }

    /**
     * Edit profile from the drawer's name: the backend keeps the new name, shown after the
     * next login, and the untouched mobile is saved as it was.
     */
    @Test
    public void editProfileSavesTheNewName() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("nadia.edits", "Edit2020x");
        app.logIn("nadia.edits", "Edit2020x");
        AccountScreens.tap(app.main.findViewById(R.id.fullNameTextView));
        EditProfileFragment edit = app.shown(EditProfileFragment.class);
        // Scrolled down and back up, the bar is clear: its words stay readable on the page.
        edit.scrollView.scrollTo(0, 300);
        edit.scrollView.scrollTo(0, 0);
        assertEquals(0f, edit.coloredView.getAlpha(), 0f);
        Canvas back = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        edit.leftButton.draw(back);
        int ink = shadowOf(back).getDrawnTextEvent(0).paint.getColor();
        assertTrue(ColorUtils.calculateContrast(ink, app.main.getColor(R.color.app_screen_background)) >= 3);
        // Saved without a nationality, the field says what is missing.
        String country = edit.nationalityEditText.getText().toString();
        edit.nationalityEditText.setText("");
        AccountScreens.tap(edit.getView().findViewById(R.id.register_button));
        assertEquals(app.main.getString(R.string.error_country), String.valueOf(edit.nationalityEditText.getError()));
        edit.nationalityEditText.setText(country);
        edit.firstNameEditText.setText("Nadia");
        edit.lastNameEditText.setText("Karim");
        AccountScreens.tap(edit.getView().findViewById(R.id.register_button));
        String saved = app.main.getString(R.string.profile_updated_success_title);
        AccountScreens.await("the saved notice", () -> AccountScreens.dialogTexts().contains(saved));

        logInAgain(app, "nadia.edits", "Edit2020x");
        assertEquals("Nadia Karim", String.valueOf(((TextView) app.main.findViewById(R.id.fullNameTextView)).getText()));
        assertEquals("501119999", SessionManager.getInstance(app.main).currentUser.getMobile());
    }

    /** Change e-mail from the profile, confirmed by the code mailed to the new address. */
    @Test
    public void changeEmailWithTheMailedCodeKeepsTheNewAddress() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("hamdan.mails", "Mail2020x");
        app.logIn("hamdan.mails", "Mail2020x");
        AccountScreens.tap(app.main.findViewById(R.id.fullNameTextView));
        EditProfileFragment edit = app.shown(EditProfileFragment.class);
        AccountScreens.tap(edit.getView().findViewById(R.id.edit_email_button));
        ChangeEmailFragment change = app.shown(ChangeEmailFragment.class);
        change.emailEditText.setText("hamdan.new@example.ae");
        AccountScreens.tap(change.getView().findViewById(R.id.updateProfile));

        AccountScreens.await("the code screen", () -> app.isShown(OTPV2Fragment.class));
        OTPV2Fragment code = app.shown(OTPV2Fragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp("hamdan.new@example.ae"), R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4);
        AccountScreens.tap(code.getView().findViewById(R.id.verifyOTP_button));
        String changed = app.main.getString(R.string.change_email_success_title);
        AccountScreens.await("the changed notice", () -> AccountScreens.dialogTexts().contains(changed));
        assertTrue(AccountScreens.dialogTexts().contains("log in with your username"));

        logInAgain(app, "hamdan.mails", "Mail2020x");
        assertEquals("hamdan.new@example.ae", SessionManager.getInstance(app.main).currentUser.getEmail());
    }

    /** Change password from the profile, confirmed by a mailed code; the new one logs in. */
    @Test
    public void changePasswordWithTheMailedCodeLogsInWithTheNewOne() throws Exception {
        AccountScreens app = AccountScreens.start();
        String email = app.newAccount("salem.changes", "Pass2020x");
        app.logIn("salem.changes", "Pass2020x");
        AccountScreens.tap(app.main.findViewById(R.id.fullNameTextView));
        EditProfileFragment edit = app.shown(EditProfileFragment.class);
        AccountScreens.tap(edit.getView().findViewById(R.id.edit_password_button));
        ChangePasswordFragment change = app.shown(ChangePasswordFragment.class);
        change.passwordEditText.setText("Garden2030");
        change.confirmPasswordEditText.setText("Garden2030");
        AccountScreens.tap(change.getView().findViewById(R.id.updateProfile));

        AccountScreens.await("the code screen", () -> app.isShown(OTPForgetPasswordFragment.class));
        OTPForgetPasswordFragment code = app.shown(OTPForgetPasswordFragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp(email), R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four);
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));
        String changed = app.main.getString(R.string.change_password_success_title);
        AccountScreens.await("the changed notice", () -> AccountScreens.dialogTexts().contains(changed));

        logInAgain(app, "salem.changes", "Garden2030");
    }

    /** Change password from the account screen: the pair is checked for the session's user. */
    @Test
    public void changePasswordFromTheAccountScreenChecksThePair() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.logIn("sara", "Secret#456");
        DashboardNavigator.getInstance(app.main).showFragment(EditAccountFragment.newInstance("", ""));
        AccountScreens.tap(app.shown(EditAccountFragment.class).getView().findViewById(R.id.changePasswordButton));
        ChangePasswordFragment change = app.shown(ChangePasswordFragment.class);
        change.passwordEditText.setText("Garden2030");
        change.confirmPasswordEditText.setText("Garden2031");
        AccountScreens.tap(change.getView().findViewById(R.id.updateProfile));
        assertEquals(app.main.getString(R.string.error_passwords_do_not_match), String.valueOf(change.confirmPasswordInputLayout.getError()));
    }

    /**
     * The link-record screen shown after an account's first login links a health card by
     * its number, year of birth and the code texted to the card's mobile; the add-dependant screen
     * follows, and its Skip leaves nothing of the flow over the app.
     */
    @Test
    public void linkTheHealthCardWithTheTextedCode() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("noura.links", "Link2020x");
        // As the new-account form does once its terms are read: its overlays close, the login runs.
        DashboardNavigator.getInstance(app.main).popOverlayToTab();
        app.main.login("noura.links", "Link2020x");
        OnboardingLinkMrnFragment link = linkScreen(app);
        ((TextView) link.getView().findViewById(R.id.hcEditText)).setText("4567890");
        ((TextView) link.getView().findViewById(R.id.yobEditText)).setText("1992");
        link.checkbox.setChecked(true);
        AccountScreens.tap(link.getView().findViewById(R.id.linkMrnButton));
        enterTextedCode(app, "4567890");

        AccountScreens.await("the add-dependant screen", () -> app.isShown(OnboardingAddDependentFragment.class));
        assertEquals("4567890", SessionManager.getInstance(app.main).currentUser.getHealthCardNumber());
        // The patient-services page shows the linked card.
        View page = app.shown(PatientServiceFragment.class).getView();
        AccountScreens.await("the linked card on the page", () -> page.findViewById(R.id.login_loginHealthCard).getVisibility() == View.VISIBLE);
        assertEquals("4567890", ((TextView) page.findViewById(R.id.cardNumberText)).getText().toString());

        AccountScreens.tap(app.shown(OnboardingAddDependentFragment.class).getView().findViewById(R.id.skipButton));
        assertFalse(app.isShown(OnboardingAddDependentFragment.class));
        assertFalse(app.isShown(OnboardingLinkMrnFragment.class));
        assertEquals(null, app.main.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    /**
     * Skip on the link-record screen shown after an account's first login closes it; Back
     * on the home tab then asks to press it again to leave, and the tab stays.
     */
    @Test
    public void skipClosesTheLinkRecordScreen() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("huda.skips", "Skip2020x");
        // As the new-account form does once its terms are read: its overlays close, the login runs.
        DashboardNavigator.getInstance(app.main).popOverlayToTab();
        app.main.login("huda.skips", "Skip2020x");
        AccountScreens.tap(linkScreen(app).getView().findViewById(R.id.skipButton));
        AccountScreens.await("the link-record screen closed", () -> !app.isShown(OnboardingLinkMrnFragment.class));

        app.main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(app.isShown(HomeMainFragment.class));
    }

    /**
     * An account made in the app, its health card linked and with it the portal (myChartLinking),
     * logs into the portal library at its next login: the portal replacement takes the account
     * from the backend's, with the card's holder as its patient.
     */
    @Test
    public void anAccountMadeAndLinkedInTheAppLogsIntoThePortal() throws Exception {
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        try {
            AccountScreens app = AccountScreens.start();
            app.newAccount("khalid.links", "Link2021x");
            app.main.login("khalid.links", "Link2021x");
            OnboardingLinkMrnFragment link = linkScreen(app);
            ((TextView) link.getView().findViewById(R.id.hcEditText)).setText("3456789");
            ((TextView) link.getView().findViewById(R.id.yobEditText)).setText("1979");
            link.checkbox.setChecked(true);
            AccountScreens.tap(link.getView().findViewById(R.id.linkMrnButton));
            enterTextedCode(app, "3456789");
            AccountScreens.await("the add-dependant screen", () -> app.isShown(OnboardingAddDependentFragment.class));
            assertFalse(WPAPIUserManager.isLoggedIn());

            logInAgain(app, "khalid.links", "Link2021x");
            try {
                AccountScreens.await("the portal library logs in", () -> WPAPIUserManager.getAuthenticationStatus()
                        == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED);
            } catch (AssertionError e) {
                // Says where the library's login stopped: never started, refused, or not completed.
                throw new AssertionError(e.getMessage() + ", the library " + WPAPIUserManager.getAuthenticationStatus()
                        + " with " + Session.getLoginResult() + " from " + MyChartManager.getUrlForWebServices(), e);
            }
            assertEquals("Khalid Nasser", WPAPIUserManager.getUser().getName());
            WPAPIAuthentication.logout(app.main);
        } finally {
            portal.stop();
        }
    }

    /**
     * "I don't remember": an Emirates ID without a record gets the screen's own "no record"
     * answer, closed by its button; the user's Emirates ID finds the card number, which then
     * links by code and shows on the patient-services page.
     */
    @Test
    public void findTheRecordNumberByEmiratesIdAndLinkIt() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("yousef.finds", "Find2020x");
        app.main.login("yousef.finds", "Find2020x");
        AccountScreens.tap(linkScreen(app).getView().findViewById(R.id.dontRememberButton));
        OnboardingFindMrnFragment unknown = app.shown(OnboardingFindMrnFragment.class);
        ((TextView) unknown.getView().findViewById(R.id.emiratesIdEditText)).setText("784-1999-0000000-1");
        AccountScreens.tap(unknown.getView().findViewById(R.id.findMyMrnButton));
        AccountScreens.await("the no-record answer", () -> unknown.getView().findViewById(R.id.failLayout).getVisibility() == View.VISIBLE);
        assertFalse(AccountScreens.dialogTexts().contains(ServiceEndpoints.ErrorMessages.getErrorMessage(-99)));
        AccountScreens.tap(unknown.getView().findViewById(R.id.skipButton));
        AccountScreens.await("the find screen closed", () -> !app.isShown(OnboardingFindMrnFragment.class));

        AccountScreens.tap(linkScreen(app).getView().findViewById(R.id.dontRememberButton));
        OnboardingFindMrnFragment find = app.shown(OnboardingFindMrnFragment.class);
        ((TextView) find.getView().findViewById(R.id.emiratesIdEditText)).setText("784-1990-5678901-2");
        AccountScreens.tap(find.getView().findViewById(R.id.findMyMrnButton));

        TextView found = find.getView().findViewById(R.id.healthCardTextView);
        AccountScreens.await("the record number", () -> "5678901".equals(String.valueOf(found.getText())));
        ((TextView) find.getView().findViewById(R.id.yobEditText)).setText("1990");
        find.checkbox.setChecked(true);
        AccountScreens.tap(find.getView().findViewById(R.id.linkMyHcButton));
        enterTextedCode(app, "5678901");

        AccountScreens.await("the add-dependant screen", () -> app.isShown(OnboardingAddDependentFragment.class));
        assertEquals("5678901", SessionManager.getInstance(app.main).currentUser.getHealthCardNumber());
        View page = app.shown(PatientServiceFragment.class).getView();
        AccountScreens.await("the linked card on the page", () -> "5678901".equals(((TextView) page.findViewById(R.id.cardNumberText)).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_loginHealthCard).getVisibility());
    }

    /** "create a medical record" opens the registration web form at its address, in the app's language. */
    @Test
    public void createRecordOpensTheWebForm() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("rana.creates", "Make2020x");
        app.main.login("rana.creates", "Make2020x");
        AccountScreens.tap(linkScreen(app).getView().findViewById(R.id.createMrnButton));

        PSCreateMrnFragment form = app.shown(PSCreateMrnFragment.class);
        WebView page = AccountScreens.first(form.getView(), WebView.class);
        assertEquals(String.format(ServiceEndpoints.mrnUrl, FlagshipApplication.currentLanguage), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * My transactions from the drawer lists the user's payments; a row opens its details.
     * Reached after another user had the list open, went back from it (the toolbar's arrow) and
     * logged out.
     */
    @Test
    public void myTransactionsListsThePaymentsAndOpensOne() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.logIn("sara", "Secret#456");
        AccountScreens.tap(app.main.findViewById(R.id.myPaymentLayout));
        AccountScreens.tap(app.shown(MyTransactionsFragment.class).getView().findViewById(R.id.left_button));
        assertFalse(app.isShown(MyTransactionsFragment.class));
        logInAgain(app, "ahmed", "Secret#123");
        AccountScreens.tap(app.main.findViewById(R.id.myPaymentLayout));
        MyTransactionsFragment list = app.shown(MyTransactionsFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        AccountScreens.await("the payments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String row = AccountScreens.texts(rows.getChildAt(0));
        assertTrue(row, row.contains("Health card renewal") && row.contains("220.00"));

        AccountScreens.tapRow(rows, 0);
        MyTransactionDetailsFragment details = app.shown(MyTransactionDetailsFragment.class);
        assertTrue(AccountScreens.texts(details.getView()).contains("#SPT-880011"));
    }

    /** My transactions filtered by a payment's reference: its one row opens that payment's details. */
    @Test
    public void aRowOfTheFilteredTransactionsOpensItsOwnPayment() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.logIn("ahmed", "Secret#123");
        // A second payment of the user's, paid at the gateway and confirmed.
        AtomicReference<String> reference = new AtomicReference<>();
        AtomicReference<String> confirmed = new AtomicReference<>();
        new PaymentManager(app.main).generateAppReferenceNumber("SL", into(reference));
        AccountScreens.await("the reference", () -> reference.get() != null);
        app.server.markPaid(reference.get());
        new PaymentManager(app.main).confirmPayment("{\"reference\":\"" + reference.get() + "\"}", into(confirmed));
        AccountScreens.await("the confirmation", () -> confirmed.get() != null);

        AccountScreens.tap(app.main.findViewById(R.id.myPaymentLayout));
        MyTransactionsFragment list = app.shown(MyTransactionsFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        AccountScreens.await("the payments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        list.searchView.setQuery(reference.get(), false);
        AccountScreens.await("the filtered payments", () -> rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AccountScreens.tapRow(rows, 0);

        String details = AccountScreens.texts(app.shown(MyTransactionDetailsFragment.class).getView());
        // Its fee, not the 220.00 of the list's first payment.
        assertTrue(details, details.contains("100.00"));
    }

    private static PaymentManager.PaymentManagerListener into(AtomicReference<String> outcome) {
        return new PaymentManager.PaymentManagerListener() {
            @Override
            public void onSuccess(String message) {
                outcome.set(message);
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        };
    }

    /** The home screen asks the backend for the current version and offers the newer one. */
    @Test
    public void theHomeScreenOffersTheNewerVersion() throws Exception {
        LocalAdapterServer.backend().publishVersion("android", "5.2.0");
        try {
            AccountScreens app = AccountScreens.start();
            AccountScreens.await("the update notice", () -> "A new version 5.2.0 is available.".equals(AccountScreens.dialogText()));
            assertTrue(app.main.appUpgradeShown);
        } finally {
            LocalAdapterServer.backend().publishVersion("android", "2.17");
        }
    }

    private static OnboardingLinkMrnFragment linkScreen(AccountScreens app) throws InterruptedException {
        AccountScreens.await("the link-record screen", () -> app.isShown(OnboardingLinkMrnFragment.class));
        return app.shown(OnboardingLinkMrnFragment.class);
    }

    /** Types the code the backend texted for the health card into the code screen and verifies it. */
    private static void enterTextedCode(AccountScreens app, String healthCard) throws Exception {
        AccountScreens.await("the code screen", () -> app.isShown(OTPMrnFragment.class));
        OTPMrnFragment code = app.shown(OTPMrnFragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp("mrn:" + healthCard), R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4);
        AccountScreens.tap(code.getView().findViewById(R.id.verifyOTP_button));
    }

    /** Logs out from the drawer and in again on the login screen the drawer opens. */
    private static void logInAgain(AccountScreens app, String username, String password) throws Exception {
        logOut(app);
        app.logIn(username, password);
    }

    /** Logs out from the drawer and opens its login screen. */
    private static void logOut(AccountScreens app) throws Exception {
        AccountScreens.tap(app.main.findViewById(R.id.submitLogout));
        AccountScreens.await("logged out", () -> !CacheManager.getInstance(app.main).isLoggedIn());
        // The screens refresh for a guest, and a request of theirs that needs a user is challenged
        // (the login below answers that challenge); a login sent before the challenge comes would
        // get the challenge's "invalid credentials" as its answer.
        long end = System.currentTimeMillis() + 4000;
        while (!SessionChallengeHandler.getInstance().isChallenged() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        AccountScreens.tap(app.main.findViewById(R.id.openLogin));
    }

    /** The sign-in service's stand-in with the app's client and one account, set as the library's service. */
    private static SignInServiceStandIn uaePassService(SignInServiceStandIn.Account account) {
        SignInServiceStandIn service;
        try {
            service = new SignInServiceStandIn(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        service.registerClient("YOUR_UAEPASS_CLIENT_ID", "ADA7421B100B08DE9DF5DD9160E0B3F6", "dhaflagshipapp://uaePassSuccess");
        service.addAccount(account);
        service.start();
        System.setProperty("uaepass.production.baseUrl", service.getBaseUrl());
        return service;
    }

    private static void stop(SignInServiceStandIn service) {
        System.clearProperty("uaepass.production.baseUrl");
        service.stop();
    }

    /**
     * On a phone with the UAE Pass app, the login screen's UAE Pass tab and its proceed button open
     * the service's page, where the user signs in; the page's redirect goes back to the app.
     */
    private static void signInWithUaePass(AccountScreens app, String username, String password) throws Exception {
        PackageInfo uaePassApp = new PackageInfo();
        uaePassApp.packageName = "ae.uaepass.mainapp";
        shadowOf(app.main.getPackageManager()).installPackage(uaePassApp);
        LoginMainFragment login = app.login();
        AccountScreens.tap(login.uaePassLayout);
        AccountScreens.tap(login.getView().findViewById(R.id.proceedTextView));

        WebView page = ShadowDialog.getLatestDialog().findViewById(ae.belvatro.libraryuaepass.R.id.webView);
        String redirect = signIn(shadowOf(page).getLastLoadedUrl(), username, password);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
    }

    /** What the user's browser does on the sign-in service's page: posts the form, gets the redirect. */
    private static String signIn(String authorizeUrl, String username, String password) throws IOException {
        URL url = new URL(authorizeUrl);
        String form = url.getQuery() + "&username=" + username + "&password=" + password + "&action=signin";
        HttpURLConnection connection = (HttpURLConnection) new URL(url, url.getPath()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getHeaderField("Location");
    }
}
