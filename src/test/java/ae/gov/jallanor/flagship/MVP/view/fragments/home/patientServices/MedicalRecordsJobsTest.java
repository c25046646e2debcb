package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.items.PSLabResultHolder;
import ae.gov.jallanor.flagship.MVP.view.items.PSLetterHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SickLeaveListHolder;
import ae.gov.jallanor.flagship.MVP.view.itemsr.ViewHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.healthsummary.HealthSummaryActivity;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * The medical records, through the screens the patient-services dashboard opens
 * for the seeded user (health card 1234567), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MedicalRecordsJobsTest {

    private PatientScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PatientScreens();
    }

    /** Taps the dashboard's service tile at that position (HomeMenuItems.getMenuItems). */
    private void openTile(int position) {
        RecyclerView tiles = app.find(PatientServiceFragment.class).requireView().findViewById(R.id.patienceServiceRC);
        PatientScreens.idle(1);
        ((ViewHolder) tiles.findViewHolderForAdapterPosition(position)).rootView.performClick();
        PatientScreens.idle(1);
    }

    /** Shows a screen in the current tab as the navigator does. */
    private <T extends BaseFragment> T show(T screen) {
        DashboardNavigator.getInstance(app.main).showFragment(screen);
        PatientScreens.idle(1);
        return screen;
    }

    private WebView paymentPage() {
        return app.find(PaymentFragment.class).requireView().findViewById(R.id.tools_webView);
    }

    /** The text of the document a PDF viewer was opened with. */
    private static String pdfText(PDFViewerStringFragment viewer) {
        return new String(Base64.decode(viewer.requireArguments().getString("pdfString"), 0), StandardCharsets.UTF_8);
    }

    /**
     * The lab results tile lists the user's orders; "view" opens one with its result rows,
     * and "download" of a scanned order opens the scan the server keeps as a PDF.
     */
    @Test
    public void labResultsListOpensTheDetailsAndTheScannedReport() throws Exception {
        openTile(1);
        PSLabResultFragment list = app.find(PSLabResultFragment.class);
        assertTrue(PatientScreens.until(() -> list.recyclerView.getAdapter() != null));
        PatientScreens.idle(1);
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        PSLabResultHolder first = (PSLabResultHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Complete Blood Count", first.nameTextView.getText().toString());

        first.viewButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PSLabResultDetailsFragment.class) != null
                && app.find(PSLabResultDetailsFragment.class).resultsListLayout.getChildCount() > 0));
        PSLabResultDetailsFragment details = app.find(PSLabResultDetailsFragment.class);
        assertEquals("Complete Blood Count", details.labOrderNameTextView.getText().toString());
        assertEquals(2, details.resultsListLayout.getChildCount());
        assertEquals("Dr. Yusuf Rahman", details.doctorNameTextView.getText().toString());

        int xray = -1;
        for (int i = 0; i < list.labOrders.size(); i++) {
            xray = "Chest X-ray".equals(list.labOrders.get(i).getDescription()) ? i : xray;
        }
        ((PSLabResultHolder) list.recyclerView.findViewHolderForAdapterPosition(xray)).downloadButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerStringFragment.class) != null));
        assertTrue(pdfText(app.find(PDFViewerStringFragment.class)).contains("Lab report Chest X-ray"));
    }

    /**
     * Lab results, the orders' dates: the dashboard's latest order, the lab results list and an order's
     * details read the dates the server sends (order date, collection and result times).
     */
    @Test
    public void labOrdersShowTheirDates() throws Exception {
        RecyclerView latest = app.find(PatientServiceFragment.class).requireView().findViewById(R.id.labresultRc);
        assertTrue(PatientScreens.until(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0));
        HomeScreens.layOut(latest);
        assertTrue(HomeScreens.texts(latest), HomeScreens.texts(latest).contains("Tue, 05 Mar 2024"));

        openTile(1);
        PSLabResultFragment list = app.find(PSLabResultFragment.class);
        assertTrue(PatientScreens.until(() -> list.recyclerView.getAdapter() != null));
        PatientScreens.idle(1);
        PSLabResultHolder first = (PSLabResultHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Tuesday 5, Mar 2024", first.sectionTextView.getText().toString());
        first.viewButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PSLabResultDetailsFragment.class) != null
                && app.find(PSLabResultDetailsFragment.class).resultsListLayout.getChildCount() > 0));
        String dates = app.find(PSLabResultDetailsFragment.class).datesTextView.getText().toString();
        assertTrue(dates, dates.matches(".*: 05/03/2024 \\. .*: 05/03/2024"));
    }

    /** The medications tile lists the user's prescriptions; a tap opens one with its instructions and refills remaining. */
    @Test
    public void medicationsListOpensThePrescription() throws Exception {
        openTile(2);
        PSMedicationsFragment list = app.find(PSMedicationsFragment.class);
        assertTrue(PatientScreens.until(() -> list.recyclerView.getAdapter() != null));
        PatientScreens.idle(1);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());

        HomeScreens.tap(list.recyclerView, 0);
        PSMedicationDetailsFragment details = app.find(PSMedicationDetailsFragment.class);
        assertNotNull(details);
        assertEquals("Atorvastatin 20 mg tablet", details.nameTextView.getText().toString());
        assertEquals("One tablet at night", details.instructionsTextView.getText().toString());
        assertEquals("30 tablet  .  30 days", details.dailyDoseTextView.getText().toString());
        ViewGroup refills = (ViewGroup) details.refilledTextView.getParent();
        assertEquals("Refills remaining", ((TextView) refills.getChildAt(refills.indexOfChild(details.refilledTextView) - 1)).getText().toString());
        assertEquals("2", details.refilledTextView.getText().toString());
    }

    /**
     * The letters tile lists the user's letters; "download" opens the letter's text, which
     * is laid out to a PDF for the viewer.
     */
    @Test
    public void lettersListOpensTheLetterAndItsPdf() throws Exception {
        openTile(4);
        PSLettersFragment list = app.find(PSLettersFragment.class);
        assertTrue(PatientScreens.until(() -> list.recyclerView.getAdapter() != null));
        PatientScreens.idle(1);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());

        ((PSLetterHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).downloadLetterButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PSLetterDetailsFragment.class) != null));
        PSLetterDetailsFragment letter = app.find(PSLetterDetailsFragment.class);
        assertEquals("Mr Ahmed Saeed is fit to travel.", letter.letterDetails.getHtmlContent());

        letter.submitButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerFragment.class) != null));
        assertNotNull(app.find(PDFViewerFragment.class).fileUri);
    }

    /**
     * The dashboard's exemption button shows the user's medical-exemption certificate and
     * its PDF; the sick-leave screen lists the user's leaves and a leave's button opens its
     * certificate.
     */
    @Test
    public void exemptionAndSickLeaveCertificatesOpenAsPdf() throws Exception {
        app.find(PatientServiceFragment.class).requireView().findViewById(R.id.patientServiceExemptionLayout).performClick();
        PatientScreens.idle(1);
        PSSickLeaveCertificatesFragment exemption = app.find(PSSickLeaveCertificatesFragment.class);
        String before = exemption.downloadOneCertificateButton.getText().toString();
        assertTrue(PatientScreens.until(() -> !exemption.downloadOneCertificateButton.getText().toString().equals(before)));
        assertEquals(View.VISIBLE, exemption.oneCertificatesLayout.getVisibility());
        exemption.downloadOneCertificateButton.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerStringFragment.class) != null));
        assertTrue(pdfText(app.find(PDFViewerStringFragment.class)).contains("Medical exemption"));

        // Back twice (the viewer, the exemption screen), then the sick-leave screen.
        DashboardNavigator.getInstance(app.main).popFragment();
        PatientScreens.idle(1);
        DashboardNavigator.getInstance(app.main).popFragment();
        PatientScreens.idle(1);
        PSSickLeaveCertificatesFragment leaves = show(PSSickLeaveCertificatesFragment.newInstance(null));
        assertTrue(PatientScreens.until(() -> leaves.buttonsLayout.getChildCount() == 1));
        Button leave = leaves.buttonsLayout.getChildAt(0).findViewById(R.id.downloadOneCertificateButton);
        assertTrue(leave.getText().toString().endsWith("05/03/2024 - 07/03/2024"));
        leave.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerStringFragment.class) != null
                && pdfText(app.find(PDFViewerStringFragment.class)).contains("% Sick leave certificate")));
    }

    /**
     * Asking for a leave's attested certificate takes its fee first: the payment page of the
     * stand-in gateway opens, and the gateway's return with the payment still unpaid is shown as a
     * failed payment, whose OK closes the gateway's page. Once the gateway has the fee paid, the
     * attested certificate opens.
     */
    @Test
    public void attestedCertificateWaitsForItsFee() throws Exception {
        PSAttestedSickLeaveCertificateFragment attested = show(PSAttestedSickLeaveCertificateFragment.Companion.newInstance());
        assertTrue(PatientScreens.until(() -> attested.recyclerView.getAdapter() != null));
        PatientScreens.idle(1);
        ((SickLeaveListHolder) attested.recyclerView.findViewHolderForAdapterPosition(0)).downloadAttested.performClick();

        assertTrue(PatientScreens.until(() -> app.find(PaymentFragment.class) != null
                && shadowOf(paymentPage()).getLastLoadedUrl() != null));
        WebView gateway = paymentPage();
        String page = shadowOf(gateway).getLastLoadedUrl();
        assertTrue(page, page.contains("/epayment/pay?sptrn="));
        // The stand-in page shows the payment unpaid; the test plays the gateway's return to the app.
        shadowOf(gateway).getWebViewClient().shouldOverrideUrlLoading(gateway, "http://127.0.0.1/PaymentConfirmation");
        assertTrue(HomeScreens.awaitDialog(app.main.getString(R.string.payment_failed_message)));
        // The payment is for the certificate's fee as the server has it.
        assertEquals("50.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAmount)).getText().toString());
        // OK closes the gateway's page: the leaves are on screen again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        PatientScreens.idle(1);
        assertNull(app.find(PaymentFragment.class));
        assertSame(attested, app.top());

        app.server.markPaid(page.substring(page.indexOf("sptrn=") + 6));
        PatientScreens.idle(1);
        ((SickLeaveListHolder) attested.recyclerView.findViewHolderForAdapterPosition(0)).downloadAttested.performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerStringFragment.class) != null));
        assertTrue(pdfText(app.find(PDFViewerStringFragment.class)).contains("Attested sick leave certificate"));
    }

    /**
     * Signed in to the portal library too, the dashboard's health summary opens the
     * library's health summary with its pages, and the questionnaires tile opens the library's
     * questionnaires web page through its deep link (a WebView, which runs up to its request).
     */
    @Test
    public void healthSummaryAndQuestionnairesOpenInThePortalLibrary() throws Exception {
        LibrarySession portal = LibrarySession.signIn();
        try {
            app.find(PatientServiceFragment.class).requireView().findViewById(R.id.healthSummaryCard).performClick();
            Intent summary = shadowOf(app.main).getNextStartedActivity();
            assertEquals(HealthSummaryActivity.class.getName(), summary.getComponent().getClassName());
            HealthSummaryActivity activity = Robolectric.buildActivity(HealthSummaryActivity.class, summary).setup().get();
            ViewPager pages = activity.findViewById(epic.mychart.android.library.R.id.wp_health_summary_pager);
            assertTrue(pages.getAdapter().getCount() >= 2);

            PatientScreens.idle(1);
            openTile(3);
            Intent questionnaires = shadowOf(app.main).getNextStartedActivity();
            assertEquals(ComponentActivity.class.getName(), questionnaires.getComponent().getClassName());
            assertEquals("Questionnaires", questionnaires.getBundleExtra("fragmentArguments").getString("MyChartWebViewFragment.KEY_TITLE"));
        } finally {
            portal.close();
        }
    }
}
