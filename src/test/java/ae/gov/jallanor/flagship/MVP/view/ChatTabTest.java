package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ContactUsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FaqFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FeedbackFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.UploadDocumentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The chat tab's jobs: its cards open the FAQ, the chat, the feedback form and
 * contact us, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class ChatTabTest {

    /** The chat tab's cards, laid out, with the card at position tapped. */
    private static void openCard(MainActivity main, int position) throws Exception {
        ChatMainFragment chat = (ChatMainFragment) ShellScreens.tab(main, R.id.btnMessageTab);
        RecyclerView cards = chat.getView().findViewById(R.id.recycler);
        ShellScreens.tapShown(cards, position);
        HomeScreens.click(cards.getLayoutManager().findViewByPosition(position).findViewById(R.id.cardView));
    }

    /**
     * FAQ: the served categories are listed, and typing filters them to the matching questions;
     * the categories are cached with their questions, and the FAQ opened again shows them from it.
     */
    @Test
    public void theFaqListsTheServedCategoriesAndFiltersQuestions() throws Exception {
        MainActivity main = ShellScreens.start(true).main;
        openCard(main, 0);
        FaqFragment faq = (FaqFragment) ShellScreens.top(main);
        RecyclerView list = faq.getView().findViewById(R.id.faq_recycler);
        HomeScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
        ShellScreens.tapShown(list, 0);
        assertTrue(ShellScreens.rowText(list, 0), ShellScreens.rowText(list, 0).contains("Appointments"));

        ((EditText) faq.getView().findViewById(R.id.search_edit_text)).setText("renew");
        ShellScreens.tapShown(list, 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(ShellScreens.rowText(list, 0), ShellScreens.rowText(list, 0).contains("How do I renew my health card?"));

        HomeScreens.await("the cached categories", () -> CacheManager.getInstance(main).getValue(CacheManager.FAQ_CATEGORIES_LIST_KEY, null) != null);
        DashboardNavigator.getInstance(main).handleBack();
        openCard(main, 0);
        FaqFragment again = (FaqFragment) ShellScreens.top(main);
        ((EditText) again.getView().findViewById(R.id.search_edit_text)).setText("renew");
        RecyclerView cached = again.getView().findViewById(R.id.faq_recycler);
        ShellScreens.tapShown(cached, 0);
        assertTrue(ShellScreens.rowText(cached, 0), ShellScreens.rowText(cached, 0).contains("How do I renew my health card?"));
    }

    /**
     * FAQ: a reply without categories (the server's error answer) is told to the user instead of
     * leaving the FAQ loading.
     */
    @Test
    public void theFaqTellsOfAReplyWithoutCategories() throws Exception {
        MainActivity main = ShellScreens.start(true).main;
        // From here every request gets this answer; the next test's start passes them on to the
        // backend replacement again.
        Field shared = LocalAdapterServer.class.getDeclaredField("shared");
        shared.setAccessible(true);
        Field forwardPort = LocalAdapterServer.class.getDeclaredField("forwardPort");
        forwardPort.setAccessible(true);
        forwardPort.setInt(shared.get(null), 0);
        Field body = LocalAdapterServer.class.getDeclaredField("body");
        body.setAccessible(true);
        body.set(shared.get(null), "{\"statusCode\":500,\"isSuccessful\":false}");
        openCard(main, 0);

        assertTrue(HomeScreens.dialogText(), HomeScreens.awaitDialog(ServiceEndpoints.ErrorMessages.genericErrorMessage));
    }

    /**
     * FAQ and chat need a signed-in user: a guest tapping the FAQ card is asked to log in and the
     * FAQ is not opened.
     */
    @Test
    public void aGuestIsAskedToLogInBeforeTheFaq() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        openCard(main, 0);

        assertTrue(ShellScreens.top(main) instanceof ChatMainFragment);
        assertTrue(HomeScreens.dialogText().contains(main.getString(R.string.loginNeeded)));
    }

    /**
     * Chat: the chat page opens with the signed-in user's name, e-mail and mobile, its loading
     * dialog goes when the page has loaded, and a part of the page that fails shows no error.
     */
    @Test
    public void theChatPageOpensWithTheUsersDetails() throws Exception {
        MainActivity main = ShellScreens.start(true).main;
        openCard(main, 1);

        ChatFragment chat = (ChatFragment) ShellScreens.top(main);
        String url = shadowOf((WebView) chat.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("lang=en&name=Ahmed%20Saeed&email=ahmed%40example.ae&mobile="));

        // A page that starts twice before it finishes (a redirect) leaves no loading dialog up.
        WebView webView = chat.getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));

        // A picture of the loaded page that can't be fetched brings up no error over the page.
        client.onReceivedError(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("http://127.0.0.1:9080/web/logo.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        assertEquals("", HomeScreens.dialogText());
    }

    /**
     * Contact us: the cards' titles keep their words whole at 360 dp, in English and in Arabic; the
     * screen opens, and its feedback e-mail address starts an e-mail to it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void contactUsOffersTheFeedbackEmail() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        RecyclerView cards = ShellScreens.tab(main, R.id.btnMessageTab).getView().findViewById(R.id.recycler);
        HomeScreens.await("the cards", () -> cards.getChildCount() == 4);
        // The cards' titles, in English and in Arabic, break lines only between words.
        Configuration arabic = new Configuration(main.getResources().getConfiguration());
        arabic.setLocale(new Locale("ar"));
        int[] words = {R.string.teleconsultation, R.string.findaprofessional, R.string.needahelp, R.string.faq};
        for (Context language : new Context[] {main, main.createConfigurationContext(arabic)}) {
            for (int i = 0; i < words.length; i++) {
                ((TextView) cards.getChildAt(i).findViewById(R.id.title)).setText(language.getString(words[i]));
            }
            HomeScreens.idle(1);
            for (int i = 0; i < words.length; i++) {
                TextView title = cards.getChildAt(i).findViewById(R.id.title);
                for (int line = 0; line < title.getLineCount() - 1; line++) {
                    assertTrue(title.getText().toString(), Character.isWhitespace(title.getText().charAt(title.getLayout().getLineEnd(line) - 1)));
                }
            }
        }
        openCard(main, 3);

        ContactUsFragment contact = (ContactUsFragment) ShellScreens.top(main);
        HomeScreens.click(contact.getView().findViewById(R.id.tv_email_wassel_sotak));

        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getDataString(), email.getDataString().startsWith("mailto:"));
    }

    /**
     * Feedback with an attachment: the upload screen opens from the form, its title, Cancel and
     * the happiness button's words readable on its bar (the header picture); the form's feedback is
     * stored by the server, which acknowledges it to the sender, and the user is told it was sent.
     * (The gallery pick is not reached here, and a picked file's upload goes to a fixed outside
     * host with pinned certificates whose pins are hidden strings, so it can't run here.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackIsSentAndTheUploadScreenOpensFromTheForm() throws Exception {
        HomeScreens screens = ShellScreens.start(false);
        MainActivity main = screens.main;
        openCard(main, 2);
        FeedbackFragment form = (FeedbackFragment) ShellScreens.top(main);

        HomeScreens.click(form.getView().findViewById(R.id.btn_upload));
        UploadDocumentFragment upload = (UploadDocumentFragment) ShellScreens.top(main);
        int width = upload.happinessButton.getWidth(), height = upload.happinessButton.getHeight();
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable picture = upload.coloredView.getBackground();
        picture.setBounds(0, 0, width, height);
        picture.draw(new Canvas(drawn));
        int bar = drawn.getPixel(0, 0);
        upload.happinessButton.draw(new Canvas(drawn));
        int[] pixels = new int[width * height];
        drawn.getPixels(pixels, 0, width, 0, 0, width, height);
        // The happiness button's words: the drawn pixel that stands out most from the bar.
        int words = bar;
        for (int pixel : pixels) {
            words = ColorUtils.calculateContrast(pixel, bar) > ColorUtils.calculateContrast(words, bar) ? pixel : words;
        }
        for (int ink : new int[] {upload.titleView.getCurrentTextColor(), upload.rightTextButton.getCurrentTextColor(), words}) {
            assertTrue(Integer.toHexString(ink), ColorUtils.calculateContrast(ink, bar) >= 4.5);
        }
        DashboardNavigator.getInstance(main).handleBack();
        HomeScreens.idle(1);

        ((EditText) form.getView().findViewById(R.id.et_name)).setText("Mariam");
        ((EditText) form.getView().findViewById(R.id.et_email)).setText("mariam@example.ae");
        ((EditText) form.getView().findViewById(R.id.et_mobile)).setText("501112223");
        ((EditText) form.getView().findViewById(R.id.et_message)).setText("The clinic was very clean");
        HomeScreens.click(form.getView().findViewById(R.id.btn_send_feedback));

        HomeScreens.await(() -> screens.server.outbox().stream().filter(m -> m.contains("mariam@example.ae")).findFirst().orElse(null));
        assertTrue(screens.server.outbox().stream().anyMatch(m -> m.startsWith("E-mail to mariam@example.ae: we received your feedback FB-")
                && m.contains("Description: The clinic was very clean")));
        HomeScreens.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                HomeScreens.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.Feedback_Confirmation))) ? Boolean.TRUE : null);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                HomeScreens.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.Feedback_Confirmation))));
    }
}
