package com.brivitra.patientengagement.core.mychartweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.ExtendedNavigationController;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.pdf.PdfDisplayFragment;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.AuditUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Custom WebViewFragment class on our additional functionality:
 *  - Handling H2G launch query string parameters
 *  - Handling downloads
 *  - Cookie management and security
 *  - EpicHTTP and other embedded browser rules via WebViewClient
 *
 */
public class MyChartWebViewFragment extends Fragment implements
        RefreshCallback,
        MyChartWebViewClient.WebViewCallbacks,
        MyChartJsBridge.WebViewHost,
        ExternalJumpDialogFragment.Callback,
        FileUtil.FileChooserListener {

    public enum ButtonStyle {
        NONE(0),
        CLOSE(1),
        FINISH_LATER(2);

        private int value;

        ButtonStyle(int value) {
            this.value = value;
        }

        /**
         * Maps the stored int back to the constant. Any other value gives null.
         */
        private static ButtonStyle fromValue(int val) {
            switch(val) {
                case 0: return NONE;
                case 1: return CLOSE;
                case 2: return FINISH_LATER;
            }

            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Compared as whole strings after lowercasing the link, not as prefixes. Every entry is
     * already lowercase.
     */
    private static final String[] genericLinkPrefixes = new String[] {
            "epichttp://questionnaire/mychartquestionnaire/askfromseries",
            "epichttp://questionnaire/mychartquestionnaire/askfromcontact",
            "epichttp://questionnaire/mychartquestionnaire/askquestionnaire",
            "epichttp://medicalhistory",
            "epichttp://coveragedetails",
            "epichttp://insurance/coveragecard",
            "epichttp://insurance",
            "epichttp://app/implants",
            "epichttp://accountmanagement/sharemyrecord",
            "epichttp://continuingcare/viewlist",
            "epichttp://recordaccessed",
            "epichttp://authentication/oauth/review",
            "epichttp://app/immunization-details"};

    //Keys
    private static final String KEY_MANAGER_CLASS = "MyChartWebViewFragment.KEY_MANAGER_CLASS";
    private static final String KEY_MANAGER_ARGS = "MyChartWebViewFragment.KEY_MANAGER_ARGS";
    private static final String KEY_DIRECTURL_ARGS = "MyChartWebViewFragment.KEY_DIRECTURL_ARGS";
    private static final String KEY_BUTTON_STYLE = "MyChartWebViewFragment.KEY_BUTTON_STYLE";
    private static final String KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED = "MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED";
    private static final String KEY_GENERIC_LINK = "KEY_GENERIC_LINK";
    private static final String KEY_TITLE = "MyChartWebViewFragment.KEY_TITLE";

    // instance state
    private static final String KEY_WEBVIEW_ARGS = "MyChartWebViewFragment.KEY_WEBVIEW_ARGS";
    private static final String KEY_HIDE_BUTTON = "MyChartWebViewFragment.KEY_HIDE_BUTTON";
    private static final String KEY_CLOSE_ON_RESUME = "KEY_CLOSE_ON_RESUME";

    //Preferences
    private static final String PREFERENCES_KEY = "MyChartWebViewFragment.Preferences";
    private static final String PREFERENCES_ALWAYS_LAUNCH_KEY = PREFERENCES_KEY + "_Always_Launch";

    /**
     * Reads the button style from the fragment arguments.
     * @return the button style, or NONE if there are no arguments
     */
    private ButtonStyle getButtonStyle() {
        if (getArguments() == null) {
            return ButtonStyle.NONE;
        } else {
            // A missing key reads as 0 and gives NONE. Values outside 0 to 2 give null.
            return ButtonStyle.fromValue(getArguments().getInt(KEY_BUTTON_STYLE));
        }
    }

    /**
     * Finds the navigation host: the parent fragment or the activity.
     * @return the proper Fragment host, if available
     */
    private NavigationController getNavigationHost() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController)getParentFragment();
        } else if (getActivity() instanceof NavigationController) {
            return (NavigationController)getActivity();
        } else {
            return null;
        }
    }

    // Fields
    private WebView webView;
    private View loadingView;
    private MenuItem closeMenuItem;
    private boolean hideButton;
    private MyChartWebArgs webArgs;
    /**
     * Starts as an empty non-external organization. onCreate replaces it and never leaves it null.
     */
    private PEOrganizationInfo orgInfo = new PEOrganizationInfo("", "", "", 0, false);
    private boolean refreshAlertsAndFeed;      // let main page refresh features/feed when rendered,
    private boolean loginRedirectPending;       // need to refetch and redirect
    private MyChartWebViewClient webViewClient;
    private MyChartWebChromeClient webChromeClient;
    private MyChartJsBridge jsBridge;
    private BroadcastReceiver reloadReceiver;
    private WebSessionManager.WebSessionCallback networkListener;
    private boolean navigationHandled;          // Page finished loading
    private boolean fullscreen = false;         // webView is showing the fullscreen

    // The URL currently being displayed
    private String currentUrl;

    // Custom fields
    private DirectUrlArgs directUrlArgs;
    private boolean navigatedAway;              // the user followed a link away from the loaded page
    private LinearLayout orgInfoLayout;
    private ImageView orgIconView;
    private TextView orgNameView;
    MyChartWebViewHandler webViewManager;
    private boolean closeOnResume;
    private boolean closing;

    /**
     * Helper method to put the default parameters needed by the MyChartWebViewFragment into a `Bundle`.
     * @param args The bundle to be mutated
     * @param manager The `MyChartWebViewHandler` that should control what the web fragment does.
     * @param title The string title to set the fragment to; set to null to keep existing title.
     * @param buttonStyle The kind of button to display in the fragment; currently, `.FINISH_LATER`.
     * @param refreshAlertsAndFeed `true` if the main activity should refresh its feed views; `false` otherwise.
     * @return A bundle with the above listed keys added to it.
     */
    private static Bundle putFragmentArgs(Bundle args, MyChartWebViewHandler manager, @Nullable String title, ButtonStyle buttonStyle, boolean refreshAlertsAndFeed)
    {
        // A null manager stores nothing, and onCreate then falls back to the default handler.
        if (manager != null) {
            args.putSerializable(KEY_MANAGER_CLASS, manager.getClass());
            args.putBundle(KEY_MANAGER_ARGS, manager.getState());
        }
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_BUTTON_STYLE, buttonStyle.getValue());
        args.putBoolean(KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED, refreshAlertsAndFeed);

        return args;
    }

    // Helper method to safely open a URL in the external browser
    private void openInBrowser(final String url) {
        //Log 1MLaunch/ACTIVITY_OPENED_IN_BROWSER
        SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // The audit entry is sent only while a patient context exists.
        if (sessionComponentAPI != null && sessionComponentAPI.getPatientContext() != null) {
            AuditUtil.sendEntries(java.util.Collections.singletonList(AuditUtil.createEntry(AuditUtil.E1MEntryType.ACTIVITY_OPENED_IN_BROWSER)));
        }

        WebUtil.openInExternalBrowser(getActivity(), url);
        // Makes onCreateView skip loading and onResume return to the home page when the user comes
        // back from the browser. It is saved in instance state, so it survives recreation.
        closeOnResume = true;
    }

    // Asks the user before opening the url in the external browser
    private void confirmBrowserOpen (final String url) {

        MyChartWebViewFragment.showBrowserChoice(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openInBrowser(url);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getNavigationHost() != null) {
                    getNavigationHost().setTitleResource(getId());
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the browser has been opened, dismissal leaves the host alone. onResume
                // handles the return instead.
                if (getNavigationHost() != null && !closeOnResume) {
                    getNavigationHost().setTitleResource(getId());
                }
            }
        });
    }

    //Helper method to start an external app at a URL
    private void launchExternalApp (Uri uri) {
        // A null URI or a detached fragment does nothing.
        if (uri == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent externalIntent = new Intent(Intent.ACTION_VIEW, uri);
        externalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start the activity, such as no app for the URI, shows a toast instead.
        try {
            activity.startActivity(externalIntent);
        } catch(Exception ignored) {
            //Unable to startActivity; present error dialog
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.wp_generic_missingapplicationbrowser, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Helper method to check the type of a URL and appropriately open it
    private void handleUrl(String url, List<String> callForAllowlist, boolean isSsoPost, String postUrl) {

        // A blank URL goes to showErrorPage, which calls the handler's logout unless the fragment
        // is closing.
        if (StringUtils.isBlankText(url)) {
            showErrorPage();
            return;
        }

        // currentUrl is set before the checks below, so it holds even a URL that ends up blocked
        // or sent outside.
        this.currentUrl = url;
        Uri uri = Uri.parse(url);

        if (webViewClient == null || uri == null) {
            return;
        }

        //Set the host so MyChartWebViewClient can classify MyChart links
        if (uri.getHost() != null && webArgs != null) {
            // The host is recorded only for session-backed pages. Direct-URL hosts are set in
            // setupWebView.
            webViewClient.setWebsiteHost(uri.getHost());
        }

        // Set the list of allowed links and cookies
        if (callForAllowlist != null) {
            // A null list keeps the hosts already allowed.
            webViewClient.setAllowedHosts(callForAllowlist);
        }

        // Check the URL and direct the action to the proper location
        MyChartWebViewClient.Destination d = webViewClient.classifyDestination(uri);
        switch (d) {
            case MyChartWebsite:
                loadUrlInFragment(uri, true, isSsoPost, postUrl);
                break;
            case EpicHttp:
                openEpicHttp(uri);
                break;
            case OtherAllowedWebsite:
                loadUrlInFragment(uri, false, isSsoPost, postUrl);
                break;
            case DisallowedWebsite:
                blockUrl(uri);
                break;
            // PDFs that may not be shown in the app are handed to another app, the same as other
            // external links.
            case DisallowedPdf:
            case ExternalApp:
                openExternalApp(uri);
                break;
            case AllowedPdf:
                openPdf(uri);
                break;
            // showLoginPage refetches once if a redirect is pending. Otherwise it logs out.
            case LoginRedirect:
                showLoginPage();
                break;
            case Error:
                showErrorPage();
                break;
        }
    }

    //Show loading. Call this method before running your own JS in onReady to prevent showing an intermediate state
    /**
     * Closes this screen: the navigation host removes it, or without a host the activity
     * finishes.
     */
    void dismiss() {
        if (getNavigationHost() != null) {
            getNavigationHost().setTitleResource(getId());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    void showLoading() { if (loadingView != null) loadingView.setVisibility(View.VISIBLE); }
    void hideLoading() { if (loadingView != null) loadingView.setVisibility(View.GONE); }

    private void startLoad() {
        // It's possible that the fragment was hidden by another before it's finished creating.
        if (webArgs == null || getContext() == null) {
            return;
        }
        // Paired with completeFragment in the session callback below.
        webViewManager.showLoading(this);

        // Without a network the load stops after the alert. No session or page request is made.
        if (!WebUtil.isNetworkAvailable(getContext())) {

            AlertDialog.Builder networkAlert = new AlertDialog.Builder(getContext());
            networkAlert.setTitle(R.string.wp_generic_networkerrortitle)
                    .setMessage(R.string.wp_generic_networkerror)
                    .setPositiveButton(R.string.wp_generic_ok, (dialog, which) -> {
                        if (getNavigationHost() != null) {
                            getNavigationHost().setTitleResource(getId());
                        }
                    })
                    .setOnDismissListener(dialog -> {
                        if (getNavigationHost() != null) {
                            getNavigationHost().setTitleResource(getId());
                        }
                    });

            AlertDialog alert = networkAlert.create();
            // show can throw when the activity's window is no longer valid. The dialog is
            // cancelled instead of crashing.
            try {
                alert.show();
            } catch(Exception e) {
                alert.cancel();
            }

            return;
        }

        // The session is reset and its context updated before waiting. The callback then checks
        // that the ready session still matches these user and patient contexts.
        WebSessionManager.resetSession();
        WebSessionManager.updateContextIfChanged(getActivity(), webArgs.getUserContext(), webArgs.getPatientContext());

        // Get session cookies
        networkListener = new WebSessionManager.WebSessionCallback() {
            @Override
            public void onComplete(boolean success) {
                // A failed session or a context that changed while waiting falls back to a fresh
                // page request, not the session URL.
                if (!success || !WebSessionManager.isSameSessionContext(webArgs.getUserContext(), webArgs.getPatientContext(), getOrgInfo().isExternal())) {
                    reloadWebData();
                    return;
                }
                ServiceRequest<MyChartUrlResponse> request = MyChartWebRequests.buildSessionRequest(webArgs);

                if (request != null) {
                    request.setCompleteListener(new WebServiceCallback<MyChartUrlResponse>() {
                        @Override
                        public void onWebServiceComplete(MyChartUrlResponse response) {
                            webViewManager.completeFragment(MyChartWebViewFragment.this);
                            // Provide Direct-URL web data if necessary
                            if (!StringUtils.isBlankText(response.getRedirectUrl()) && !response.isLaunchOutsideApp()) {
                                // Marks the redirect so a login page reached before it commits
                                // triggers one refetch, not a logout.
                                loginRedirectPending = true;
                                handleUrl(response.getRedirectUrl(), response.getAllowedHosts(),false, "");
                            }
                            else {
                                // A blank redirect, or one flagged to launch outside, goes through
                                // the regular page request, carrying the outside flag along.
                                fetchWebDataFor(response.isLaunchOutsideApp());
                            }
                        }
                    });
                    request.setErrorListener(new WebServiceErrorListener() {
                        @Override
                        public void onWebServiceError(WebServiceException error) {
                            // Request errors and a null request both fall back to a full page
                            // request.
                            reloadWebData();
                        }
                    });
                    request.run();
                }
                else {
                    reloadWebData();
                }
            }
        };
        WebSessionManager.awaitSessionReady(networkListener);
    }

    /**
     * Callback receiving a single result.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private void loadUrlFromScript(ResultCallback<Void> callback) {
        // Direct-URL sessions and pages without a bridge skip the script and report straight away.
        if (webArgs != null && WebSessionManager.supportsDirectUrl(webArgs.getUserContext())) {
            callback.onResult(null);
            return;
        }
        if (jsBridge == null || getActivity() == null || webArgs == null) {
            callback.onResult(null);
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsBridge.logout(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!StringUtils.isBlankText(value) && !StringUtils.isBlankText(currentUrl)) {
                            Uri uri = Uri.parse(currentUrl);
                            // A non-blank script result is appended directly after the host of the
                            // current page, so it must be a path starting with "/".
                            webView.loadUrl(uri.getScheme() + "://" + uri.getHost() + value);
                        }

                        // The callback always runs exactly once, whether or not a URL was loaded.
                        callback.onResult(null);
                    }
                });
            }
        });
    }

    /**
     * @return A new web view fragment that will not use a session manager or context and will load the given URL.
     */
    public static MyChartWebViewFragment createForDirectUrl(DirectUrlArgs args)
    {
        // No handler and no title, with a Close button.
        return createForDirectUrlWithOptions(args, null, null, ButtonStyle.CLOSE);
    }

    /**
     * Adds the `DirectUrlArgs` object with the given arguments into the bundle that makes up that fragment.
     * @param manager The `MyChartWebViewHandler` that should control what the web view does.
     * @param title The string title to set the fragment to; set to null to keep existing title.
     * @param buttonStyle The kind of button to display in the fragment; currently, `.FINISH_LATER`.
     * @return A new web fragment for showing the given direct URL with the given settings.
     */
    public static MyChartWebViewFragment createForDirectUrlWithOptions(DirectUrlArgs args, @Nullable MyChartWebViewHandler manager, @Nullable String title, ButtonStyle buttonStyle)
    {
        MyChartWebViewFragment frag = new MyChartWebViewFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_DIRECTURL_ARGS, args);
        // Direct-URL fragments never ask the main page to refresh its alerts and feed.
        putFragmentArgs(bundle, manager, title, buttonStyle, false);
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * @return A new web view fragment that will use the given session context and load a URL for the given page type.
     */
    public static MyChartWebViewFragment createForWebArgs(MyChartWebArgs args, MyChartWebViewHandler manager, @Nullable String title, ButtonStyle buttonStyle)
    {
        return createForWebArgsWithOptions(args, manager, title, buttonStyle, false);
    }

    /**
     * Adds the `MyChartWebArgs` object with the given arguments into the bundle that makes up that fragment.
     * @param manager The `MyChartWebViewHandler` that should control what the web view does.
     * @param title The string title to set the fragment to; set to null to keep existing title.
     * @param buttonStyle The kind of button to display in the fragment; currently, `.FINISH_LATER`.
     * @param refreshAlertsAndFeed `true` if the main activity should refresh its feed views; `false` otherwise.
     * @return A new web fragment for showing the given page type with the given settings.
     */
    public static MyChartWebViewFragment createForWebArgsWithOptions(MyChartWebArgs args, MyChartWebViewHandler manager, @Nullable String title, ButtonStyle buttonStyle, boolean refreshAlertsAndFeed)
    {
        MyChartWebViewFragment frag = new MyChartWebViewFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_WEBVIEW_ARGS, args);
        putFragmentArgs(bundle, manager, title, buttonStyle, refreshAlertsAndFeed);
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * Ask the user whether to open an external URL in the browser.
     * Saves their choice if they decide to always open it.
     * @param confirm onClick method to triger on yes
     * @param cancel onCancel method to trigger on no
     * @param dismiss onDismiss method to trigger on dismissing the alert
     */
    public static void showBrowserChoice(final Context context, final DialogInterface.OnClickListener confirm, final DialogInterface.OnClickListener cancel, final DialogInterface.OnDismissListener dismiss) {

        // With no context, none of the callbacks run.
        if (context == null) {
            return;
        }

        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);

        // The prompt appears only when accessibility is enabled and the always-launch preference
        // is not true. In every other case confirm runs at once with a null dialog and 0.
        if ((preferences.contains(PREFERENCES_ALWAYS_LAUNCH_KEY) && preferences.getBoolean(PREFERENCES_ALWAYS_LAUNCH_KEY, false)) ||
                !AccessibilityUtil.isAccessibilityEnabled(context)) {
            confirm.onClick(null, 0);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(R.string.wp_mychart_feature_to_browser_title)
                    .setMessage(R.string.wp_mychart_feature_to_browser_message)
                    .setPositiveButton(R.string.wp_mychart_feature_to_browser_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirm.onClick(dialog, which);
                        }
                    })
                    .setNeutralButton(R.string.wp_mychart_feature_to_browser_yes_always, new DialogInterface.OnClickListener() {
                        @SuppressLint("ApplySharedPref")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context == null) {
                                return;
                            }
                            SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
                            editor.putBoolean(PREFERENCES_ALWAYS_LAUNCH_KEY, true);
                            // commit writes synchronously, so the choice is stored before confirm
                            // opens the browser.
                            editor.commit();
                            confirm.onClick(dialog, which);
                        }
                    })
                    .setNegativeButton(R.string.wp_mychart_feature_to_browser_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancel.onClick(dialog, which);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismiss.onDismiss(dialog);
                        }
                    });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    /**
     * Direct URL page done after user clicks "Close"
     */
    @Override
    public void logout() {
        if (getActivity() == null) return;
        // Set before anything else so showErrorPage does not call the handler's logout again while
        // closing.
        closing = true;

        // Only fragments created with refreshAlertsAndFeed, and not opened from a generic link,
        // show the reference screen on close.
        if (refreshAlertsAndFeed) { // let main page refresh features/feed when rendered
            IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if (api != null) {
                api.showReference(getActivity());
            }
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrlFromScript(new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        if (getNavigationHost() != null) {
                            getNavigationHost().setTitleResource(getId());
                        }
                    }
                });
            }
        });
    }

    private void finishLater() {
        // Without webArgs there is no JS bridge to ask, so the host is called directly.
        if (webArgs == null) {
            if (getNavigationHost() != null) {
                getNavigationHost().setTitleResource(getId());
            }
            return;
        }

        // Use the page's continue-later link if it has one, otherwise log out
        ValueCallback<Boolean> continueLater = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean hasButton) {
                // The page's continue-later link is preferred. Without one, finishing later is the
                // same as Close.
                if (hasButton) {
                    jsBridge.clickContinueLater();
                } else {
                    logout();
                }
            }
        };
        jsBridge.hasContinueLaterButton(continueLater);
    }

    // Show the live organization info if it applies
    private void updateOrgInfo() {
        // The organization bar shows only for an external organization on a session-backed page. A
        // failed icon load leaves the icon unchanged.
        if (getOrgInfo() == null) {
            orgInfoLayout.setVisibility(View.GONE);
        } else if (!getOrgInfo().isExternal() || getContext() == null || webArgs == null) {
            orgInfoLayout.setVisibility(View.GONE);
        } else {
            orgInfoLayout.setVisibility(View.VISIBLE);
            orgNameView.setText(getOrgInfo().getOrganizationName());

            ImageLoader.load(getContext(), getOrgInfo(), new ImageLoadListener() {
                @Override
                public void onImageLoaded(BitmapDrawable image, ImageSource source) {
                    orgIconView.setImageDrawable(image);
                }

                @Override
                public void onImageFailed(ImageSource source) {}
            });
        }
    }

    //Check if the the callback was a generic link
    private boolean isGenericLink(Bundle args) {
        if (!args.containsKey(KEY_GENERIC_LINK)) {
            return false;
        }
        String url = getArguments().getString(KEY_GENERIC_LINK);

        // Needs the KEY_GENERIC_LINK value to be non-null once the key is present.
        return com.google.android.gms.common.util.ArrayUtils.contains(genericLinkPrefixes, url.toLowerCase());
    }

    // Handles back navigation, letting the page's JavaScript handle it first

    private void handleBack() {

        // Without a JS bridge (direct-URL pages), only web history is used. Past its start the
        // host is called with this fragment's id.
        if (jsBridge == null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getNavigationHost() != null) {
                    getNavigationHost().setTitleResource(getId());
                }
            }
        } else {
            // The page gets the first chance at back navigation, in a fixed order: mobile back, a
            // back handler, back integration, a previous-step button, an open popup, then web
            // history. Each query waits for the previous async answer, so only the first positive
            // step acts.
            jsBridge.hasMobileBackHandler(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean result) {
                    if (result) {
                        jsBridge.triggerMobileBack();
                    } else {
                        jsBridge.hasMobileBackIntegration(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean result) {
                                if (result) {
                                    jsBridge.invokeMobileBack();
                                } else {
                                    jsBridge.hasPreviousStepButton(new ValueCallback<Boolean>() {
                                        @Override
                                        public void onReceiveValue(Boolean result) {
                                            if (result) {
                                                jsBridge.clickPreviousStep();
                                            } else {
                                                jsBridge.hasPopup(new ValueCallback<Boolean>() {
                                                    @Override
                                                    public void onReceiveValue(Boolean result) {
                                                        if (result) {
                                                            jsBridge.dismissLightboxes();
                                                        } else {
                                                            jsBridge.hasVisibleCancelButton(new ValueCallback<Boolean>() {
                                                                @Override
                                                                public void onReceiveValue(Boolean result) {
                                                                    if (result) {
                                                                        jsBridge.cancelWorkflow();
                                                                    } else {
                                                                        if (webView.canGoBack()) {
                                                                            webView.goBack();
                                                                        } else {
                                                                            // Only when nothing on the page and no history can
                                                                            // go back does back navigation end the session
                                                                            // through logout.
                                                                            logout();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }) ;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    // Loads a URL in this fragment's web view unless the handler takes it over
    private void loadUrlInFragment(Uri uri, boolean isMyChartPage, boolean isSsoPost, final String postUrl) {

        // The handler may take the navigation over entirely. In that case nothing loads and
        // navigationHandled is left unchanged.
        boolean handled = webViewManager.shouldOverrideUrl(this, uri, isMyChartPage);
        if (handled) {
            return;
        }

        // Reset so onLaunchUri can tell whether a page has been committed since this load began.
        navigationHandled = false;

        // Loads read currentUrl, not uri. handleUrl sets currentUrl before classifying, and the
        // two are the same string.
        if (webArgs == null) {
            webView.loadUrl(currentUrl);
        } else {
            // The handler is told with showErrorPage before waiting on the session, and with
            // completeFragment once the wait ends. The same pairing wraps every async step in this
            // class.
            webViewManager.showLoading(this);
            WebSessionManager.awaitSessionReady(new WebSessionManager.WebSessionCallback() {
                @Override
                public void onComplete(boolean success) {
                    webViewManager.completeFragment(MyChartWebViewFragment.this);
                    // When isSsoPost is true, postUrl must be non-null because its bytes become
                    // the POST body. Callers that pass null or "" always pass isSsoPost false.
                    if (isSsoPost) {
                        // getBytes uses the platform default charset for the body.
                        webView.postUrl(currentUrl, postUrl.getBytes());
                    } else {
                        // Non-POST loads carry a copy of the stored HTTP headers. The direct-URL
                        // path above sends none.
                        webView.loadUrl(currentUrl, HttpHeaderStore.getInstance().copyHeaders());
                    }
                }
            });
        }
    }

    //Call this instead of setting the webview client on the webview directly
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        if (getActivity() == null || webView == null) {
            return;
        }

        webChromeClient = new MyChartWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);

        webViewClient = new MyChartWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        // The view client also receives download requests, which reach startDownload and then the
        // confirmation dialog.
        webView.setDownloadListener(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Compatibility mode allows some insecure subresources on secure pages, and LOAD_NO_CACHE
        // skips the HTTP cache.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge is exposed as "Android" once. setWebArgs checks the same field, so it is
        // never added twice.
        if (webArgs != null && getContext() != null && jsBridge == null) {
            // Add JavaScript interface
            jsBridge = new MyChartJsBridge(getActivity(), webView, this);
            webView.addJavascriptInterface(jsBridge, "Android");
        }

        // For direct URLs, the headers serve as the allowed host list and the title as the website
        // host, as it stands in handleUrl.
        if (directUrlArgs != null) {
            webViewClient.setAllowedHosts(directUrlArgs.getHeaders());
            if (directUrlArgs.getTitle() != null) {
                webViewClient.setWebsiteHost(directUrlArgs.getTitle());
            }
        }

        updateOrgInfo();
    }

    // Helper method for showing external confirmation dialogs. DRY
    private void showExternalJumpDialog(ExternalJumpDialogFragment.Action action, Uri uri, FileDownloadArgs fileDownloadArgs) {
        // Nothing is shown while the fragment has no fragment manager.
        if (getFragmentManager() == null) {
            return;
        }

        ExternalJumpDialogFragment fragment = ExternalJumpDialogFragment.newInstance(action, uri, fileDownloadArgs);
        // The target fragment is what lets the dialog report back through onActionConfirmed.
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), null);
    }

    // Clear cookies on the current website that are not in the kept set
    private void clearUnlistedCookies() {
        if (StringUtils.isBlankText(currentUrl)) {
            return;
        }

        Uri uri = Uri.parse(currentUrl);
        String origin = uri.getScheme() + "://" + uri.getHost();
        if (StringUtils.isBlankText(origin)) {
            return;
        }

        // Cookie names in this set survive. Every other cookie on the current origin is expired.
        Set<String> inbox = WebsiteSetStore.getInstance().snapshot();

        CookieManager cookieManager = CookieManager.getInstance();

        String cookies = cookieManager.getCookie(origin);

        if (StringUtils.isBlankText(cookies))
        {
            return;
        }

        // Splits a cookie header such as "sid=1; pref=2" into name/value pairs. With a kept set of
        // {sid}, only pref is expired.
        String[] temp = cookies.split(";"); //splitting string by ; into array
        for (String t : temp) {
            // String.split drops trailing empty strings, so a cookie written as "x=" yields one
            // element and is skipped below. A value that itself contains '=' still yields more
            // than one element and is handled.
            String[] splitCookie = t.split("=");

            // Remove unlisted cookies for the current site
            if (splitCookie.length > 1) {
                String name = splitCookie[0].trim();

                if (!inbox.contains(name)) {
                    // Overwrites the cookie with an empty value and an expiry already passed, so
                    // the cookie manager drops it for this origin.
                    cookieManager.setCookie(origin, name + "=; expires=Wed, 30 Dec 2015 23:59:59 GMT;");
                }
            }
        }

        // Persists the removals before the fragment goes away.
        cookieManager.flush();
    }

    // Saves a WebArgs value
    public void setWebArgs(MyChartWebArgs args) {

        webArgs = args;

        // Uses webView directly, so this expects the view to have been created already.
        if (getContext() != null && jsBridge == null) {
            jsBridge = new MyChartJsBridge(getActivity(), webView, this);
            webView.addJavascriptInterface(jsBridge, "Android");
        }

        updateOrgInfo();
        // Setting new arguments restarts the whole load through startLoad.
        startLoad();
    }

    // Saves a title.
    public void setTitleArg(String title) {
        if (getArguments() != null) {
            getArguments().putString(KEY_TITLE, title);
        }
        updateTitle(title);
    }

    // Saves the handler in the arguments and uses it
    public void setWebViewManager(MyChartWebViewHandler manager) {
        // Stored as class and state so the same handler type is rebuilt if the fragment is
        // recreated.
        if (getArguments() != null) {
            getArguments().putSerializable(KEY_MANAGER_CLASS, manager.getClass());
            getArguments().putBundle(KEY_MANAGER_ARGS, manager.getState());
        }
        webViewManager = manager;
    }

    public MyChartWebArgs getWebArgs() { return webArgs; }

    /**
     * Loads a page of the web application in place of the current one.
     */
    public void loadWebArgs(MyChartWebArgs args) {
        setWebArgs(args);
    }

    /**
     * The hosts the page may navigate to (of a direct URL), or null.
     */
    @Nullable
    public ArrayList<String> getHeaders() {
        return directUrlArgs == null ? null : directUrlArgs.getHeaders();
    }

    /**
     * Whether the user followed a link away from the page that was loaded.
     */
    public boolean hasNavigatedAway() {
        return navigatedAway;
    }

    public void setHasNavigatedAway(boolean navigatedAway) {
        this.navigatedAway = navigatedAway;
    }

    /**
     * Runs a script in the page; without a page, nothing happens (and the callback is not told).
     */
    public void evaluateJavascript(String script, @Nullable ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Stops the page and frees the web view when the fragment goes away.
     */
    public void cleanUp() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
    }

    public PEOrganizationInfo getOrgInfo() {
        return orgInfo;
    }

    public WebView getWebView() {
        return webView;
    }

    //Updates the title of the current page
    public void updateTitle (String title) {
        NavigationController host = getNavigationHost();
        if (host != null && title != null) {
            host.setTitleText(title);
        }
    }

    // Public Callbacks

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    //Update your title bar menu
    void updateCloseButton() {
        if (closeMenuItem == null) {
            return;
        }

        ButtonStyle buttonStyle = getButtonStyle();
        // The finish-later button stays visible only while the page offers a continue-later
        // button. Close is always shown, and NONE is left untouched.
        if (buttonStyle == ButtonStyle.FINISH_LATER) {
            ValueCallback<Boolean> continueLater = new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean hasButton) {
                    hideButton = !hasButton;
                    closeMenuItem.setVisible(!hideButton);
                }
            };
            jsBridge.hasContinueLaterButton(continueLater);
        } else if (buttonStyle == ButtonStyle.CLOSE){
            hideButton = false;
            closeMenuItem.setVisible(true);
        }
    }

    //EpicHTTP protocol
    @Override
    public void openEpicHttp(Uri uri) {
        webViewManager.openLink(this, uri);
    }

    public void stopPageLoad() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onPageTimeout() {
        webViewManager.onLoadError(this);
    }

    @Override
    public void onWebViewActive() {
        SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionComponentAPI != null) {
            sessionComponentAPI.refreshSession();
        }
    }

    @Override
    public boolean loadUrl(Uri uri, boolean isMyChartPage) {
        return webViewManager.shouldOverrideUrl(this, uri, isMyChartPage);
    }

    @Override
    public void onPageLoadFinished(String url) {
        // The pending redirect is cleared only when the finished URL matches currentUrl, ignoring
        // case. Any committed page clears it too.
        if (loginRedirectPending && url.equalsIgnoreCase(currentUrl)) {
            loginRedirectPending = false;
        }
        // Direct-URL pages take their title from the loaded page.
        if (webArgs == null && getNavigationHost() != null) {
            getNavigationHost().setTitleText(webView.getTitle());
        }
        webViewManager.refreshAndComplete(MyChartWebViewFragment.this);
    }

    @Override
    public void onPageCommitted(String url) {
        navigationHandled = true;
        loginRedirectPending = false;
    }

    @Override
    public void openPdf(Uri uri) {
        NavigationController host = getNavigationHost();
        if (host != null) {
            Fragment pdfFragment = PdfDisplayFragment.newInstance(uri, null, true);
            host.navigateToFragment(pdfFragment, NavigationType.NEW_WORKFLOW);
        }
    }

    @Override
    public void openExternalApp(Uri uri) {
        launchExternalApp(uri);
    }

    @Override
    public void blockUrl(Uri uri) {
        showExternalJumpDialog(ExternalJumpDialogFragment.Action.LAUNCH_APP, uri, null);
    }

    @Override
    public void onLoadStarted(String url) {
        // A load that starts after a page has committed is the user leaving that page.
        if (navigationHandled) {
            navigatedAway = true;
        }
        webViewManager.onPageError(this, url);
    }

    @Override
    public void onLaunchUri(Uri uri) {
        // The host is called only when no page has committed since the last load started.
        if (!navigationHandled && getNavigationHost() != null) {
            getNavigationHost().setTitleResource(getId());
        }
    }

    @Override
    public void showErrorPage() {
        // While closing, the handler's logout is not called again.
        if (!closing) {
            webViewManager.showServerError(this);
        }
    }

    @Override
    public void showLoginPage() {
        // If a login redirect is pending, fetch a new session URL.
        if (loginRedirectPending) {
            // Because fetchWebData clears the flag, a second login page in a row logs out.
            reloadWebData();
        } else {
            webViewManager.showServerError(this);
        }
    }

    @Override
    public void showNetworkError() {
        webViewManager.showServerError(this);
    }

    @Override
    public void setTitle(final String newTitle) {
        // This call needs to be ran on the UI Thread since it may come from another thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A blank page title falls back to the title stored in the arguments. A null title
                // changes nothing.
                if (!StringUtils.isBlankText(newTitle)) {
                    updateTitle(newTitle);
                } else {
                    Bundle args = getArguments();
                    if (args != null) {
                        // Fall back to the title from the arguments
                        String defaultTitle = args.getString(KEY_TITLE);
                        updateTitle(defaultTitle);
                    }
                }
            }
        });
    }

    @Override
    public void onActionConfirmed(ExternalJumpDialogFragment.Action action, Uri uri, FileDownloadArgs fileDownloadArgs) {
        switch (action) {
            case LAUNCH_APP:
                launchExternalApp(uri);
                // As in onLaunchUri, the host is called only if no page has committed since the
                // last load began.
                if (!navigationHandled && getNavigationHost() != null) {
                    getNavigationHost().setTitleResource(getId());
                }
                break;
            case DOWNLOAD_FILE:
                downloadFile(fileDownloadArgs);
                break;
        }
    }

    @Override
    public void startDownload(FileDownloadArgs args) {
        showExternalJumpDialog(ExternalJumpDialogFragment.Action.DOWNLOAD_FILE, null, args);
    }

    @Override
    public void onBlobLoaded(boolean loadingStarted) {
        // The fullscreen flag mirrors whether a blob load has started.
        fullscreen = loadingStarted;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * With no web view, nothing runs and the callback is never called. A null callback is allowed.
     */
    public void evaluateScript(String script, ResultCallback<String> cb) {
        if (webView != null) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (cb != null) {
                        cb.onResult(value);
                    }
                }
            });
        }
    }

    /**
     * Forwards to the navigation host if it supports it.
     */
    @Override
    public void enableCloseButton() {
        if (getNavigationHost() instanceof ExtendedNavigationController) {
            ((ExtendedNavigationController)getNavigationHost()).clearHistory();
        }
    }

    // Fragment Callbacks

    private void downloadFile(FileDownloadArgs args) {
        MyChartWebArgs webArgs = getWebArgs();
        if (webArgs == null || getContext() == null) {
            return;
        }

        // The download request is built with the user context, so it needs webArgs. A direct-URL
        // page downloads nothing.
        DownloadManager.Request request = args.createDownloadRequest(getContext(), webArgs.getUserContext());
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        if (manager != null) {
            manager.enqueue(request);

            // Show a simple toast saying the download was queued
            String toastText = getString(R.string.wp_core_mychartweb_download_toast);
            Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();

        }
    }

    // Rebuild arguments to get a new redirect page
    private void reloadWebData() {
        // A fresh page request with no org routing and no outside launch.
        fetchWebData(false, false);
    }

    // Requests web data, optionally asking to launch outside the app
    private void fetchWebDataFor(boolean launchOutsideApp)
    {
        fetchWebData(false, launchOutsideApp);
    }

    // Makes a request for the url and will go to the browser if trying to launch an external organization
    private void fetchWebData(boolean org_routing, boolean launchOutsideApp)
    {
        // The handler is told even when there are no webArgs and no request is made.
        webViewManager.onWebDataRequested(MyChartWebViewFragment.this);

        if (webArgs == null) {
            return;
        }
        webViewManager.showLoading(this);
        // Clearing the flag here means showLoginPage triggers at most one refetch per redirect. A
        // second login redirect goes to the handler's logout.
        loginRedirectPending = false;

        // Three booleans steer this request. org_routing marks the retry for an external
        // organization. launchOutsideApp marks the retry that asks to leave the app. There are at
        // most two follow-up requests: (false,false) then (true,false) for an external org, or
        // (false,false) then (false,true) otherwise. The next launch-outside answer then goes to
        // confirmBrowserOpen.
        ServiceRequest<MyChartLoginResponse> request = MyChartWebRequests.buildPageRequestForOrg(webArgs, getOrgInfo(), org_routing, launchOutsideApp);

        if (request != null) {
            request.setCompleteListener(new WebServiceCallback<MyChartLoginResponse>() {
                @Override
                public void onWebServiceComplete(MyChartLoginResponse response) {
                    // The fragment may have been detached in the meantime
                    if (getContext() == null) {
                        // The fragment may have detached while the request ran. The response is
                        // then dropped.
                        return;
                    }

                    // Launch-outside answers are acted on here only when the handler allowsBack.
                    // Otherwise the redirect URL goes through handleUrl like any other answer.
                    if (response.isLaunchOutsideApp() && webViewManager.allowsBack()) {
                        // The org_routing check stops this branch from calling itself again. A
                        // routed request that still says launch outside falls through to the
                        // browser prompt.
                        if (getOrgInfo() != null && getOrgInfo().isExternal() && !org_routing) {
                            // Retry once with org routing for external organizations
                            fetchWebData(true, false);
                        } else {
                            webViewManager.completeFragment(MyChartWebViewFragment.this);
                            // An SSO POST cannot be handed to an external browser. The user gets a
                            // toast and the host is called with this fragment's id instead of
                            // opening anything.
                            if (response.isSsoPost()) {
                                ToastUtils.makeToastLegacy(getContext(), R.string.wp_webview_not_supported, Toast.LENGTH_SHORT).show();
                                if (getNavigationHost() != null) {
                                    getNavigationHost().setTitleResource(getId());
                                }
                            } else if (getActivity() != null) {
                                // Both retry paths end here. A request that already carried
                                // org_routing or launchOutsideApp prompts for the browser, so the
                                // chain stops.
                                if (org_routing || launchOutsideApp) {
                                    // After failing a second time, give the user the ability to confirm opening the browser
                                    confirmBrowserOpen(response.getRedirectUrl());
                                } else {
                                    fetchWebData(false, true);
                                }
                            }

                        }
                    } else {
                        webViewManager.completeFragment(MyChartWebViewFragment.this);
                        // Otherwise, check whether the URL that we were sent should be loaded in the app or redirected to the appropriate place
                        handleUrl(response.getRedirectUrl(), response.getAllowedHosts(), response.isSsoPost(), response.getSsoQuery());
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException error) {
                    // Request errors lead to the handler's logout, unless the fragment is already
                    // closing.
                    webViewManager.completeFragment(MyChartWebViewFragment.this);
                    // Treat an error identically to successfully getting a logout/error page over the network
                    showErrorPage();
                }
            });
            request.run();
        }
    }

    public Set<String> getAllowedCookieNames() {
        return webViewClient != null ? webViewClient.getAllowedHosts() : null;
    }

    // Fragment Overrides

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The setting is static and applies to every WebView in the process. It is enabled only
        // when the app is built debuggable.
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Allow inspecting web contents in debuggable builds
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            webArgs = savedInstanceState.getParcelable(KEY_WEBVIEW_ARGS);
            if (webArgs != null) {
                orgInfo = webArgs.getOrganizationInfo();
            }
            hideButton = savedInstanceState.getBoolean(KEY_HIDE_BUTTON);
            closeOnResume = savedInstanceState.getBoolean(KEY_CLOSE_ON_RESUME, false);
            refreshAlertsAndFeed = savedInstanceState.getBoolean(KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED, false);
        } else {
            hideButton = false;
        }

        if (getArguments() != null) {
            // Arguments hold the handler as a class plus a state bundle, written by
            // putFragmentArgs or setWebViewManager.
            if (getArguments().containsKey(KEY_MANAGER_CLASS)) {
                Class webViewManagerClass = (Class)getArguments().getSerializable(KEY_MANAGER_CLASS);
                if (webViewManagerClass != null) {
                    try {
                        // The handler is rebuilt from its class, so handler classes need an
                        // accessible no-argument constructor. If construction fails, the default
                        // handler below is used and the saved state is dropped.
                        webViewManager = (MyChartWebViewHandler)webViewManagerClass.newInstance();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    if (webViewManager != null && getArguments().containsKey(KEY_MANAGER_ARGS)) {
                        webViewManager.setState(getArguments().getBundle(KEY_MANAGER_ARGS));
                    }
                }
            }
            // Check if we need to set webArgs from arguments
            if (webArgs == null) {
                // Arguments are used only when nothing was restored. The organization comes from
                // whichever webArgs is used.
                webArgs = getArguments().getParcelable(KEY_WEBVIEW_ARGS);
                if (webArgs != null) {
                    orgInfo = webArgs.getOrganizationInfo();
                }
            }
            // Check if we're loading a directUrl
            if (getArguments() != null) {
                directUrlArgs = getArguments().getParcelable(KEY_DIRECTURL_ARGS);
            }
        }

        // Set the org object for the first call of the page
        // Can return null if you need to launch H2G from the local org only
        Boolean forceLocalOrg = false;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("queryparameters")) {
            List<Parameter> searchParameters = getActivity().getIntent().getParcelableArrayListExtra("queryparameters");
            if (searchParameters != null) {
                for (Parameter parameter: searchParameters) {
                    if (parameter.getName().equalsIgnoreCase("h2g_org_id")) {
                        String org_id = parameter.getValue();
                        // An h2g_org_id query parameter replaces the organization with an external
                        // one carrying only that id.
                        orgInfo = new PEOrganizationInfo(org_id, "", "", 0, true);
                    }
                    if (parameter.getName().equalsIgnoreCase("MyChartWebViewFragment.KEY_LAUNCH_H2G_FROM_LOCAL_ORG")) {
                        forceLocalOrg = true;
                    }
                }
            }
        }
        // The local-org flag wins over any org id, whatever their order in the list. orgInfo then
        // ends as the empty non-external organization, never null.
        if (forceLocalOrg) {
            orgInfo = null;
        }
        if (orgInfo == null) {
            orgInfo = new PEOrganizationInfo("", "", "", 0, false);
        }

        // Forward the generic link as an epichttp parameter
        if (webArgs != null && getArguments() != null && getArguments().containsKey(KEY_GENERIC_LINK)) {
            // A generic link reaches the page as an "epichttp" parameter on the request arguments.
            Parameter epichttpParam = new Parameter("epichttp", getArguments().getString(KEY_GENERIC_LINK));
            webArgs.addParameter(epichttpParam);
        }

        // Every later call on webViewManager relies on it being non-null from here on.
        if (webViewManager == null) {
            webViewManager = new MyChartWebViewHandler();
        }
        IntentFilter filter = webViewManager.createRefreshFilter();
        // Registered once per fragment and unregistered in onDetach. A broadcast matching the
        // handler's filter reloads the page.
        if (filter != null && getContext() != null && reloadReceiver == null) {
            reloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    webView.reload();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, filter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ButtonStyle buttonStyle = getButtonStyle();
        switch (buttonStyle) {
            case CLOSE:
                // Inflates only once, so rebuilding the menu does not add a duplicate item.
                if (menu.findItem(R.id.wp_mychartweb_close) == null) {
                    inflater.inflate(R.menu.wp_mychart_close, menu);
                }
                closeMenuItem = menu.findItem(R.id.wp_mychartweb_close);
                hideButton = false;
                break;
            case FINISH_LATER:
                if (menu.findItem(R.id.wp_mychartweb_finishlater) == null) {
                    inflater.inflate(R.menu.wp_mychart_finishlater, menu);
                }
                closeMenuItem = menu.findItem(R.id.wp_mychartweb_finishlater);
                // The finish-later button starts hidden until updateCloseButton finds the page's
                // button.
                hideButton = true;
                break;
            default:
                closeMenuItem = null;
        }

        // Set Close button visibility
        if (closeMenuItem != null) {
            closeMenuItem.setVisible(!hideButton);
        }
        // Theme button
        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wp_mychart_webview_fragment, container, false);

        webView = view.findViewById(R.id.wp_mychart_webview);

        loadingView = view.findViewById(R.id.wp_mychart_loading);
        // The loading overlay swallows all touches so the page beneath cannot be used mid-load.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches while loading
                return true;
            }
        });

        orgInfoLayout = view.findViewById(R.id.wp_mychart_orgInfoView);
        orgIconView = view.findViewById(R.id.wp_mychart_orgIcon);
        orgNameView = view.findViewById(R.id.wp_mychart_orgName);

        Bundle args = getArguments();
        if (args != null) {
            refreshAlertsAndFeed = args.getBoolean(KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED);
            // Links opened as generic links never refresh the main page's alerts and feed.
            if (refreshAlertsAndFeed) {
                if (isGenericLink(args)) {
                    refreshAlertsAndFeed = false;
                }
            }
            String defaultTitle = args.getString(KEY_TITLE);
            updateTitle(defaultTitle);
        }

        // The options menu is requested only for CLOSE and FINISH_LATER.
        if (getButtonStyle() != ButtonStyle.NONE) {
            setHasOptionsMenu(true);
        }

        // After returning from the external browser, nothing is set up or loaded. onResume takes
        // the user home instead.
        if (!closeOnResume) {
            // Start processing
            setupWebView();
            if (webArgs != null) {
                startLoad();
            } else if (directUrlArgs != null) {
                // A direct URL uses its headers as the allowed list and is never sent as an SSO
                // POST.
                handleUrl(directUrlArgs.getUrl(), directUrlArgs.getHeaders(), false, null);
            }
        }

        // Always call onFragmentCreated, it is how the handler gets the fragment even during a directUrl load
        webViewManager.onFragmentCreated(this);

        // Once laid out, report scrolling of the web view to the navigation host
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = webView.getViewTreeObserver();
                // Runs once. The scroll listener is added after the first layout, when the view
                // tree observer is live.
                observer.removeOnGlobalLayoutListener(this);
                observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (getNavigationHost() == null) {
                            return;
                        }
                        // The back button is only ever hidden here. Scrolling back to the top does
                        // not show it again.
                        if (webView.getScrollY() > 0) {
                            getNavigationHost().setBackButtonVisible(false);
                        }
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Session cleanup runs only for session-backed pages. Direct-URL fragments have no webArgs
        // and skip it.
        if (webArgs != null) {
            WebSessionManager.stopSession();
            // Sessions without direct-URL support have their unlisted cookies cleared on detach.
            // Sessions with direct-URL support are touched instead, so they stay alive.
            if (webArgs != null && !WebSessionManager.supportsDirectUrl(webArgs.getUserContext())) {
                clearUnlistedCookies();
            } else if (webArgs != null) {
                WebSessionManager.touchSession(getContext(), webArgs.getUserContext(), webArgs.getPatientContext());
            }
        }

        webViewManager.onFragmentDestroyed(this);

        if (webViewClient != null) {
            webViewClient.cancelPageTimer();
            webViewClient = null;
        }

        if (reloadReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
            reloadReceiver = null;
        }

        // Release the web view reference
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wp_mychartweb_finishlater) {
            finishLater();
            return true;
        }

        if (item.getItemId() == R.id.wp_mychartweb_close) {
            logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        webViewManager.onFragmentPaused(this);

        // When the activity is finishing, a blank page is loaded instead of pausing, so the
        // current page stops running.
        if (webView != null) {
            if (getActivity() != null && getActivity().isFinishing()) {
                webView.loadUrl("about:blank");
            } else {
                webView.onPause();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webArgs != null) {
            FileUtil.onRequestPermissionsResultForFragment(requestCode, permissions, grantResults, this, webArgs.getUserContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
        webViewManager.onFragmentResumed(this);

        // Only session-backed pages return home after the external browser.
        if (closeOnResume && webArgs != null) {
            IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            if (homePageComponentAPI != null) {
                homePageComponentAPI.showHomepage(getContext());
            }
            if (getNavigationHost() != null) {
                getNavigationHost().setTitleResource(getId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (webChromeClient == null) {
            return;
        }

        // The request code is the chooser type's value, set in onChooserTypeSelected.
        FileChooserType fileChooserType = FileChooserType.fromValue(requestCode);
        if (fileChooserType != null && resultCode == Activity.RESULT_OK) {
            webChromeClient.handleFileChooserResult(fileChooserType, intent);
        } else {
            // An unknown request code or a result other than OK cancels the pending chooser, so
            // the page's request does not stay open.
            webChromeClient.cancelFileChooser();
        }
    }

    @Override
    public void onChooserTypeSelected(FileChooserType fileChooserType) {
        if (webChromeClient != null) {
            Intent intent = webChromeClient.createFileChooserIntent(fileChooserType);
            if (intent != null) {
                try {
                    // A failure to start the chooser cancels the pending chooser, so the page's
                    // request does not stay open.
                    startActivityForResult(intent, fileChooserType.getValue());
                } catch (Exception ignored) {
                    webChromeClient.cancelFileChooser();
                }
            }
        }
    }

    @Override
    public void onChooserCancelled() {
        if (webChromeClient != null) {
            webChromeClient.cancelFileChooser();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // refreshAlertsAndFeed is not saved here. onCreateView reads it again from the arguments.
        savedInstanceState.putParcelable(KEY_WEBVIEW_ARGS, webArgs);
        savedInstanceState.putBoolean(KEY_HIDE_BUTTON, hideButton);
        savedInstanceState.putBoolean(KEY_CLOSE_ON_RESUME, closeOnResume);
    }

    @Override
    public boolean canRefresh() {
        // Back navigation is handled by the page first
        handleBack();
        // The result of handleBack arrives asynchronously, so this reports true whatever the page
        // ends up doing.
        return true;
    }

    @Override
    public void onRefresh() {
        // Do nothing.
    }

    @Override
    public void onWindowClosed() {
        logout();
    }

    /**
     * Forwards to the navigation host if it supports it.
     **/
    @Override
    public void disableCloseButton() {
         if (getNavigationHost() instanceof ExtendedNavigationController) {
             ((ExtendedNavigationController)getNavigationHost()).resetNavigation();
         }
    }
}
