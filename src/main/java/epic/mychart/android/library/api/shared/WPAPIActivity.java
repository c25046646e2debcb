package epic.mychart.android.library.api.shared;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import epic.mychart.android.library.general.DeepLinkManager;

/**
 * Builds the library's activity links ({@code epichttp://...}) and the intents that open them.
 */
@SuppressWarnings("WeakerAccess")
public final class WPAPIActivity {
    private WPAPIActivity() { /* Intentionally blank */ }

    /**
     * Makes the intent that opens the library screen for an activity link.
     *
     * @param url     an activity link, e.g. {@code epichttp://questionnaires} (another scheme is
     *                changed to {@code epichttp://} by the deep link manager)
     * @param context the context used to build the intent
     * @return the intent, or null when the link names no feature the user can open
     */
    public static Intent makeIntentForActivity(String url, Context context) {
        return DeepLinkManager.getIntentForUrl(url, context);
    }

    /**
     * @param messageId the message's identifier
     * @return the activity link of one message
     */
    public static String MessageDetails(String messageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", messageId);
        return DeepLinkManager.buildEpicHttpUrl("messagedetail", params);
    }

    /**
     * @param testResultId the test result's identifier
     * @return the activity link of one test result
     */
    public static String TestResultDetails(String testResultId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", testResultId);
        return DeepLinkManager.buildEpicHttpUrl("labdetail", params);
    }

    /**
     * @param csn         the contact serial number of the visit to check in for
     * @param isEncrypted whether the CSN is the server's encrypted form
     * @return the activity link of the eCheck-in of one visit
     */
    public static String ECheckIn(String csn, boolean isEncrypted) {
        HashMap<String, String> params = new HashMap<>();
        params.put("csn", csn);
        params.put("isencrypted", Boolean.toString(isEncrypted));
        return DeepLinkManager.buildEpicHttpUrl("echeckin", params);
    }
}
