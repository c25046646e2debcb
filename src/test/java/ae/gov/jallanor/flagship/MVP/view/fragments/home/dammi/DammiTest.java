package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.activities.VideoPlayerActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireFooterHolder;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Dammi blood donation through its screens as the main screen's shortcut and the hub
 * open them, against the backend replacement's questionnaire and volunteers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class DammiTest {

    /** The donor's mobile entered on the pre-questionnaire, from the main screen's shortcut. */
    private static DammiQuestionnaireFragment start(HomeScreens screens) throws Exception {
        screens.main.findViewById(R.id.nav_book_teleMed).performClick();
        DammiPreQuestionnaireFragment pre = screens.await(DammiPreQuestionnaireFragment.class);
        pre.mobileEditText.setText("501234567");
        pre.getView().findViewById(R.id.submit_button).performClick();
        return screens.await(DammiQuestionnaireFragment.class);
    }

    /** The question's row as the list binds it; a tap on its yes (true) or no button. */
    private static void answer(DammiQuestionnaireFragment step, int question, boolean yes) {
        RecyclerView list = step.recyclerView;
        QuestionnaireHolder row = (QuestionnaireHolder) step.adapter.createViewHolder(list, question);
        step.adapter.bindViewHolder(row, question);
        (yes ? row.yesButton : row.noButton).performClick();
    }

    private static void next(DammiQuestionnaireFragment step) {
        int footer = step.adapter.getItemCount() - 1;
        QuestionnaireFooterHolder row = (QuestionnaireFooterHolder) step.adapter.createViewHolder(step.recyclerView, footer);
        step.adapter.bindViewHolder(row, footer);
        row.nextButton.performClick();
    }

    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /**
     * Donor questionnaire and QR code: the replacement's questions answered, the code
     * shown carries the mobile and the answers. (The hub's "valid for the day" check goes through
     * DateUtils.isToday, which is false even for the current time under Robolectric.)
     */
    @Test
    public void theAnsweredQuestionnaireGivesAQrCodeOfTheMobileAndTheAnswers() throws Exception {
        HomeScreens screens = new HomeScreens();
        DammiQuestionnaireFragment step = start(screens);
        answer(step, 0, true);
        answer(step, 1, false);
        next(step);

        DammiPostQuestionnaireFragment post = screens.await(DammiPostQuestionnaireFragment.class);
        post.getView().findViewById(R.id.submit_button).performClick();
        DammiQRGenerateQuestionnaireFragment qr = screens.await(DammiQRGenerateQuestionnaireFragment.class);
        HomeScreens.idle(1);
        Bitmap shown = ((BitmapDrawable) qr.qrImageView.getDrawable()).getBitmap();
        assertEquals("V1.0|+971501234567|YN", decode(shown));
        assertNotNull(CacheManager.getInstance(screens.main).getDammiQRBitmap());
    }

    /** A question left unanswered keeps Next from moving on; all answered, it moves on. */
    @Test
    public void nextWaitsUntilEveryQuestionIsAnswered() throws Exception {
        HomeScreens screens = new HomeScreens();
        DammiQuestionnaireFragment step = start(screens);
        answer(step, 0, true);
        next(step);
        assertNull(screens.shown(DammiPostQuestionnaireFragment.class));

        answer(step, 1, true);
        next(step);
        assertNotNull(screens.await(DammiPostQuestionnaireFragment.class));
    }

    /**
     * Emergency volunteer from the hub's card: the code sent to the mobile, entered, registers
     * the volunteer with the replacement and the last step is shown.
     */
    @Test
    public void aVolunteerVerifiedByTheSentCodeIsRegistered() throws Exception {
        HomeScreens screens = new HomeScreens();
        DashboardNavigator.getInstance(screens.main).showFragment(DammiMainFragment.newInstance("", ""));
        DammiMainFragment hub = screens.await(DammiMainFragment.class);
        HomeScreens.tap(hub.recyclerView, DammiManager.getInstance(screens.main).generatedQRBitmap == null ? 5 : 6);

        DammiVolunteerStepOneFragment form = screens.await(DammiVolunteerStepOneFragment.class);
        form.nameEditText.setText("Mariam Ali");
        form.mobileEditText.setText("502223344");
        form.bloodGroupEditText.setText("O+");
        form.getView().findViewById(R.id.submitButton).performClick();

        OTPV2Fragment otp = (OTPV2Fragment) LocalAdapterServer.await(() -> {
            Fragment top = screens.main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
            return top instanceof OTPV2Fragment ? top : null;
        });
        String code = screens.server.lastOtp("+971502223344");
        otp.digitOne.setText(code.substring(0, 1));
        otp.digitTwo.setText(code.substring(1, 2));
        otp.digitThree.setText(code.substring(2, 3));
        otp.digitFour.setText(code.substring(3, 4));
        otp.getView().findViewById(R.id.verifyOTP_button).performClick();

        assertNotNull(HomeScreens.dialogText() + screens.server.outbox(), screens.await(DammiVolunteerStepThreeFragment.class));
        assertTrue(String.valueOf(screens.server.outbox()), screens.server.outbox().stream().anyMatch(m -> m.contains("new volunteer Mariam Ali (O+)")));
    }

    /** The donor cards from the hub's about page: the first card shows its name and description as it opens. */
    @Test
    public void theFirstDonorCardShowsItsNameAndDescription() throws Exception {
        HomeScreens screens = new HomeScreens();
        HomeScreens.tap(hub(screens).recyclerView, 3);
        DammiAboutFragment about = screens.await(DammiAboutFragment.class);
        HomeScreens.layOut(about.recyclerView);
        HomeScreens.tap(about.recyclerView, 3);
        DammiDonorCardFragment cards = screens.await(DammiDonorCardFragment.class);
        assertEquals(screens.main.getString(R.string.dammi_donor_card_one_title), cards.cardNameText.getText().toString());
        assertEquals(screens.main.getString(R.string.dammi_donor_card_one_description), cards.cardDescriptionText.getText().toString());
        screens.close();
    }

    /** The hub from the dashboard's Dammi card (the seventh), its list laid out. */
    private static DammiMainFragment hub(HomeScreens screens) throws Exception {
        RecyclerView cards = screens.find(DHAHomeFragment.class).testRC;
        HomeScreens.layOut(cards);
        HomeScreens.tap(cards, 6);
        DammiMainFragment hub = screens.await(DammiMainFragment.class);
        HomeScreens.layOut(hub.recyclerView);
        return hub;
    }

    /** One screen back in the tab, as the navigator goes back. */
    private static void back(HomeScreens screens) {
        DashboardNavigator.getInstance(screens.main).exitOnDoubleBack();
        HomeScreens.idle(1);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * The hub from the dashboard's card, without a QR code of the day: its cards; the
     * centre's opening times (its map needs Play services and doesn't draw); the educational
     * leaflet asked of the files host in the PDF viewer; the campaign video handed to the player.
     * The centre's contact bar keeps its words whole at 360 dp, in English and in Arabic.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHubOpensTheCentreTheLeafletAndTheCampaignVideo() throws Exception {
        HomeScreens screens = new HomeScreens();
        DammiMainFragment hub = hub(screens);
        assertEquals(7, hub.recyclerView.getAdapter().getItemCount());

        HomeScreens.tap(hub.recyclerView, 2);
        DammiCenterFragment centre = screens.await(DammiCenterFragment.class);
        String times = texts(centre.getView().findViewById(R.id.timingLayout));
        assertTrue(times, times.startsWith("7:00 AM - 8:30 PM\n"));
        assertTrue(times, times.endsWith(screens.main.getString(R.string.closed) + "\n"));
        // The contact bar's four buttons, in English and in Arabic, break lines only between words.
        Configuration arabic = new Configuration(screens.main.getResources().getConfiguration());
        arabic.setLocale(new Locale("ar"));
        int[] buttons = {R.id.fixedPhoneLayout, R.id.fixedMailLayout, R.id.fixedLocationLayout, R.id.fixedWebsiteLayout};
        int[] words = {R.string.services_contact_call, R.string.services_contact_email, R.string.services_contact_directions, R.string.services_contact_website};
        for (Context language : new Context[] {screens.main, screens.main.createConfigurationContext(arabic)}) {
            for (int i = 0; i < buttons.length; i++) {
                ((Button) centre.getView().findViewById(buttons[i])).setText(language.getString(words[i]));
            }
            HomeScreens.idle(1);
            for (int id : buttons) {
                Button button = centre.getView().findViewById(id);
                for (int line = 0; line < button.getLineCount() - 1; line++) {
                    assertTrue(button.getText().toString(), Character.isWhitespace(button.getText().charAt(button.getLayout().getLineEnd(line) - 1)));
                }
            }
        }

        back(screens);
        hub = screens.await(DammiMainFragment.class);
        HomeScreens.layOut(hub.recyclerView);
        HomeScreens.tap(hub.recyclerView, 1);
        PDFViewerFragment leaflet = LocalAdapterServer.await(() -> screens.find(PDFViewerFragment.class));
        assertEquals(ServiceEndpoints.filesBaseUrl + "dammi_file.pdf", leaflet.getArguments().getString("image_id"));
        DashboardNavigator.getInstance(screens.main).popOverlayIfShown();
        HomeScreens.idle(1);

        HomeScreens.tap(hub.recyclerView, 6);
        DammiCampaignFragment campaign = screens.await(DammiCampaignFragment.class);
        campaign.getView().findViewById(R.id.playButton).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(screens.main).getNextStartedActivity().getComponent().getClassName());
        screens.close();
    }

    /**
     * About donation from the hub: the donor cards page through their titles, the donor's
     * journey has its three steps, and the post-donation advice opens its leaflet.
     */
    @Test
    public void aboutShowsTheDonorCardsTheJourneyAndTheAdvice() throws Exception {
        HomeScreens screens = new HomeScreens();
        HomeScreens.tap(hub(screens).recyclerView, 3);
        DammiAboutFragment about = screens.await(DammiAboutFragment.class);
        HomeScreens.layOut(about.recyclerView);

        HomeScreens.tap(about.recyclerView, 3);
        DammiDonorCardFragment cards = screens.await(DammiDonorCardFragment.class);
        assertEquals(5, cards.viewPager.getAdapter().getCount());
        cards.viewPager.setCurrentItem(2);
        assertEquals(screens.main.getString(R.string.dammi_donor_card_three_title), cards.cardNameText.getText().toString());

        back(screens);
        about = screens.await(DammiAboutFragment.class);
        HomeScreens.layOut(about.recyclerView);
        HomeScreens.tap(about.recyclerView, 1);
        DammiJourneyFragment journey = screens.await(DammiJourneyFragment.class);
        assertEquals(3, journey.viewPager.getAdapter().getCount());
        assertEquals(screens.main.getString(R.string.whole_blood_donation), journey.titleText.getText().toString());

        back(screens);
        about = screens.await(DammiAboutFragment.class);
        HomeScreens.layOut(about.recyclerView);
        HomeScreens.tap(about.recyclerView, 2);
        screens.await(DammiPostDonationInfoFragment.class).getView().findViewById(R.id.open_pdf).performClick();
        PDFViewerFragment leaflet = LocalAdapterServer.await(() -> screens.find(PDFViewerFragment.class));
        assertEquals(ServiceEndpoints.filesBaseUrl + "dammi_post_donation.pdf", leaflet.getArguments().getString("image_id"));
        screens.close();
    }
}
