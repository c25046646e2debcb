package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.SplashActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.TipsActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.AboutFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.MoreAppsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsMenuFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/** The drawer's jobs, the language switch among them, through MenuFragment as the navigator installs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MenuJobsTest {

    @After
    public void backToEnglish() {
        FlagshipApplication.currentLanguage = LanguageCodes.en;
        CacheManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveCurrentLanguage(LanguageCodes.en);
    }

    private static void tapInMenu(MainActivity main, int id) throws Exception {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        HomeScreens.click(menu.getView().findViewById(id));
    }

    /**
     * About, terms, privacy, tips, the service catalogue, the customer charter and more apps: each
     * entry opens its screen over the tabs (or its page, or the tips); "more apps" names each app
     * in whole words, and a tapped app opens its store page. (The charter's PDF viewer doesn't
     * draw here, and the replacement serves no file at the charter's address: the test stops at
     * the viewer opened on it, which offers no share button for a document from an address.)
     */
    @Test
    public void theDrawersInfoEntriesOpenTheirScreens() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        DashboardNavigator navigator = DashboardNavigator.getInstance(main);

        tapInMenu(main, R.id.aboutSubmit);
        assertTrue(ShellScreens.top(main) instanceof AboutFragment);
        navigator.popTopOverlay();
        tapInMenu(main, R.id.termsSubmit);
        assertTrue(ShellScreens.top(main) instanceof TermsConditionsMenuFragment);
        navigator.popTopOverlay();
        tapInMenu(main, R.id.privacySubmit);
        assertEquals(ServiceEndpoints.privacyPolicyUrl, shadowOf(main).getNextStartedActivity().getDataString());
        tapInMenu(main, R.id.appTipsSubmit);
        assertEquals(TipsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapInMenu(main, R.id.dhaServicesSubmit);
        assertEquals(String.format(ServiceEndpoints.serviceCatalogueUrl, "en"), shadowOf(main).getNextStartedActivity().getDataString());
        tapInMenu(main, R.id.customerHappinessSubmit);
        PDFViewerFragment charter = (PDFViewerFragment) ShellScreens.top(main);
        assertEquals(String.format(ServiceEndpoints.customerHappinessCharterUrl, "en"), charter.getArguments().getString("image_id"));
        // A document opened from an address has no file to share: no share button.
        assertEquals(View.GONE, charter.getView().findViewById(R.id.share_button).getVisibility());
        navigator.popTopOverlay();

        tapInMenu(main, R.id.moreAppsSubmit);
        MoreAppsFragment moreApps = (MoreAppsFragment) ShellScreens.top(main);
        RecyclerView apps = moreApps.getView().findViewById(R.id.recyclerView);
        HomeScreens.await("the apps", () -> apps.getChildCount() == 3);
        HomeScreens.idle(1);
        // Each app's cell of the three-column grid shows its name and category in words, broken
        // only between words.
        for (int i = 0; i < apps.getChildCount(); i++) {
            for (int id : new int[] {R.id.title, R.id.rewardSystem}) {
                TextView text = apps.getChildAt(i).findViewById(id);
                for (int line = 0; line < text.getLineCount() - 1; line++) {
                    assertTrue(text.getText().toString(), Character.isWhitespace(text.getText().charAt(text.getLayout().getLineEnd(line) - 1)));
                }
            }
        }
        ShellScreens.tapShown(apps, 1);
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("https://play.google.com/store/apps/details?id=com.dxh", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Tips opened from the drawer: the six tips are shown, page by page, the slider row marking
     * each of them, and leaving them closes the tips without starting the onboarding's terms again.
     */
    @Test
    public void theDrawersTipsShowEachTipAndCloseBackToMain() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        tapInMenu(main, R.id.appTipsSubmit);
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(main.getString(R.string.tip_title_1), tips.titleText.getText().toString());
        assertEquals(main.getString(R.string.tip_desc_1), tips.descriptionText.getText().toString());
        Bitmap sliders = Bitmap.createBitmap(tips.indicatorView.getWidth(), tips.indicatorView.getHeight(), Bitmap.Config.ARGB_8888);
        tips.indicatorView.draw(new Canvas(sliders));
        int marks = 0;
        for (int x = 1; x < sliders.getWidth(); x++) {
            marks += sliders.getPixel(x - 1, sliders.getHeight() / 2) == 0 && sliders.getPixel(x, sliders.getHeight() / 2) != 0 ? 1 : 0;
        }
        assertEquals(6, marks + (sliders.getPixel(0, sliders.getHeight() / 2) != 0 ? 1 : 0));

        for (int page = 1; page < 6; page++) {
            HomeScreens.click(tips.nextButton);
        }
        assertEquals(main.getString(R.string.tip_title_6), tips.titleText.getText().toString());
        HomeScreens.click(tips.nextButton);

        assertTrue(tips.isFinishing());
        assertEquals(null, shadowOf(tips).getNextStartedActivity());
    }

    /**
     * Share the app and the social links: share offers the store link in a chooser; each social
     * icon opens its page (Instagram's in the app's language).
     */
    @Test
    public void theDrawerSharesTheAppAndOpensTheSocialPages() throws Exception {
        MainActivity main = ShellScreens.start(false).main;

        tapInMenu(main, R.id.shareSubmit);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text) + "\n" + ServiceEndpoints.playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        tapInMenu(main, R.id.twitterClicked);
        assertEquals(ServiceEndpoints.twitterUrl, shadowOf(main).getNextStartedActivity().getDataString());
        tapInMenu(main, R.id.instagramClicked);
        assertEquals("https://www.instagram.com/?hl=en", shadowOf(main).getNextStartedActivity().getDataString());
        tapInMenu(main, R.id.facebookClicked);
        assertEquals(ServiceEndpoints.facebookUrl, shadowOf(main).getNextStartedActivity().getDataString());
        tapInMenu(main, R.id.youTubeClicked);
        assertEquals(ServiceEndpoints.youtubeUrl, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Language switch: choosing Arabic restarts the app from the splash, and the screens come back
     * right-to-left with their texts in Arabic, the chosen language's word readable on its mark,
     * and the drawer's about and terms pages in Arabic; choosing English brings the English texts
     * back.
     */
    @Test
    public void choosingArabicRestartsTheAppRightToLeft() throws Exception {
        MainActivity main = ShellScreens.start(false).main;

        tapInMenu(main, R.id.arabicView);

        assertEquals(LanguageCodes.ar, FlagshipApplication.currentLanguage);
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The finished activity's destruction drops the navigator, as here.
        DashboardNavigator.clearInstance();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());
        assertEquals("تسجيل الدخول", loginLabel(restarted));
        TextView arabic = restarted.getSupportFragmentManager().findFragmentByTag("MenuFragment").getView().findViewById(R.id.arabicView);
        Bitmap mark = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        arabic.getBackground().setBounds(0, 0, 1, 1);
        arabic.getBackground().draw(new Canvas(mark));
        assertTrue(ColorUtils.calculateContrast(arabic.getCurrentTextColor(), mark.getPixel(0, 0)) >= 3);
        tapInMenu(restarted, R.id.aboutSubmit);
        assertTrue(page(HomeScreens.find(restarted.getSupportFragmentManager(), AboutFragment.class)).contains("عن التطبيق"));
        tapInMenu(restarted, R.id.termsSubmit);
        assertTrue(page(HomeScreens.find(restarted.getSupportFragmentManager(), TermsConditionsMenuFragment.class)).contains("الشروط والأحكام"));

        tapInMenu(restarted, R.id.englishView);
        DashboardNavigator.clearInstance();
        MainActivity english = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Log in", loginLabel(english));
    }

    /** The text of the app's page that the screen's web view loads. */
    private static String page(Fragment screen) throws IOException {
        String url = shadowOf((WebView) screen.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = screen.getResources().getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String loginLabel(MainActivity main) {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        return ((TextView) menu.getView().findViewById(R.id.openLogin)).getText().toString();
    }
}
