/*
 * Live-chat screen that shows a web page in a WebView, with the user's name, email and mobile
 * filled in from the session. onActivityCreated binds views, styles the inherited toolbar, enables
 * JavaScript and storage, loads ServiceEndpoints.chatUrl and installs a client that drives the
 * host's progress and error dialogs. pageLoaded is set when a load starts and cleared on a
 * main-frame error; it decides whether back leaves at once or first runs the page's own exit
 * script. The page is also told to exit through GetExit on logout events received while the
 * fragment is started, and when the fragment is destroyed.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ae.gov.jallanor.flagship.Utils.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends ToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * True from the first onPageStarted until a main-frame error; it stays true after the page has
     * finished.
     */
    private boolean pageLoaded;


    public ChatFragment() {
        super();
    }

    private void setupToolbar() {
        // STYLE_BACK hides the inherited title, so the chat title goes into this layout's own
        // titleText, and the logo is shown by hand on top of the style.
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.chat_title));

        setActionListener(new ToolbarActionListener() {
            @Override
            public void onLeftAction() {

                // With no page up there is nothing to close, so the overlay is popped at once, and
                // detaching the client stops its callbacks from reaching the host afterwards.
                if (!pageLoaded) {
                    DashboardNavigator.getInstance(getActivity()).popTopOverlay();
                    webView.setWebViewClient(null);
                } else {
                    // When participantId is set, the script only changes what the page shows.
                    // Otherwise it clears the chat and assigns window.location as its last step.
                    // evaluateJavascript hands back the completion value JSON-encoded, so the
                    // callback sees the quoted string "backActionUrlScheme" only when that else
                    // branch ran to its end.
                    webView.evaluateJavascript("if (participantId != null) {$('#livechathide').addClass('livechat hide');$('#startchat').hide();$('#exitchat').removeClass('firstdiv hide');$('.glyphicon-minus').hide();$('.glyphicon-remove').hide();$('#livechathide').addClass('livechat hide');$('#exitchat').removeClass('firstdiv hide');} else {GetExit();ClearChat();Clearvalues();$('#livechathide').addClass('livechat hide');$('#exitchat').addClass('firstdiv hide');$('.livechat-section').removeClass('open-chat-box');$('.glyphicon-minus').show();$('.glyphicon-remove').show();$('#Survey0').removeAttr('style');resetsurvey();window.location='backActionUrlScheme';}", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                            if (s.equals("\"backActionUrlScheme\"")) {
                                // The overlay is popped 500 ms later rather than at once, leaving
                                // time for the page's clean-up to run first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DashboardNavigator.getInstance(getActivity()).popTopOverlay();
                                        webView.setWebViewClient(null);
                                    }
                                }, 500);
                            }
                        }
                    });

                }
            }

            @Override
            public void onRightAction() {

            }
        });

    }

    /**
     * The arguments are stored, but the chat URL is built from the session, not from them.
     */
    public static ChatFragment newInstance(String param1, String param2) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opening external url in external browser
     *
     * @param url
     */
    private void openExternalUrl(String url) {
        // Throws ActivityNotFoundException when no app handles the url; the one caller wraps it in
        // a try.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getActivity().startActivity(i);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before setupToolbar, which touches both inherited and own bound views.
        ButterKnife.bind(this, getView());
        setupToolbar();

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the chat input stays in
        // view; onDestroy switches back to ADJUST_PAN.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Populating the user data from the user profile
        String lang = FlagshipApplication.currentLanguage;

        String fullName = "";
        SessionManager manager = SessionManager.getInstance(getActivity());

        String email = "";
        String mobile = "";
        User currentUser = manager.currentUser;
        // With no signed-in user, all three values stay empty strings and are sent empty.
        if (currentUser != null) {
            fullName = currentUser.getFirstname() + " " + currentUser.getLastname();
            email = currentUser.getEmail();
            mobile =  Utils.normalizeUaePhone(currentUser.getMobile());
            // If user is signed in with myID and the firstname and lastname are not provided populate them using the fullname
            if (currentUser.getLoginType() == User.LOGIN_TYPE_MyID && ((currentUser.getFirstname()==null) ||(currentUser.getFirstname().isEmpty())||(currentUser.getFirstname().toLowerCase().equals("null"))))
            {fullName = currentUser.getFullname();}

            // Covers a missing number and one stored as the text "null", which would otherwise be
            // sent literally.
            if (mobile == null || mobile.toLowerCase().equals("null")) mobile = "";
        }

// Now loading the chat Url

        String url = String.format(ServiceEndpoints.chatUrl, lang, Uri.encode(fullName), Uri.encode(email), Uri.encode(mobile));
        // The format is filled in order with language, then name, email and mobile, each
        // percent-encoded so spaces and symbols survive in the query, e.g. "First Last" becomes
        // "First%20Last" and '@' becomes %40.
        webView.loadUrl(url);

        // The progress dialog shown in onPageStarted is dismissed in onPageFinished or on a
        // main-frame error.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("onPageFinished");
                getMainActivity().dismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("onPageStarted");
                // Set before the network check, so a load stopped for lack of network still counts
                // as loaded, and back then runs the exit script.
                pageLoaded = true;
                // When the host's network check fails, the load is stopped and no progress dialog
                // is shown; otherwise the dialog stays up until the page finishes or fails.
                if (!getMainActivity().checkNetworkOrAlert()) {
                    webView.stopLoading();
                } else
                    getMainActivity().showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError");
                // Failures of sub-resources such as images or scripts are ignored, so they neither
                // reset pageLoaded nor show an error over a working page.
                if (!request.isForMainFrame()) return;
                pageLoaded = false;
                getMainActivity().dismissProgressDialog();
                if (!getMainActivity().checkNetworkOrAlert()) {
                    webView.stopLoading();
                } else
                    getMainActivity().showErrorDialog(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("shouldOverrideUrlLoading");
                // Chat pages and the back marker load inside the WebView, while any other link
                // goes to an external app, and a failure there is swallowed. Returning true in
                // both cases means the WebView never follows a link by itself.
                if (url.contains("/chat.aspx") || url.contains("backActionUrlScheme")) {
                    view.loadUrl(url);
                } else {
                    try {
                        openExternalUrl(url);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            Logger.log("GetExit");
            // Asks the page to end the chat session as the screen goes away, then sets the window
            // back to ADJUST_PAN; any exception is swallowed.
            webView.evaluateJavascript("GetExit();", null);
            getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
        }
    }


    /**
     * Delivered on the main thread, which evaluateJavascript needs, and only between onStart and
     * onStop while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_LOGOUT_KEY) {
            // purge user data from live chat
            try {
                webView.evaluateJavascript("GetExit();", null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registering in onStart and unregistering in onStop ties the subscription to
            // visibility. The catch absorbs the exception EventBus throws for a second
            // registration.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }


}
