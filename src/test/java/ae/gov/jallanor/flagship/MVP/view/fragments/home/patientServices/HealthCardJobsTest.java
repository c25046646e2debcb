package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import com.google.gson.Gson;

import ae.gov.jallanor.flagship.MVP.model.HealthCardResult;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ZoomImageFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.search.SearchFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The digital health card and its renewal, through the screens the
 * patient-services dashboard opens for the seeded user (health card 1234567), against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class HealthCardJobsTest {

    /** The seeded card of a patient who is no dependant of the user, expired since 2024. */
    private static final String FRIEND_CARD = "3456789";

    private PatientScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PatientScreens();
    }

    /**
     * The dashboard's card opens the digital health card with the holder's details from the
     * server; a tap zooms the card as it is drawn. ("Download" builds its PDF on an AsyncTask
     * thread, which dies under Robolectric before the PDF is written.)
     */
    @Test
    public void healthCardShowsTheHoldersDetailsAndZooms() throws Exception {
        app.find(PatientServiceFragment.class).requireView().findViewById(R.id.dhaHealthCardLayout).performClick();
        assertTrue(PatientScreens.until(() -> app.find(PSHealthCardFragment.class) != null));
        PSHealthCardFragment card = app.find(PSHealthCardFragment.class);
        PatientScreens.idle(1);
        assertEquals("Ahmed Saeed", card.tvName.getText().toString());
        assertEquals("AS", card.nameInitialsTextview.getText().toString());
        assertEquals(PatientScreens.OWN_CARD, card.tvHealthCardNumber.getText().toString());
        assertEquals("2031-04-11", card.tvHealthCardExpirty.getText().toString());

        card.healthCardView.performClick();
        assertTrue(PatientScreens.until(() -> app.find(ZoomImageFragment.class) != null));
        ZoomImageFragment zoom = app.find(ZoomImageFragment.class);
        assertTrue(((android.widget.ImageView) zoom.requireView().findViewById(R.id.zi_imageView)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * A holder's name as the server may send it, with two spaces between its words, shows
     * on the card with the initials of its first two words.
     */
    @Test
    public void aNameWithTwoSpacesShowsItsInitials() throws Exception {
        HealthCardResult result = new Gson().fromJson("{\"patientFullName\":\"Ahmed  Saeed\"}", HealthCardResult.class);
        DashboardNavigator.getInstance(app.main).showFragment(PSHealthCardFragment.newInstance(result, PatientScreens.OWN_CARD));
        assertTrue(PatientScreens.until(() -> app.find(PSHealthCardFragment.class) != null));
        PatientScreens.idle(1);
        assertEquals("AS", app.find(PSHealthCardFragment.class).nameInitialsTextview.getText().toString());
    }

    /**
     * Renewal of one's own card: the patient-services page of a user whose card has expired (seed
     * account "hessa", card 8901234) offers the renewal; its instructions lead to the card's
     * confirmation with its fees, as the search's options list does for the card (result 33),
     * and the payment opens the stand-in gateway's page. Unpaid there, the result's OK goes back
     * to the instructions, and Back from them to the home page. Paid there, the result's OK shows
     * the page with the card valid for a year from today.
     */
    @Test
    public void renewingOnesOwnExpiredCardReachesThePayment() throws Exception {
        PatientScreens own = new PatientScreens("hessa", "Secret#654");
        View page = own.find(PatientServiceFragment.class).requireView();
        View renew = page.findViewById(R.id.healthCardInvalid);
        assertTrue(PatientScreens.until(() -> renew.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.healthCardValidDate).getVisibility());
        // From the search: the options list's own expired card.
        openRenewalFromSearch(own);
        assertTrue(PatientScreens.until(() -> own.find(PSRenewHCSelectOptionFragment.class) != null
                && own.find(PSRenewHCSelectOptionFragment.class).getDependents().get(0).isHCExpired()));
        PSRenewHCSelectOptionFragment options = own.find(PSRenewHCSelectOptionFragment.class);
        PatientScreens.idle(1);
        renew(options, 0);

        assertTrue(PatientScreens.until(() -> own.find(PSRenewHCProfileConfirmationFragment.class) != null
                && !own.find(PSRenewHCProfileConfirmationFragment.class).totalAmount.isEmpty()));
        PSRenewHCProfileConfirmationFragment confirmation = own.find(PSRenewHCProfileConfirmationFragment.class);
        assertEquals("#8901234", confirmation.hcTextView.getText().toString());
        assertEquals("120.00", confirmation.feeTextView.getText().toString());
        assertEquals("Pay 120.00 AED", confirmation.submitButton.getText().toString());
        for (int back = 0; back < 4; back++) {
            own.main.onBackPressed();
            PatientScreens.idle(1);
        }
        assertTrue(own.top() instanceof HomeMainFragment);
        WebView gateway = gateway(own, renew);
        // Unpaid at the gateway.
        shadowOf(gateway).getWebViewClient().shouldOverrideUrlLoading(gateway, "http://127.0.0.1/PaymentConfirmation");
        assertTrue(HomeScreens.awaitDialog(own.main.getString(R.string.payment_failed_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        PatientScreens.idle(1);
        assertNull(own.find(PaymentFragment.class));
        assertSame(own.find(PSRenewHCInstructionsFragment.class), own.top());
        own.main.onBackPressed();
        assertTrue(own.top() instanceof HomeMainFragment);

        gateway = gateway(own, renew);
        own.server.markPaid(Uri.parse(shadowOf(gateway).getLastLoadedUrl()).getQueryParameter("sptrn"));
        shadowOf(gateway).getWebViewClient().shouldOverrideUrlLoading(gateway, "http://127.0.0.1/PaymentConfirmation");
        assertTrue(HomeScreens.awaitDialog("120.00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        View valid = page.findViewById(R.id.healthCardValidDate);
        assertTrue(PatientScreens.until(() -> valid.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, renew.getVisibility());
        assertTrue(HomeScreens.texts(valid).contains(LocalDate.now().plusYears(1).minusDays(1).toString()));
    }

    /**
     * Renewal of a dependant's expired card (Omar, 7654321) paid by a user whose surname has an
     * apostrophe (O'Brien): the payment request carries the payer's name and the gateway's page
     * opens.
     */
    @Test
    public void renewingADependantsCardForAPayerNamedOBrienReachesTheGateway() throws Exception {
        SessionManager.getInstance(app.main).currentUser.setLastname("O'Brien");
        PatientScreens.idle(2);
        openRenewalFromSearch(app);
        renewTheSonsCard(app);

        assertTrue(PatientScreens.until(() -> app.find(PSRenewHCProfileConfirmationFragment.class) != null
                && !app.find(PSRenewHCProfileConfirmationFragment.class).totalAmount.isEmpty()));
        PSRenewHCProfileConfirmationFragment confirmation = app.find(PSRenewHCProfileConfirmationFragment.class);
        assertEquals("#7654321", confirmation.hcTextView.getText().toString());
        PatientScreens.idle(1);
        confirmation.submitButton.performClick();

        assertTrue(PatientScreens.until(() -> app.find(PaymentFragment.class) != null
                && shadowOf((WebView) app.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView)).getLastLoadedUrl() != null));
        WebView gateway = app.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView);
        assertTrue(shadowOf(gateway).getLastLoadedUrl().contains("/epayment/pay?sptrn="));
    }

    /**
     * The payment's reference answered once a rotation has made the activity anew, without the
     * renewal's confirmation, is dropped instead of opening the payment from the screen that is
     * gone.
     */
    @Test
    public void aReferenceAnsweredAfterARotationIsDroppedByTheGoneConfirmation() throws Exception {
        openRenewalFromSearch(app);
        renewTheSonsCard(app);
        assertTrue(PatientScreens.until(() -> app.find(PSRenewHCProfileConfirmationFragment.class) != null));
        PSRenewHCProfileConfirmationFragment confirmation = app.find(PSRenewHCProfileConfirmationFragment.class);
        app.main.recreate();
        PatientScreens.idle(1);

        confirmation.openPaymentScreen("REF-1");
        assertNull(confirmation.getActivity());
    }

    /** The search's health-card renewal, past its instructions (Proceed) to the options list. */
    private static void openRenewalFromSearch(PatientScreens screens) throws Exception {
        SearchFragment search = new SearchFragment();
        DashboardNavigator.getInstance(screens.main).showFragment(search);
        PatientScreens.idle(1);
        search.openRenewHealthCard();
        PatientScreens.idle(1);
        screens.find(PSRenewHCInstructionsFragment.class).requireView().findViewById(R.id.submitRescheduleButton).performClick();
    }

    /** The son's card (7654321) renewed, once the server's list has replaced the one the page starts with. */
    private static void renewTheSonsCard(PatientScreens screens) throws Exception {
        assertTrue(PatientScreens.until(() -> screens.find(PSRenewHCSelectOptionFragment.class) != null
                && position(screens.find(PSRenewHCSelectOptionFragment.class), "7654321") > 0
                && screens.find(PSRenewHCSelectOptionFragment.class).getDependents()
                        .get(position(screens.find(PSRenewHCSelectOptionFragment.class), "7654321")).isRenewable()));
        PSRenewHCSelectOptionFragment options = screens.find(PSRenewHCSelectOptionFragment.class);
        PatientScreens.idle(1);
        renew(options, position(options, "7654321"));
    }

    /** The card's row tapped as a finger does (the list reads touches, not clicks), then Renew. */
    private static void renew(PSRenewHCSelectOptionFragment options, int position) {
        RecyclerView list = options.requireView().findViewById(R.id.recycleView);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        options.requireView().findViewById(R.id.submit_button).performClick();
    }

    /** The row of that card in the options' list, or -1. */
    private static int position(PSRenewHCSelectOptionFragment options, String card) {
        for (int i = 0; i < options.getDependents().size(); i++) {
            if (card.equals(options.getDependents().get(i).getHcNumber())) {
                return i;
            }
        }
        return -1;
    }

    /** From the page's renew entry through the instructions and the card's confirmation to the gateway's page. */
    private static WebView gateway(PatientScreens own, View renew) throws Exception {
        HomeScreens.click(renew);
        PatientScreens.idle(1);
        own.find(PSRenewHCInstructionsFragment.class).requireView().findViewById(R.id.submitRescheduleButton).performClick();

        assertTrue(PatientScreens.until(() -> own.find(PSRenewHCProfileConfirmationFragment.class) != null
                && !own.find(PSRenewHCProfileConfirmationFragment.class).totalAmount.isEmpty()));
        PSRenewHCProfileConfirmationFragment confirmation = own.find(PSRenewHCProfileConfirmationFragment.class);
        assertEquals("Hessa Obaid", confirmation.nameTextView.getText().toString());
        assertEquals("#8901234", confirmation.hcTextView.getText().toString());
        PatientScreens.idle(1);
        confirmation.submitButton.performClick();

        assertTrue(PatientScreens.until(() -> own.find(PaymentFragment.class) != null
                && shadowOf((WebView) own.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView)).getLastLoadedUrl() != null));
        WebView gateway = own.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView);
        assertTrue(shadowOf(gateway).getLastLoadedUrl().contains("/epayment/pay?sptrn="));
        return gateway;
    }

    /**
     * Renewing a friend's expired card (search result 33): the instructions lead to the
     * options, where "for a friend" asks for the card and year of birth; the code sent to the
     * card's mobile confirms it, the payer (the user) and the fees follow: the renewed card is
     * valid for a year from today and costs the renewal fee, which the payment charges. The
     * payment opens the stand-in gateway's page; its return with the payment unpaid is shown as a
     * failed payment of that amount.
     */
    @Test
    public void renewingAFriendsCardEndsUnpaidOnTheGateway() throws Exception {
        PatientScreens.idle(2);
        SearchFragment search = new SearchFragment();
        DashboardNavigator.getInstance(app.main).showFragment(search);
        PatientScreens.idle(1);
        search.openRenewHealthCard();
        PatientScreens.idle(1);
        PSRenewHCInstructionsFragment instructions = app.find(PSRenewHCInstructionsFragment.class);
        assertEquals(6, instructions.itemsLayout.getChildCount());
        instructions.requireView().findViewById(R.id.submitRescheduleButton).performClick();
        PatientScreens.idle(1);

        PSRenewHCSelectOptionFragment options = app.find(PSRenewHCSelectOptionFragment.class);
        assertNotNull(options);
        options.requireView().findViewById(R.id.renew_for_friend_text).performClick();
        PatientScreens.idle(1);
        PSRenewHCLoginInfoFragment loginInfo = app.find(PSRenewHCLoginInfoFragment.class);
        loginInfo.hcEditText.setText(FRIEND_CARD);
        loginInfo.yobEditText.setText("1979");
        loginInfo.requireView().findViewById(R.id.submitRescheduleButton).performClick();

        assertTrue(PatientScreens.until(() -> app.find(OTPMrnFragment.class) != null));
        OTPMrnFragment otp = app.find(OTPMrnFragment.class);
        PatientScreens.idle(1);
        String code = app.server.lastOtp("mrn:" + FRIEND_CARD);
        otp.digitOne.setText(code.substring(0, 1));
        otp.digitTwo.setText(code.substring(1, 2));
        otp.digitThree.setText(code.substring(2, 3));
        otp.digitFour.setText(code.substring(3, 4));
        otp.requireView().findViewById(R.id.verifyOTP_button).performClick();

        assertTrue(PatientScreens.until(() -> app.find(PSRenewHCPayeeDetailsFragment.class) != null));
        PSRenewHCPayeeDetailsFragment payee = app.find(PSRenewHCPayeeDetailsFragment.class);
        PatientScreens.idle(1);
        assertEquals("Ahmed", payee.firstNameTextView.getText().toString());
        payee.submitButton.performClick();

        assertTrue(PatientScreens.until(() -> app.find(PSRenewHCProfileConfirmationFragment.class) != null
                && !app.find(PSRenewHCProfileConfirmationFragment.class).totalAmount.isEmpty()));
        PSRenewHCProfileConfirmationFragment confirmation = app.find(PSRenewHCProfileConfirmationFragment.class);
        assertEquals("Khalid Nasser", confirmation.nameTextView.getText().toString());
        assertEquals("#" + FRIEND_CARD, confirmation.hcTextView.getText().toString());
        assertEquals(app.main.getString(R.string.one_year_validity), confirmation.newExpiryRemainingTextView.getText().toString());
        assertEquals(LocalDate.now().plusYears(1).minusDays(1).toString(), confirmation.newExpiryDateTextView.getText().toString());
        assertEquals("120.00", confirmation.feeTextView.getText().toString());
        assertEquals("Pay 120.00 AED", confirmation.submitButton.getText().toString());
        PatientScreens.idle(1);
        confirmation.submitButton.performClick();

        assertTrue(PatientScreens.until(() -> app.find(PaymentFragment.class) != null
                && shadowOf((WebView) app.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView)).getLastLoadedUrl() != null));
        WebView gateway = app.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView);
        assertTrue(shadowOf(gateway).getLastLoadedUrl().contains("/epayment/pay?sptrn="));
        // The stand-in page shows the payment unpaid; the test plays the gateway's return to the app.
        shadowOf(gateway).getWebViewClient().shouldOverrideUrlLoading(gateway, "http://127.0.0.1/PaymentConfirmation");
        assertTrue(HomeScreens.awaitDialog(app.main.getString(R.string.payment_failed_message)));
        assertEquals("120.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAmount)).getText().toString());
    }
}
