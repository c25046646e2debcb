package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.SheryanMainCard;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.MVP.view.items.GSCCostHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCLicenseHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCPersonalizeHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanCDPHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanCircularsHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanRegistrationHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Health professionals as a professional meets them after logging in on the login screen
 * MainActivity shows: the professional check, and the dashboard on the home pager's last page,
 * against the backend replacement's Sheryan register.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class SheryanTest {

    private HomeScreens screens;

    /** The main screen for a guest: a session an earlier test class left in the client is logged out first. */
    @Before
    public void start() throws Exception {
        screens = new HomeScreens();
        SessionManager.getInstance(screens.main).logout();
        HomeScreens.idle(1);
    }

    /** The user logs out (the backend replacement and the client's session outlive a test), and the screen closes. */
    @After
    public void close() {
        SessionManager.getInstance(screens.main).logout();
        HomeScreens.idle(1);
        screens.close();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Every card of the dashboard's current list has what its chain of loads fetched, the fines last. */
    private static Boolean loaded(SheryanMainFragment dashboard) {
        List<SheryanMainCard> cards = dashboard == null ? new java.util.ArrayList<>() : dashboard.cards;
        return cards.size() == 4 && cards.get(0).registrationResult != null && cards.get(1).cpdPointsResult != null
                && cards.get(2).getFinesResult != null ? Boolean.TRUE : null;
    }

    /** The first page of the points card as its pager lays it out (an empty view while the card has none). */
    private static View pointsPage(SheryanMainFragment dashboard) {
        HomeScreens.layOut(dashboard.recyclerView);
        SheryanCDPHolder card = (SheryanCDPHolder) dashboard.recyclerView.findViewHolderForAdapterPosition(1);
        return card == null || card.newsViewPager.getChildCount() == 0 ? new View(dashboard.getContext()) : card.newsViewPager.getChildAt(0);
    }

    /** Whether each of the views of the page has a height (a text squeezed out of its card has none). */
    private static boolean shown(View page, int... ids) {
        for (int id : ids) {
            if (page.findViewById(id) == null || page.findViewById(id).getHeight() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The user logged in; the dashboard on the home pager once its chain of loads has ended (the
     * professional check after login rebuilds the pager, and the page loads again).
     */
    private static SheryanMainFragment dashboard(HomeScreens screens, String username, String password) throws Exception {
        screens.login(username, password);
        LocalAdapterServer.await(() -> loaded(screens.find(SheryanMainFragment.class)));
        HomeScreens.idle(2);
        return LocalAdapterServer.await(() -> {
            SheryanMainFragment shown = screens.find(SheryanMainFragment.class);
            return loaded(shown) != null ? shown : null;
        });
    }

    /**
     * The professional check after login: an active Sheryan id that the register doesn't
     * know marks the user as not allowed, in the session and in the saved user.
     */
    @Test
    public void anIdUnknownToTheRegisterIsMarkedNotAllowedAfterLogin() throws Exception {
        screens.login("omar", "Secret#321");

        assertTrue(LocalAdapterServer.await(() -> SessionManager.getInstance(screens.main).currentUser.isSheryanNotAllowed() ? Boolean.TRUE : null));
        assertTrue(CacheManager.getInstance(screens.main).getUser().isSheryanNotAllowed());
    }

    /**
     * The professionals' dashboard on the home pager's fourth page: the licence of her
     * registration, her CPD points (earned this year, and the category's required points that the
     * claim operation gives), no fines, and the circulars.
     */
    @Test
    public void theDashboardShowsRegistrationPointsFinesAndCirculars() throws Exception {
        SheryanMainFragment dashboard = dashboard(screens, "layla", "Secret#789");
        assertFalse(SessionManager.getInstance(screens.main).currentUser.isSheryanNotAllowed());

        // A reload (the pager is rebuilt after each profile update) gives a new list: one loaded list is read.
        List<SheryanMainCard> cards = LocalAdapterServer.await(() -> {
            SheryanMainFragment shown = screens.find(SheryanMainFragment.class);
            return loaded(shown) != null ? shown.cards : null;
        });
        assertEquals("PL-10001", cards.get(0).registrationResult.getRegistration().get(0).getLicenseNumber());
        assertEquals(12f, cards.get(1).cpdPointsResult.getRetrieveCpdPoints().get(0).getThisYearCPDPoints(), 0f);
        assertEquals(50f, cards.get(1).cpdPointsResult.getRetrieveCpdPoints().get(0).getRequiredCPDPoints(), 0f);
        assertEquals(0f, cards.get(2).getFinesResult.getTotalFineAmount(), 0f);
        assertEquals("CIR-2024-01", cards.get(3).getCircularsResult.getViewCirculars().get(0).getCircularRefNo());
        // The points card's first page shows the points that remain.
        assertNotNull(LocalAdapterServer.await(() -> texts(pointsPage(screens.find(SheryanMainFragment.class))).contains("38.00 ") ? Boolean.TRUE : null));
        // Both cards show all their texts: the registration's time left, status and expiry date, the points' status.
        SheryanRegistrationHolder registration = (SheryanRegistrationHolder) screens.find(SheryanMainFragment.class).recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(shown(registration.newsViewPager.getChildAt(0), R.id.months_text, R.id.licence_valid_text, R.id.expires_date_text));
        assertTrue(shown(pointsPage(screens.find(SheryanMainFragment.class)), R.id.statusText));
        // "More" on the circulars card shows the second of her two circulars, and no empty third row.
        HomeScreens.layOut(screens.find(SheryanMainFragment.class).recyclerView);
        SheryanCircularsHolder circulars = (SheryanCircularsHolder) screens.find(SheryanMainFragment.class).recyclerView.findViewHolderForAdapterPosition(3);
        circulars.morelButton.performClick();
        assertEquals(View.VISIBLE, circulars.layouttTwo.getVisibility());
        assertEquals(View.GONE, circulars.layouttThree.getVisibility());
    }

    /**
     * A good-standing certificate request: the dashboard's GSC request (the card's button
     * posts this click; the dashboard's presenter lists no GSC card) opens the request with her
     * licence and the fees of the replacement, and submitting it leads to the gateway's payment
     * page for that amount, which stays unpaid.
     */
    @Test
    public void aCertificateRequestGoesToTheGatewayUnpaid() throws Exception {
        dashboard(screens, "layla", "Secret#789");
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_GSC_CLICK"));

        GSCFragment request = screens.await(GSCFragment.class);
        LocalAdapterServer.await(() -> request.totalFees);
        HomeScreens.idle(1);
        HomeScreens.layOut(request.recyclerView);
        // Her licence as the register holds it: its status, title and dates.
        GSCLicenseHolder licence = (GSCLicenseHolder) request.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Active", licence.licenseStatusTextView.getText().toString());
        assertEquals("Specialist", licence.titleTextView.getText().toString());
        assertEquals("31/12/2029 - 31/12/2030", licence.issueDateTextView.getText() + " - " + licence.expiryTextView.getText());
        GSCCostHolder cost = (GSCCostHolder) request.recyclerView.findViewHolderForAdapterPosition(request.cards.size() - 1);
        assertEquals("AED 220", cost.totalTextView.getText().toString());
        // "Send to authority" lists the authorities to send it to: a blank row while there are none, and the buttons.
        ((GSCPersonalizeHolder) request.recyclerView.findViewHolderForAdapterPosition(request.cards.size() - 2)).sendtoAuthorityButton.performClick();
        GSCAuthoritiesFragment authorities = LocalAdapterServer.await(() -> screens.find(GSCAuthoritiesFragment.class));
        assertEquals(2, authorities.recyclerView.getAdapter().getItemCount());
        HomeScreens.click(authorities.rightTextButton);
        cost.submitButton.performClick();

        SheryanPaymentFragment payment = screens.await(SheryanPaymentFragment.class);
        String url = shadowOf(payment.webView).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("amount 220.0 AED: unpaid"));
        }
    }

    /**
     * Circulars: "see all" on the dashboard's circulars card lists them newest first; the
     * one tapped shows its details, and its PDF attachment opens in the PDF viewer.
     */
    @Test
    public void aCircularShowsItsDetailsAndOpensItsPdf() throws Exception {
        SheryanMainFragment dashboard = dashboard(screens, "layla", "Secret#789");
        HomeScreens.layOut(dashboard.recyclerView);
        ((SheryanCircularsHolder) dashboard.recyclerView.findViewHolderForAdapterPosition(3)).seeAllButton.performClick();

        CircularsFragment circulars = screens.await(CircularsFragment.class);
        RecyclerView list = circulars.getView().findViewById(R.id.recyclerView);
        LocalAdapterServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
        HomeScreens.layOut(list);
        HomeScreens.tap(list, 0);

        CircularDetailsFragment details = screens.await(CircularDetailsFragment.class);
        LocalAdapterServer.await(() -> details.documentLayout.getChildCount() > 0 ? Boolean.TRUE : null);
        assertEquals("CPD requirements 2024", details.headerTextView.getText().toString());
        details.documentLayout.getChildAt(0).findViewById(R.id.attachmentDownload).performClick();

        SheryanPDFViewerFragment pdf = LocalAdapterServer.await(() -> screens.find(SheryanPDFViewerFragment.class));
        byte[] bytes = Base64.decode(pdf.getArguments().getString("image_id"), Base64.DEFAULT);
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
    }

    /**
     * The CPD form's "read the terms" link opens the terms and conditions under their title:
     * the app's bundled terms page, not a page named after the title.
     */
    @Test
    public void theCpdFormsTermsLinkOpensTheTermsPage() throws Exception {
        SheryanMainFragment dashboard = dashboard(screens, "layla", "Secret#789");
        // As the points card's add button posts it.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_ADD_CDP_KEY,
                dashboard.cards.get(1).cpdPointsResult.getRetrieveCpdPoints().get(0)));
        AddCPDFragment form = screens.await(AddCPDFragment.class);
        awaitLists(form);
        HomeScreens.click(form.termsTextView);

        TermsConditionsFragment terms = LocalAdapterServer.await(() -> screens.find(TermsConditionsFragment.class));
        assertEquals(screens.main.getString(R.string.terms_conditions_title),
                ((TextView) terms.getView().findViewById(R.id.titleText)).getText().toString());
        assertEquals("file:///android_asset/" + screens.main.getString(R.string.terms_default_file),
                shadowOf((WebView) terms.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The CPD form's answers that come once a rotation has made the activity anew, without the
     * form (its lists, a refusal, the reference number's failure, the claim's success), are
     * dropped instead of being shown from the screen that is gone.
     */
    @Test
    public void cpdFormAnswersAfterARotationAreDroppedByTheGoneForm() throws Exception {
        SheryanMainFragment dashboard = dashboard(screens, "layla", "Secret#789");
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_ADD_CDP_KEY,
                dashboard.cards.get(1).cpdPointsResult.getRetrieveCpdPoints().get(0)));
        AddCPDFragment form = screens.await(AddCPDFragment.class);
        awaitLists(form);
        HomeScreens.idle(1);
        screens.main.recreate();
        HomeScreens.idle(1);

        form.onFilterCategoriesLoaded(new ArrayList<>());
        form.showErrorMessage("The register is not reachable");
        form.onReferenceNumberGenerated(false, null);
        form.showSubmitSuccess("");
        assertNull(form.getActivity());
        // The remade activity's dashboard ends its chain of loads before the test logs out.
        MainActivity remade = (MainActivity) SessionManager.getInstance(screens.main).context;
        LocalAdapterServer.await(() -> loaded(HomeScreens.find(remade.getSupportFragmentManager(), SheryanMainFragment.class)));
    }

    /** Waits until the CPD form has its lists (the countries' answer comes among the last). */
    private static void awaitLists(AddCPDFragment form) throws Exception {
        Field countries = AddCPDFragment.class.getDeclaredField("countries");
        countries.setAccessible(true);
        LocalAdapterServer.await(() -> {
            try {
                return ((List<?>) countries.get(form)).isEmpty() ? null : Boolean.TRUE;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Selects the lookup's row as its choice screen does (the row's text, its position as tag). */
    private static void choose(EditText field, String text, int row) {
        field.setText(text);
        field.setTag(row);
    }

    /**
     * A CPD activity: the CPD card's add button opens the form once the CPD service is
     * allowed; a PDF picked on the device is uploaded; the form, filled in as its lookups and
     * date picker fill it, is submitted; after the success message the dashboard counts the
     * claimed points as pending.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAddedCpdActivityIsCountedInThePendingPoints() throws Exception {
        SheryanMainFragment dashboard = dashboard(screens, "layla", "Secret#789");
        HomeScreens.layOut(dashboard.recyclerView);
        View add = LocalAdapterServer.await(() -> shown(pointsPage(dashboard), R.id.addCpdKeyButton) ? pointsPage(dashboard).findViewById(R.id.addCpdKeyButton) : null);
        // She swipes to the dashboard, scrolls down to the button and taps it where the card draws it.
        screens.find(HomeMainFragment.class).getViewPager().setCurrentItem(3, false);
        dashboard.recyclerView.requestLayout();
        HomeScreens.idle(1);
        add.requestRectangleOnScreen(new Rect(0, 0, add.getWidth(), add.getHeight()), true);
        HomeScreens.idle(1);
        screens.touch(add);

        AddCPDFragment form = screens.await(AddCPDFragment.class);
        assertNotNull(form);
        awaitLists(form);
        HomeScreens.idle(1);

        form.uploadButton.performClick();
        CPDUploadDocumentFragment upload = LocalAdapterServer.await(() -> screens.find(CPDUploadDocumentFragment.class));
        shadowOf(screens.main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeScreens.idle(1);
        upload.uploadButton.performClick();
        Intent picker = shadowOf(screens.main).getNextStartedActivityForResult().intent;
        File certificate = new File(screens.main.getCacheDir(), "certificate.pdf");
        Files.write(certificate.toPath(), "%PDF-1.4 course certificate".getBytes(StandardCharsets.US_ASCII));
        shadowOf(screens.main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(certificate)));
        HomeScreens.idle(2);
        assertTrue(LocalAdapterServer.await(() -> form.uploadButton.getText().toString().startsWith("1 ") ? Boolean.TRUE : null));

        choose(form.activityTypeEditText, "Conference", 0);
        form.activityNameEditText.setText("Neonatal resuscitation");
        choose(form.topicEditText, "Paediatrics", 0);
        form.dateEditText.setText("01 December 2026");
        form.providerUrlEditText.setText("DHA Academy");
        choose(form.countryEditText, "United Arab Emirates", 0);
        form.cityEditText.setText("Dubai");
        form.cpdPointsEditText.setText("5");
        form.checkbox.setChecked(true);
        HomeScreens.idle(1);
        form.getView().findViewById(R.id.submitButton).performClick();

        assertTrue(HomeScreens.dialogText(), HomeScreens.awaitDialog(screens.main.getString(R.string.lbl_application_ref)));
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.ok).performClick();
        float pending = LocalAdapterServer.await(() -> {
            SheryanMainFragment shown = screens.find(SheryanMainFragment.class);
            SheryanMainCard card = shown == null || shown.cards.size() < 2 ? null : shown.cards.get(1);
            return card != null && card.cpdPointsResult != null && card.cpdPointsResult.getRetrieveCpdPoints().get(0).getPendingCPDPoints() > 0
                    ? card.cpdPointsResult.getRetrieveCpdPoints().get(0).getPendingCPDPoints() : null;
        });
        assertEquals(5f, pending, 0f);
    }
}
