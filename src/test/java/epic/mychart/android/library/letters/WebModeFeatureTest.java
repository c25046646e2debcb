package epic.mychart.android.library.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.insurance.WPAPIInsurance;
import epic.mychart.android.library.api.linkmyaccounts.WPAPILinkMyAccounts;
import epic.mychart.android.library.api.shared.WPAPIActivity;
import epic.mychart.android.library.billing.WebFinancialAssistanceActivity;
import epic.mychart.android.library.billing.WebPatientEstimatesActivity;
import epic.mychart.android.library.community.WebCommunityManageMyAccountsActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.insurance.InsuranceActivity;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.scheduling.ScheduleStartActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;
import epic.mychart.android.library.utilities.LocaleUtil;

/**
 * A web-mode feature (the patient's letters) opened as the springboard opens it: the page is
 * asked for with a jump token of the logged-in session, and the server's page behind that token
 * shows the patient's documents. Schedule an Appointment (the home page menu's link), financial
 * assistance, estimates, the questionnaires, insurance and link my accounts open their pages the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModeFeatureTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void webModeFeatureOpenedWithJumpToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.LETTERS);
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(WebLettersActivity.class, intent).setup().get();
        WebView webView = LibrarySession.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull("the page is shown in a web view", webView);
        assertTrue("the page is loaded with a jump token", LibrarySession.await(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.contains("jump?token=");
        }));

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(session.server.url()));
        String page = page(url);
        assertTrue(page, page.contains("Documents"));

        // Schedule an Appointment, as the home page menu's row links it, opens its page the same way.
        url = loadedUrl(Robolectric.buildActivity(ScheduleStartActivity.class, WPAPIActivity.makeIntentForActivity("epichttp://scheduling", context)).setup().get());
        page = page(url);
        assertTrue(page, page.contains("Open times"));

        // Financial assistance and estimates open their pages, each with the patient's own.
        page = page(loadedUrl(Robolectric.buildActivity(WebFinancialAssistanceActivity.class).setup().get()));
        assertTrue(page, page.contains("Financial assistance") && page.contains("Hospital charges support - applied on"));
        page = page(loadedUrl(Robolectric.buildActivity(WebPatientEstimatesActivity.class).setup().get()));
        assertTrue(page, page.contains("Estimates") && page.contains("MRI of the knee on") && page.contains("AED 1800.00, you pay AED 360.00"));
    }

    /**
     * The questionnaires, as the app's dashboard opens them (their activity link), load the web
     * application's page with the user's locale as its lang, as the library's other pages do.
     */
    @Test
    public void questionnairesPageCarriesTheLocale() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = WPAPIActivity.makeIntentForActivity("epichttp://questionnaires", host);
        String url = loadedUrl(Robolectric.buildActivity(ComponentActivity.class, intent).setup().get());

        assertTrue(url, url.contains("mode=Questionnaires"));
        assertFalse(LocaleUtil.getCurrentLocaleString().isEmpty());
        assertEquals(url, LocaleUtil.getCurrentLocaleString(), Uri.parse(url).getQueryParameter("lang"));
    }

    /**
     * Insurance and link my accounts, through their facades, open their pages with a jump token:
     * the patient's insurance card and linked account.
     */
    @Test
    public void insuranceAndLinkMyAccountsOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(WPAccessResult.ACCESS_ALLOWED, WPAPIInsurance.accessResultForInsurance());
        Intent insurance = WPAPIInsurance.makeInsuranceIntent(context);
        String url = loadedUrl(Robolectric.buildActivity(InsuranceActivity.class, insurance).setup().get());
        assertTrue(url, url.contains("mode=Insurance"));
        String page = page(url);
        assertTrue(page, page.contains("Insurance cards") && page.contains("member ID JHI-1234567"));

        assertEquals(WPAccessResult.ACCESS_ALLOWED, WPAPILinkMyAccounts.accessResultForLinkMyAccounts());
        Intent link = WPAPILinkMyAccounts.makeLinkMyAccountIntent(context);
        url = loadedUrl(Robolectric.buildActivity(WebCommunityManageMyAccountsActivity.class, link).setup().get());
        assertTrue(url, url.contains("mode=CommunityManageMyAccounts"));
        page = page(url);
        assertTrue(page, page.contains("Linked accounts") && page.contains("Rashid Hospital - linked on"));
    }

    /**
     * A page's file input that accepts only types no chooser offers (a text file) is answered at
     * once with an empty selection, so the page's input is not left waiting.
     */
    @Test
    public void fileInputWithNoOfferedTypeIsAnswered() {
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(RuntimeEnvironment.getApplication(), BaseFeatureType.LETTERS);
        Activity activity = Robolectric.buildActivity(WebLettersActivity.class, intent).setup().get();
        loadedUrl(activity);
        WebView webView = LibrarySession.find(activity.getWindow().getDecorView(), WebView.class);
        List<Uri[]> answers = new ArrayList<>();
        boolean taken = shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{".txt"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });

        assertTrue(taken);
        assertEquals("the page gets one empty selection", 1, answers.size());
        assertEquals(0, answers.get(0).length);
    }

    /** The page the server serves at the address (200). */
    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The address the activity's web view loaded once its jump token came. */
    private static String loadedUrl(Activity activity) {
        WebView webView = LibrarySession.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull("the page is shown in a web view", webView);
        assertTrue("the page is loaded with a jump token", LibrarySession.await(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.contains("jump?token=");
        }));
        return shadowOf(webView).getLastLoadedUrl();
    }
}
