package epic.mychart.android.library.api.messages;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.Gson;

import epic.mychart.android.library.api.general.IWPProvider;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.shared.WPAPIActivity;
import epic.mychart.android.library.api.springboard.WPAPIHomepage;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * A class that holds the static methods used to access the features of the Messages component.
 * The WPAPIMessages can be used to access the Messages component's three different components:
 * Messages list, Message details, and Compose message.
 */
public final class WPAPIMessages {

    /**
     * Constructor - Should be private so that all methods are static
     */
    private WPAPIMessages() {
    }

    /**
     * @return The appropriate response to an access check.
     *
     * Returns the access result for the compose customer service message feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForComposeCustomerServiceMessage() {
        // Customer service messages are gated by the GET_CUSTOMER_SERVICE feature type, separate
        // from medical advice messages.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if (!BaseFeatureType.GET_CUSTOMER_SERVICE.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        if (!BaseFeatureType.GET_CUSTOMER_SERVICE.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * @return The appropriate response to an access check.
     *
     * Returns the access result for the compose message feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForComposeMessage() {
        // Compose message is gated by the GET_MEDICAL_ADVICE feature type, matching the
        // "medadvice" deep link the compose intents build.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if (!BaseFeatureType.GET_MEDICAL_ADVICE.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        if (!BaseFeatureType.GET_MEDICAL_ADVICE.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * @return The appropriate response to an access check.
     *
     * Returns the access result for the message details feature, which is that of the message list.
     */
    @Deprecated
    public static WPAccessResult accessResultForMessageDetails() {
        // Message details share the message list's access rules, so changing the list check
        // changes both.
        return accessResultForMessageList();
    }

    /**
     * @return The appropriate response to an access check.
     *
     * Returns the access result for the messages list feature.
     */
    @Deprecated
    public static WPAccessResult accessResultForMessageList() {
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        if (!BaseFeatureType.MESSAGES_LIST.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        if (!BaseFeatureType.MESSAGES_LIST.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Creates the intent used to launch the customer service message component.
     *
     * @param context The context used to create the intent.
     * @return The intent used to launch the customer service message component.
     * Returns null if the component cannot be accessed.
     */
    @Deprecated
    public static Intent makeComposeCustomerServiceMessageIntent(Context context) {
        if (accessResultForComposeCustomerServiceMessage() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // A deep link URL is built rather than an explicit activity intent; the route name
        // "custsvc" selects the screen.
        return DeepLinkManager.createIntentForUrl(context, DeepLinkManager.buildEpicHttpUrl("custsvc", null));
    }

    /**
     * Creates the intent used to launch the compose message component.
     *
     * @param context The context used to create the intent.
     * @return The intent used to launch the compose message component.
     * Returns null if the component cannot be accessed.
     */
    @Deprecated
    public static Intent makeComposeMessageIntent(Context context) {
        if (accessResultForComposeMessage() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return DeepLinkManager.createIntentForUrl(context, DeepLinkManager.buildEpicHttpUrl("medadvice", null));
    }

    /**
     * Creates the intent used to launch the compose message component with the given provider
     * passed along as a JSON parameter.
     *
     * @param context The context used to create the intent.
     * @param iWPProvider The IWPProvider to pass to the compose message.
     * @return The intent used to launch the compose message component.
     * Returns null if the component cannot be accessed.
     */
    @Deprecated
    public static Intent makeComposeMessageIntent(Context context, IWPProvider iWPProvider) {
        if (accessResultForComposeMessage() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The provider is converted to JSON and URL-encoded as UTF-8 so it can travel as the
        // "provider" URL parameter.
        String providerJson = new Gson().toJson(new Provider(iWPProvider));
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // UTF-8 is a required charset on the platform; if encoding still failed, the map stays
        // empty and compose opens without a provider.
        try {
            paramMap.put("provider", URLEncoder.encode(providerJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        return DeepLinkManager.createIntentForUrl(context, DeepLinkManager.buildEpicHttpUrl("medadvice", paramMap));
    }

    /**
     * Creates the intent used to launch the message details component, if it is available.
     *
     * @param context The context used to create the intent.
     * @param messageId The ID of the message to be displayed.
     * @return The intent used to launch the message details component.
     * Returns null if the message components cannot be accessed.
     */
    @Deprecated
    public static Intent makeMessageDetailsIntent(Context context, String messageId) {
        // A null, empty or whitespace-only message ID returns null before any access check runs.
        if (StringUtils.isBlankText(messageId)) {
            return null;
        }
        // In this branch the message list access check below is never consulted; homepage access
        // alone decides.
        if (WPAPIHomepage.accessResultForHomepage() == WPAccessResult.ACCESS_ALLOWED){
            // Navigate through the homepage when it is available
            return DeepLinkManager.getIntentForUrl(WPAPIActivity.MessageDetails(messageId), context);
        }

        // Only reached when the homepage is unavailable; then the message list rules decide
        // whether details can open.
        if (accessResultForMessageDetails() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("messageid", messageId);
        return DeepLinkManager.createIntentForUrl(context, DeepLinkManager.buildEpicHttpUrl("messageDetail", paramMap));
    }

    /**
     * Creates the intent used to launch the message list component, if it is available.
     *
     * @param context The context used to create the intent.
     * @return The intent used to launch the message list component. Returns null if the message
     * component cannot be accessed.
     */
    @Deprecated
    public static Intent makeMessageListIntent(Context context) {
        if (accessResultForMessageList() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        // Built with no parameters, so the list opens in its default state.
        return DeepLinkManager.createIntentForUrl(context, DeepLinkManager.buildEpicHttpUrl("messages", null));
    }
}
