package ae.gov.jallanor.flagship.MVP.model.happiness;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Shows the happiness meter: the vote request is posted, as a form, to the address of its
 * application block, and the meter's page opens in the WebView.
 */
public final class VotingManager {

    /** Whether the vote is about a micro app of the app (the header then names it) or the app. */
    public enum TYPE {
        WITH_MICROAPP,
        WITHOUT_MICROAPP
    }

    private VotingManager() {
    }

    /**
     * Posts json_payload (the request's JSON), client_id, the key, the account and the language
     * to the application URL. A request whose JSON cannot be built shows nothing.
     */
    public static void loadHappiness(WebView webView, VotingRequest request, String apiKey, String clientId,
                                     String account, String lang) {
        String json;
        try {
            json = request.toJson();
        } catch (Exception e) {
            return;
        }
        String form = "json_payload=" + Uri.encode(json)
                + "&client_id=" + Uri.encode(clientId)
                + "&api_key=" + Uri.encode(apiKey)
                + "&account=" + Uri.encode(account)
                + "&lang=" + Uri.encode(lang);
        webView.postUrl(request.getApplication().getUrl(), form.getBytes());
    }
}
