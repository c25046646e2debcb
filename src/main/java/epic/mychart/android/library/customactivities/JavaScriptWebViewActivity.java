/*
 * Runs a web-portal workflow inside an Android WebView: it first gets a signed-in URL, then drives
 * the page by injecting JavaScript. loadWebPage either uses an existing session request that
 * returns a redirect URL or falls back to fetchLoginToken. Both paths end in handleLoginToken,
 * which records baseUrl and allowed hosts and calls initWhenReady, and that leads to setupWebView,
 * which registers the bridge under the name "Android". Back, finish-later and close actions ask
 * the page about buttons through the bridge's findElement callback, then click one or fall through
 * a chain: popups, previous step, cancel workflow, then logout. The shared flags workflowStarted,
 * loggedOut, actionBusy, tokenRetry and ssoEnabled steer these paths. onCreate pauses the
 * background web sessions, and onDestroy resumes them and then clears or restarts the session.
 */
package epic.mychart.android.library.customactivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.BooleanResultListener;
import com.brivitra.patientengagement.core.mychartweb.FileDownloadArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartUrlResponse;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebRequests;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.messages.Message;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.WebViewUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.webapp.GetLoginTokenResponse;
import epic.mychart.android.library.webapp.JumpTokenHelper;
import epic.mychart.android.library.webapp.Parameter;
import epic.mychart.android.library.webapp.WebSessionHelper;
import epic.mychart.android.library.webapp.WebViewJsBridge;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class JavaScriptWebViewActivity extends TitledWebViewActivity
{

    @Override
    protected int getLayoutId() {
        return R.layout.wp_web_view_with_loader;
    }
    /**
     * Null until setupWebView runs. Only logoutAndFinish checks it for null; every probe method
     * here uses it directly, so they must run only after the web view is set up.
     */
    protected WebViewJsBridge webBridge;
    /**
     * Set on the first page load that reaches onPageLoaded's normal branch and cleared by
     * resetWorkflow. While false, back, finishLater and closeActivity call finish directly without
     * asking the page anything.
     */
    protected boolean workflowStarted = false;
    /**
     * Becomes true when handleUrlOverride sees a logout link. After that, the next unhandled link
     * or page load finishes the activity, and onWebPageStart stops arming the timeout.
     */
    protected boolean loggedOut = false;
    /**
     * Returned by isMenuEnabled. Only watchContinueLater changes it after startup, so outside
     * menuType 2 the menu stays enabled.
     */
    protected boolean optionsEnabled = true;

    //true while a download prompt is showing
    protected boolean downloading = false;
    //guards against overlapping back and finish actions
    protected final AtomicBoolean actionBusy = new AtomicBoolean(false);

    /**
     * Armed for 20 seconds at every page start and replaced each time. It is cancelled when a page
     * finishes loading and when the activity is destroyed.
     */
    private Timer timeoutTimer = null;
    /**
     * Non-null while a load is below 100 percent. The overlay appears only if the load is still
     * running one second after the timer is set, so quick loads never show it.
     */
    private Timer progressTimer = null;
    /**
     * Computed in loadWebPage. When true, logoutAndFinish skips the page logout and simply
     * finishes, and onDestroy restarts the helper session instead of clearing the web session.
     */
    private boolean ssoEnabled = false;

    /**
     * Looked up in setupViews, before setupWebView, because onWebProgress reads it without a null
     * check.
     */
    protected View loadingContainer;

    /**
     * Set once from the first navigable page. It keeps only the scheme and host joined by "://",
     * dropping path and query, and clearSession passes it on. It stays null if no navigable page
     * ever loaded.
     */
    private String loadedSiteUrl;

    /**
     * Starts as an empty object and is replaced only when a login-token response carries
     * organization info. setupWebView shows the name and logo only if shouldShowOrganization
     * allows it.
     */
    protected OrganizationInfo orgInfo = new OrganizationInfo();
    private TextView orgNameView;
    private ImageView orgIconView;
    private LinearLayout orgInfoLayout;

    /**
     * Asks the page whether a visible previous-step button exists. If one does, it clicks it; if
     * none does, it moves on to checkCancelWorkflow. The listener is set before the probe script
     * is posted so that the bridge's answer reaches this step.
     */
    protected void checkPreviousStep() {
        webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {
            @Override
            public void onElementFound() {
                // Returning false inside the jQuery each stops the loop after the first click, so
                // at most one button is pressed even if several are visible.
                runJavascript("javascript:(function(){" +
                    //close the window if the script fails
                    "try{$('.button.previousstep').filter(':visible').each(function(){"+
                    //skip buttons hidden by display:none
                    "if($(this).css('display')==='none'){return;}" +
                    "$(this).click();return false;" +
                    "});}catch(err){" +
                        "Android.closeWindow();" +
                    "}})()");
            }

            @Override
            public void onElementMissing() {
                checkCancelWorkflow();
            }
        });
        // The probe reports 1 as soon as one visible button is not display:none, and 0 otherwise.
        // Any exception, such as jQuery being absent, also reports 0 and is treated as a missing
        // button.
        runJavascript("javascript:(function(){" +
                "Android.findElement((function(){try{var n=0;$('.button.previousstep').filter(':visible').each(function(){if($(this).css('display')!=='none'){n=1;return;}});return n;}catch(err){return 0;}})());" +
                "})()");
    }

    /**
     * Next step after previous-step. It clicks the first cancel-workflow button if the count
     * script reports one; otherwise it ends the chain through onWorkflowFinished. Subclasses
     * change the page markup it looks for through the two script getters below.
     */
    protected void checkCancelWorkflow() {
        webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {
            @Override
            public void onElementFound() {
                runJavascript("javascript:(function(){" + getCancelWorkflowScript() + "})()");
            }

            @Override
            public void onElementMissing() {
                // Posted to the UI thread, as is the logout in checkContinueLater, because the
                // bridge may report from another thread and the logout touches the bridge and the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onWorkflowFinished();
                    }
                });
            }
        });
        runJavascript("javascript:(function(){" +
                "Android.findElement(" + getCancelWorkflowCountScript() + ");" +
                "})()");
    }

    /**
     * getElementsByClassName with two names matches elements that carry both classes. If none
     * exists, [0] is undefined, so .click throws and the catch closes the window.
     */
    protected String getCancelWorkflowScript() {
        return "try{document.getElementsByClassName('button cancelworkflow')[0].click();}"+
                "catch(err){Android.closeWindow();}";
    }

    /**
     * Passed straight to Android.findElement as the found/missing count. Override it together with
     * getCancelWorkflowScript so the probe and the click target the same element.
     */
    protected String getCancelWorkflowCountScript() {
        return "document.getElementsByClassName('button cancelworkflow').length";
    }

    /**
     * End of the back/cancel chain when the page has no cancel button. The default logs out and
     * finishes; subclasses can report a result first.
     */
    protected void onWorkflowFinished() {
        logoutAndFinish();
    }

    @Override
    protected void finishLater() {
        if(!workflowStarted) {
            finish();
        }
        else if(!actionBusy.getAndSet(true)) {
            checkContinueLater();
        }
    }
    /**
     * Read only by watchContinueLater for the menu state. checkContinueLater uses its own inline
     * count, so overriding this does not change what finishLater clicks.
     */
    protected String getContinueLaterScript() {
        return "document.getElementsByClassName('button continuelater').length";
    }

    /**
     * Clicks the first continue-later button so the page can save progress. When the page has
     * none, it logs out and finishes on the UI thread.
     */
    protected void checkContinueLater() {
        webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {
            @Override
            public void onElementFound() {
                runJavascript("javascript:(function(){" +
                        "try{document.getElementsByClassName('button continuelater')[0].click();}"+
                        "catch(err){Android.closeWindow();" +
                        "}})()");
            }

            @Override
            public void onElementMissing() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logoutAndFinish();
                    }
                });
            }
        });
        runJavascript("javascript:(function(){" +
                "Android.findElement(document.getElementsByClassName('button continuelater').length);" +
                "})()");
    }

    /**
     * Runs after each navigable page load, only for menuType 2. The menu is enabled when the page
     * has a continue-later button and disabled when it has none. refreshOptionsMenu is called only
     * when the flag actually changes, so repeated loads of the same state do not rebuild the menu.
     */
    protected void watchContinueLater() {
        if(menuType == 2) {
            webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {
                @Override
                public void onElementFound() {
                    if (!optionsEnabled) {
                        optionsEnabled = true;
                        refreshOptionsMenu();
                    }
                }

                @Override
                public void onElementMissing() {
                    if (optionsEnabled) {
                        optionsEnabled = false;
                        refreshOptionsMenu();
                    }
                }
            });
            runJavascript("javascript:(function(){Android.findElement(" + getContinueLaterScript() + ");})()");
        }
    }

    protected void refreshOptionsMenu() {
        // Makes the system rebuild the menu, which reads isMenuEnabled and therefore
        // optionsEnabled.
        invalidateOptionsMenu();
    }

    /**
     * Counts elements of class Popup. If there are any, it clicks every visible lightbox overlay
     * and stops there. If there are none, it continues to checkPreviousStep. Unlike the missing
     * branch, the found branch does not continue the chain.
     */
    protected void checkPopups() {
        webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {
            @Override
            public void onElementFound() {
                runJavascript("javascript:(function(){try{$(\".lightbox_overlay:visible\").each(function(index){$(this).click();});}catch(err){Android.closeWindow();}})()");
            }

            @Override
            public void onElementMissing() {
                checkPreviousStep();
            }
        });
        runJavascript("javascript:(function(){Android.findElement(document.getElementsByClassName('Popup').length);})()");
    }
    /**
     * Every script goes through here. The loadUrl call is posted to the UI thread, and actionBusy
     * is cleared even when webView is null, so a lost script never leaves back or finish blocked.
     * A plain http URL passed in, as onUrlRequested does, navigates instead of running script.
     */
    protected void runJavascript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView != null) {
                    webView.loadUrl(script);
                }
                actionBusy.set(false);
            }
        });
    }

    /**
     * Offers a download only when the URL parses and its host equals baseUrl's host, compared
     * without regard to case. Null URLs, hostless URLs and other hosts are ignored without a
     * prompt. Yes enqueues the request with the system DownloadManager and shows a toast, No calls
     * onDownloadDeclined, and either choice or a cancel ends in the dismiss listener.
     */
    protected DownloadListener createDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, final String userAgent, String contentDisposition, final String mimetype, long contentLength) {
                if (url == null) {
                    return;
                }

                final Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }
                String downloadHost = uri.getHost();
                if (StringUtil.isNullOrEmpty(downloadHost)) {
                    return;
                }

                // For example, a download from host "files.h" while baseUrl's host is "portal.h"
                // returns here, and nothing is shown.
                String myChartHost = Uri.parse(baseUrl).getHost();
                if (!downloadHost.equalsIgnoreCase(myChartHost)) {
                    return;
                }

                // Set before the dialog appears so that onWebError skips errors the WebView
                // reports for the download navigation while the prompt is open. The dismiss
                // listener clears it after any choice.
                downloading = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(JavaScriptWebViewActivity.this);
                final FileDownloadArgs fileDownloadArgs = new FileDownloadArgs(uri, userAgent, contentDisposition, mimetype, contentLength);
                // Captured when the prompt is built, so the download request uses the organization
                // context current at that moment rather than at the tap.
                final OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
                builder.setMessage(getString(R.string.wp_webview_download_prompt))
                        .setPositiveButton(getString(R.string.wp_generic_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DownloadManager.Request request = fileDownloadArgs.createDownloadRequest(JavaScriptWebViewActivity.this, organizationContext);
                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.enqueue(request);
                                Toast.makeText(JavaScriptWebViewActivity.this, getString(R.string.wp_webview_downloading_toast), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(getString(R.string.wp_generic_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onDownloadDeclined();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                downloading = false;
                            }
                        });
                builder.show();
            }
        };
    }

    protected void loadWebPageWithSso(String url, List<Parameter> parameters, boolean forceLogin, boolean allowSso, String ssoPostData) {
        // Uses the current local user's index as the patient context and passes the caller's SSO
        // choice and post data.
        loadWebPage(url, parameters, forceLogin, getCurrentIndex(), allowSso, ssoPostData);
    }

    protected void loadUrlWithParams(String url, List<Parameter> parameters, boolean forceLogin) {
        loadUrlWithFlags(url, parameters, forceLogin, getCurrentIndex());
    }

    protected void loadUrlWithFlags(String url, List<Parameter> parameters, boolean forceLogin, int contextIndex) {
        // Always turns SSO off and passes an empty SSO post body.
        loadWebPage(url, parameters, forceLogin, contextIndex, false, "");
    }

    protected int getCurrentIndex() {
        // Also decides whether shouldAutoLogin may reuse a session and which user index the helper
        // session is paused and restarted for.
        return Session.getLocalUserIndex();
    }

    /**
     * Holds one load request's arguments from the moment the session is ready until
     * fetchLoginToken sends them.
     */
    private class WebViewParams {
        private String url;
        private List<Parameter> params;
        private boolean forceLogin;
        private int contextIndex;
        private boolean allowSso;
        private String ssoData;

        public WebViewParams(String url, List<Parameter> params, boolean forceLogin, int contextIndex, boolean allowSso, String ssoData) {
            this.url = url;
            this.params = params;
            this.forceLogin = forceLogin;
            this.contextIndex = contextIndex;
            this.allowSso = allowSso;
            this.ssoData = ssoData;
        }

        public boolean isForceLogin() {
            return forceLogin;
        }

        public String getUrl() {
            return url;
        }

        public String getSsoData() {
            return ssoData;
        }

        public List<Parameter> getParams() {
            return params;
        }

        public int getContextIndex() {
            return contextIndex;
        }

        public boolean isAllowSso() {
            return allowSso;
        }
    }

    /**
     * Cleared at the start of each loadWebPage and again once a token request has been sent. A
     * later fetchLoginToken with nothing pending shows an error and finishes, so each request can
     * fetch a token at most once.
     */
    private WebViewParams pendingParams;

    /**
     * Waits for the background session, then picks a path. If shouldAutoLogin and ssoEnabled both
     * hold, it first asks the session service for a redirect URL; otherwise, or when that yields a
     * blank URL, an error, or no request, it falls back to a login token. The success flag of the
     * wait is not read, so both outcomes proceed.
     */
    protected void loadWebPage(final String url, final List<Parameter> params, final boolean forceLogin, final int contextIndex, final boolean allowSso, final String ssoPostData) {
        pendingParams = null;
        WebSessionManager.awaitSessionReady(new WebSessionManager.WebSessionCallback() {
            @Override
            public void onComplete(boolean success) {
                pendingParams = new WebViewParams(url, params, forceLogin, contextIndex, allowSso, ssoPostData);
                // This does not check the patient index. ssoEnabled can therefore be true while
                // the load still falls back to a login token, and it still changes how logout and
                // onDestroy behave.
                ssoEnabled = !allowSso && WebSessionHelper.isSessionActive();
                if(shouldAutoLogin(allowSso) && ssoEnabled) {

                    // attempting to log in via MyChartWebSessionManager
                    UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
                    PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getPatientAccess(contextIndex));

                    // Stays null rather than empty when no parameters were given. Each local
                    // Parameter is copied into the core library's Parameter by name and value.
                    ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> args = null;
                    if (params != null) {
                        args = new ArrayList<>();
                        for (Parameter param : params) {
                            args.add( new com.brivitra.patientengagement.core.mychartweb.Parameter(param.getName(), param.getValue()));
                        }
                    }
                    MyChartWebArgs myChartWebArgs = new MyChartWebArgs(userContext, patientContext, url, args);
                    ServiceRequest<MyChartUrlResponse> request = MyChartWebRequests.buildSessionRequest(myChartWebArgs);
                    if(request != null) {
                        request.setCompleteListener(new WebServiceCallback<MyChartUrlResponse>() {
                            @Override
                            public void onWebServiceComplete(MyChartUrlResponse response) {
                                if(StringUtils.isBlankText(response.getRedirectUrl())) {
                                    //no url from the mobile session, fall back to a login token
                                    fetchLoginToken();
                                }
                                else {
                                    // Allows one retry: if this redirect later lands on a login
                                    // page, handleErrorUri fetches a fresh login token instead of
                                    // giving up.
                                    tokenRetry = true;
                                    // A session redirect carries no SSO post body and no
                                    // organization info, so orgInfo keeps whatever it held before.
                                    handleLoginToken(response.getRedirectUrl(), response.getAllowedHosts(), false, "", null);
                                }
                            }
                        });
                        request.setErrorListener(new WebServiceErrorListener() {
                            @Override
                            public void onWebServiceError(WebServiceException e) {
                                fetchLoginToken();
                            }
                        });
                        request.run();

                    }
                    else {
                        fetchLoginToken();
                    }
                }
                else {
                    fetchLoginToken();
                }
            }
        });

    }

    /**
     * All four conditions must hold: SSO not requested, both session holders active, and the
     * helper's patient index equal to the current one. For example, helper index 1 with current
     * index 0 returns false and forces a new login token.
     */
    private boolean shouldAutoLogin(boolean allowSso) {
        if(allowSso) return false;

        if(!WebSessionHelper.isSessionActive()) {
            return false;
        }
        if(! WebSessionManager.isSessionActive()) {
            return false;
        }

        int patientIndex = WebSessionHelper.getPatientIndex();

        //only reuse the session for the same patient
        return patientIndex == getCurrentIndex() ;
    }

    protected boolean shouldUseDownloadListener() {
        // Subclasses return false to skip installing the download listener and to leave the
        // bridge's download flag unset.
        return true;
    }

    private void clearSession() {
        // Clears the session for loadedSiteUrl; it runs only from onDestroy when ssoEnabled is
        // false.
        WebViewUtil.clearWebSession(loadedSiteUrl, true);
    }

    @Override
    protected void onWebProgress(WebView webView, int progress) {
        if(progress == 100) {
            if(progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if(loadingContainer.getVisibility() == View.VISIBLE) {
                loadingContainer.setVisibility(View.GONE);
                setWebViewVisible(true);
            }
            webView.setClickable(true);
        }
        else if(progressTimer == null) {
            webView.setClickable(false);
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setWebViewVisible(false);
                            loadingContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * evaluateJavascript hands back the JSON form of the result, so a returned string true arrives
     * as "\"true\"" and an undefined result does not match. The page's jQuery event data shows
     * whether a mobile_back handler is bound. If it is, that event is triggered; if not, native
     * history and the button chain are used.
     */
    private void handleJsBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("(function(){if($._data(window, \"events\") && $._data(window, \"events\")['mobile_back']) {return \"true\"}})();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String hasEvent) {
                        if(!StringUtil.isNullOrEmpty(hasEvent) && hasEvent.equals("\"true\"")) {
                            //webview overrides back behavior, use javascript callback
                            runJavascript("javascript:(function(){$afe.jq(window).trigger(\"mobile_back\");})()");

                        }
                        else {
                            goBackOrCheck();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(!workflowStarted) {
            finish();
        }
        else if(!actionBusy.getAndSet(true)) {
            handleJsBack();
        }
    }

    /**
     * Uses WebView history first and releases actionBusy itself because no script is posted on
     * that path. Only with no history does it ask the page for a previous-step button, which may
     * lead on to cancel and logout.
     */
    protected void goBackOrCheck() {
        if(webView.canGoBack()) {
            webView.goBack();
            actionBusy.set(false);
        }
        else {
            checkPreviousStep();
        }
    }

    /**
     * Called when the user chose not to download a file the page offered; the page stays as it is.
     */
    protected void onDownloadDeclined() {
    }

    @Override
    protected void showServerError() {
        Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        logoutAndFinish();
    }

    @Override
    protected void onWebError(WebView view, int errorCode, String description, String failingUrl) {
        //errors reported while a download is in progress are ignored
        if(downloading) {
            String errorMsg = "ReceivedError called while downloading:"+description;
        }
        else {
            //host lookup failed
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                showNetworkError(true, new ServiceError(), false);
            } else {
                showServerError();
            }
        }
    }

    @Override
    protected void onWebHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        showServerError();
    }

    /**
     * Maps success to RESULT_OK and failure to RESULT_CANCELED, and attaches data only when it is
     * non-null.
     */
    protected void setWorkflowResult(boolean success, Intent data) {
        int resultCode = (success ? RESULT_OK : RESULT_CANCELED);
        if (data == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: the manager session is resumed. Without SSO, the page's web session is
        // cleared; with SSO, the helper session restarts for the current index so it can be
        // reused.
        super.onDestroy();
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        WebSessionManager.resumeSession();
        if(!ssoEnabled) {
            clearSession();
        }
        else {
            WebSessionHelper.startSession(getApplicationContext(), getCurrentIndex());
        }
    }
    @Override
    protected void onResume() {
        // The flag is cleared before super.onResume runs, so the superclass sees it as false.
        if(DeviceUtils.isInitialized()) {
            DeviceUtils.setInitialized(false);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both background sessions are halted before super.onCreate, so any loading the superclass
        // starts runs with them paused; onDestroy resumes them.
        WebSessionManager.stopSession();
        WebSessionHelper.pauseSession(this, getCurrentIndex());
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a timeout timer.  If this timer runs down, showServerError() will be called.
     */
    @Override
    protected void onWebPageStart(WebView view, String url, Bitmap favicon)
    {
        // After a logout link no timer is armed, because the next page load finishes the activity
        // anyway.
        if (!loggedOut){
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            // Replacing the timer on each start means only the latest navigation can time out.
            // After 20000 ms it calls super.showServerError, bypassing this class's logout.
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaScriptWebViewActivity.super.showServerError();
                        }
                    });
                }
            }, 20000);
        }

    }

    /**
     * Called when a link is clicked. Tracks logout links and moworkflow parameters.
     *
     * @param url - URL of link that was clicked.
     * @return True if the link was handled, false otherwise.
     */
    @Override
    protected boolean handleUrlOverride(WebView view, String url){
        // Login redirects are checked first so they can trigger a token retry before anything else
        // sees them. Links still unhandled either finish the activity after a logout or get logout
        // and moworkflow tracking, and they return false so the WebView loads them.
        boolean handled = handleErrorUri(url);
        if(!handled) {
            handled = super.handleUrlOverride(view, url);
        }
        if(!handled) {
            if (loggedOut) {
                finish();
            }
            else {
                loggedOut = isLogoutUri(url);
                handleMoWorkflow(url);
            }
        }

        return handled;
    }

    @SuppressLint("NewApi")
    protected void setWebViewVisible(boolean visible) {
        // The view is always made visible. The argument only chooses full or half opacity, so "not
        // visible" means dimmed behind the overlay.
        if(webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        webView.setAlpha(visible ? 1F : 0.5F);
    }

    @Override
    protected void onPageLoaded(WebView webview, String url)
    {
        // The page finished, so the pending timeout is dropped. A blank URL goes to
        // super.showServerError without logout; after a logout the view is hidden and the activity
        // closes.
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        //sanity check
        if(StringUtils.isBlankText(url)) {
            super.showServerError();
        }
        else if(loggedOut)
        {
            webView.setVisibility(View.GONE);
            finish();
        }
        else
        {
            if (!workflowStarted)
            {
                workflowStarted = true;
            }
            didLoadOnce = true;
            // A page isNavigablePage rejects counts as a server error and logs out. A good page
            // refreshes the continue-later menu state and, only the first time, records the site
            // URL.
            if(!isNavigablePage(url)) {
                showServerError();
            }
            else {
                watchContinueLater();
                if (StringUtil.isNullOrEmpty(loadedSiteUrl)) {
                    Uri uri = Uri.parse(url);
                    loadedSiteUrl = uri.getScheme() + "://" + uri.getHost();
                }
            }
        }
    }
    protected void setWorkflowResultCode(boolean success)
    {
        // Same as setWorkflowResult with no result intent attached.
        setWorkflowResult(success, null);
    }

    @Override
    protected boolean openPdf(Uri uri) {
        // Only mode=custsvc, in any letter case, is taken over to open message composition. Any
        // other mode, or no mode, goes to the superclass.
        if (uri.getQueryParameterNames().contains("mode") && uri.getQueryParameter("mode") != null){
            String mode = uri.getQueryParameter("mode");
            switch (mode.toLowerCase()) {
                case "custsvc":
                    return openComposeMessage(uri);
            }
        }

        return super.openPdf(uri);
    }

    private boolean openComposeMessage(Uri uri) {
        // URLDecoder turns '+' characters into spaces, so they are restored after decoding
        String encodedMessageInfo = uri.getQueryParameter("messageinfo");
        Intent composeMessageIntent = null;
        if (!StringUtils.isBlankText(encodedMessageInfo)){
            String messageInfo = "";
            try {
                messageInfo = URLDecoder.decode(encodedMessageInfo, "UTF-8");
                messageInfo = messageInfo.replace(' ', '+');
            }catch(UnsupportedEncodingException ignored) {
            }

            composeMessageIntent = ComposeActivity.createIntentForCustomerService(this, messageInfo);
        }

        // An absent or blank messageinfo, or a null intent from the customer-service factory,
        // falls back to a plain customer-service compose. The method always returns true, so the
        // caller treats the link as handled.
        if (composeMessageIntent == null){
            composeMessageIntent = ComposeActivity.createIntentForType(this, Message.MessageType.kMessageTypeCustomerService);
        }
        startActivity(composeMessageIntent);

        return true;
    }

    //Called when a workflow completes; subclasses may override.
    protected void resetWorkflow(Uri uri){
        // While false, back, finishLater and closeActivity close directly; the next page load
        // through onPageLoaded sets it true again.
        workflowStarted = false;
    }

    protected boolean addAllowedHost(String host) {
        // Blank hosts are rejected with false. Others are lower-cased with Locale.US and appended
        // without a duplicate check, creating the list on first use.
        if(StringUtils.isBlankText(host)) return false;
        if(allowedHosts == null) {
            allowedHosts = new ArrayList<>();
        }
        allowedHosts.add(host.toLowerCase(Locale.US));
        return true;
    }

    protected void onWorkflowCompleteAndClose(Uri uri){
        // Called for moworkflow=completeandclose; the default logs out and finishes.
        logoutAndFinish();
    }

    /**
     * Replaces baseUrl with the redirect URL and adds its host plus any listed hosts to
     * allowedHosts. postData is stored only for SSO posts. An empty URL ends in showServerError;
     * otherwise setup waits for the session through initWhenReady.
     */
    protected void handleLoginToken(final String url, final List<String> allowedHosts, final boolean ssoPost, final String postData, final OrganizationInfo responseOrgInfo) {
        if(responseOrgInfo != null) {
            orgInfo = responseOrgInfo;
        }
        if(allowedHosts != null) {
            for(String allowedHost: allowedHosts) {
                addAllowedHost(allowedHost);
            }
        }
        baseUrl = url;
        addAllowedHost(Uri.parse(url).getHost());

        if(ssoPost) {
            this.postData = postData;
        }

        if (!StringUtil.isNullOrEmpty(baseUrl)) {
            initWhenReady();
        }
        else {
            showServerError();
        }
    }

    /**
     * Set true only after a session redirect and cleared whenever a token is fetched or a retry is
     * spent, so a login redirect gets at most one fresh token.
     */
    private boolean tokenRetry;

    private void fetchLoginToken() {
        // Nothing to retry with, because the request was already sent or never set, so the
        // activity gives up.
        if(pendingParams == null) {
            Toast.makeText(JavaScriptWebViewActivity.this, getResources().getString(R.string.wp_generic_servererror), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tokenRetry = false;
        try {
            // On success, the XML body is parsed with GetMyChartLoginTokenResponse as the root and
            // handed to handleLoginToken with its SSO post data and organization info. Failures go
            // to handleServiceError.
            JumpTokenHelper.requestLoginToken(null, pendingParams.getUrl(), pendingParams.getParams(), pendingParams.isForceLogin(), pendingParams.getContextIndex(), new JumpTokenHelper.TokenRequestCallback() {
                @Override
                public void onTokenReceived(String responseXml, boolean isExternal) {
                    GetLoginTokenResponse response = XmlParserUtil.parseObject(responseXml, "GetMyChartLoginTokenResponse", GetLoginTokenResponse.class);
                    handleLoginToken(response.getRedirectUrl(), response.getAllowedHosts(), response.isSsoPost(), response.getUriEncodedSsoPostData(), response.getOrganizationInfo());
                }

                @Override
                public void onTokenRequestFailed(ServiceError error)
                {
                    handleServiceError(error, true);
                }
            }, pendingParams.isAllowSso(), pendingParams.getSsoData());

            // Reached only if the call did not throw. The request is consumed, so a later login
            // redirect cannot send it again.
            pendingParams = null;
        }
        catch (IOException e) {
            // An IOException thrown while starting the request is wrapped in a ServiceError and
            // handled like a failed token request.
            ServiceError serviceError = new ServiceError();
            serviceError.setException(e);
            handleServiceError(serviceError, true);
        }
    }

    @Override
    protected void closeActivity()
    {
        // Unlike onBackPressed, this takes no actionBusy guard and skips the button chain, going
        // straight to logout once a workflow has started.
        if(!workflowStarted)
        {
            finish();
        }
        else
        {
            logoutAndFinish();
        }
    }

    protected void logoutAndFinish()
    {
        // closeWindow from the page finishes the activity. getUriPath returns a path that is
        // appended to baseUrl's scheme and host and loaded as a normal URL.
        if(webBridge != null) {
            webBridge.setNavigationListener(new WebViewJsBridge.WebViewNavigationListener() {
                @Override
                public void onCloseRequested() {
                    finish();
                }

                @Override
                public void onUrlRequested(String url) {
                    Uri uri = Uri.parse(baseUrl);
                    runJavascript(uri.getScheme()+"://"+uri.getHost()+url);
                }
            });
        }
        // Without SSO, the page builds the logout link with its own makeLink, and the bridge is
        // asked to navigate to it. If the first makeLink call throws, the catch closes the window.
        // With SSO, the activity finishes without logging out so the session stays reusable.
        if(!ssoEnabled) {
            String landing = "Home/Logout?skipCommunityLogout=1";
            runJavascript("javascript:(function(){" +
                    "try{makeLink('" + landing + "');}" +
                    "catch(err){Android.closeWindow();}" +
                    "Android.getUriPath(makeLink('" + landing + "'));" +
                    "})()");
        }
        else {
            finish();
        }
    }

    @Override
    protected boolean isMenuEnabled() {
        return this.optionsEnabled;
    }


    /**
     * Handles the moworkflow query parameter of the given URL.
     * @param url
     */
    protected void handleMoWorkflow(String url)
    {
        Uri uri = Uri.parse(url);
        // Matching ignores case: "complete" resets the workflow and "completeandclose" hands off
        // to onWorkflowCompleteAndClose. Other values do not change state.
        if (uri.getQueryParameterNames().contains("moworkflow"))
        {
            String moworkflow = uri.getQueryParameter("moworkflow");
            if (moworkflow.equalsIgnoreCase("complete"))
            {
                resetWorkflow(uri);
            }
            else if (moworkflow.equalsIgnoreCase("completeandclose"))
            {
                onWorkflowCompleteAndClose(uri);
            }
            else if (moworkflow.equalsIgnoreCase("start"))
            {
                uri.toString();
            }
        }
    }


    /**
     * Checks whether the given URL is a provider bio url, and if so, opens the bio in a MyChartWebViewFragment.
     * @param url The URL to check.
     * @return True if the bio was opened, false otherwise.
     */
    protected boolean handleProviderBioUrl(String url){
        Uri uri = Uri.parse(url);
        if (uri != null){
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))){
                // The value must be exactly "true". That parameter is removed before the URL is
                // used, and the fragment gets the current allowedHosts and baseUrl's host. When
                // the link should open in a browser, false is returned so the caller handles it.
                if ("true".equals(uri.getQueryParameter("providerbio"))){
                    Uri fullBioUrl = WebViewUtil.removeQueryParameter(uri, "providerbio", "true");
                    String fullBioUrlString = fullBioUrl.toString();

                    if (!shouldOpenInBrowser(fullBioUrlString)){
                        MyChartWebViewFragment fragment = MyChartWebViewFragment.createForDirectUrl(new DirectUrlArgs(fullBioUrlString, allowedHosts, WebUtil.getHost(baseUrl)));
                        startActivity(ComponentActivity.createIntent(getBaseContext(), fragment));
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Determines whether the url starting a logout process
     * @param url the url to be checked
     * @return true if it is logout link, false o/w
     */
    protected boolean isLogoutUri(String url){
        Uri uri = Uri.parse(url);
        String lastPathSegment = uri.getLastPathSegment();

        // A URL with no path segment is never a logout, even if its query contains action=logout.
        // Otherwise a last segment of bye.asp in any case, or "action=logout" anywhere in the
        // lower-cased URL, counts.
        if (StringUtil.isNullOrEmpty(lastPathSegment)){
            return false;
        }

        if (lastPathSegment.equalsIgnoreCase("bye.asp")){
            return true;
        }

        if (StringUtil.toLowerCase(url).contains("action=logout")){
            return true;
        }

        return false;
    }

    protected boolean isNavigablePage(String url) {
        Uri uri = Uri.parse(url);
        String lastPathSegment = uri.getLastPathSegment();
        // For example, inside.asp?mode=Error,detail is rejected because the first comma part is
        // "Error". default.asp with neither mode nor action, and err.asp, are also rejected. A URL
        // with no path segment is accepted.
        if(StringUtil.isNullOrEmpty(lastPathSegment)) {
            return true;
        }
        String mode = uri.getQueryParameter("mode");
        String action = uri.getQueryParameter("action");

        if(lastPathSegment.equalsIgnoreCase("err.asp")) {
            return false;
        }
        if(lastPathSegment.equalsIgnoreCase("default.asp") && mode == null && action == null) {
            return false;
        }
        if(lastPathSegment.equalsIgnoreCase("inside.asp")) {
            if(mode != null) {
                String[] parts = mode.split(",");
                if(parts.length > 0 && parts[0].equalsIgnoreCase("error")) {
                    return false;
                }
            }
        }
        return true;
    }

    //login pages reached without a token
    private boolean isLoginUri(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if(StringUtil.isNullOrEmpty(lastPathSegment)) {
            return false;
        }
        // True only for a last segment of "login" with no logout action and a blank token; for
        // example, login?action=logout gives false.
        String token = uri.getQueryParameter("token");
        String action = uri.getQueryParameter("action");
        return lastPathSegment.equalsIgnoreCase("login") &&
                !"logout".equalsIgnoreCase(action) &&
                StringUtils.isBlankText(token);
    }
    private boolean isDefaultAspUri(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if(StringUtil.isNullOrEmpty(lastPathSegment)) {
            return false;
        }
        String token = uri.getQueryParameter("token");
        String action = uri.getQueryParameter("action");
        // Same test as isLoginUri, with the last segment default.asp instead of login.
        return lastPathSegment.equalsIgnoreCase("default.asp") &&
                !"logout".equalsIgnoreCase(action) &&
                StringUtils.isBlankText(token);
    }
    private boolean isLoginRedirect(Uri uri) {
        // Login and default.asp pages count only on baseUrl's host. An ErrorDuringLogin status
        // counts on any host.
        if(baseUrl != null) {
            Uri baseUriObj = Uri.parse(baseUrl);

            if(baseUriObj != null && baseUriObj.getHost().equalsIgnoreCase(uri.getHost())) {
                if (isLoginUri(uri)) {
                    return true;
                }
                if (isDefaultAspUri(uri)) {
                    return true;
                }
            }
        }
        if (hasErrorStatus(uri)) {
            return true;
        }
        return false;
    }

    private boolean hasErrorStatus(Uri uri) {
        // Every repeated status value is checked; for example, status=ok&status=errorduringlogin
        // returns true because the comparison ignores case.
        List<String> statusParams = uri.getQueryParameters("status");
        if(statusParams == null) {
            return false;
        }
        for(String statusParam: statusParams) {
            if(!StringUtils.isBlankText(statusParam)) {
                if ("ErrorDuringLogin".equalsIgnoreCase(statusParam)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean handleErrorUri(String url) {
        Uri uri = Uri.parse(url);
        if(uri != null) { // check if we got redirected to a login page
            String scheme = uri.getScheme();
            // Only http and https links are checked. A login redirect either retries with a new
            // token once or shows an error and finishes, and returns true either way so the
            // WebView does not load the login page.
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                if (isLoginRedirect(uri)) {
                    if(tokenRetry) {
                        tokenRetry = false;
                        fetchLoginToken(); //try again with a new login token
                    }
                    else {
                        Toast.makeText(JavaScriptWebViewActivity.this, getResources().getString(R.string.wp_generic_servererror), Toast.LENGTH_SHORT).show();
                        finish(); //give up
                    }

                    return true;
                }
            }
        }
        return false;
    }

    //Sets up the web view once the web session is ready
    protected final void initWhenReady() {
        // setupWebView runs after the wait whether or not the session became ready, because the
        // success flag is not read.
        WebSessionManager.awaitSessionReady(new WebSessionManager.WebSessionCallback() {
            @Override
            public void onComplete(boolean success)
            {
                setupWebView();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @SuppressLint("AddJavascriptInterface")
    protected void setupWebView() {
        // The superclass view setup runs only here, once a URL is known. Organization name and
        // logo are shown when orgInfo allows it.
        super.setupViews();
        orgInfoLayout = findViewById(R.id.webview_orgInfoView);
        orgIconView = findViewById(R.id.webview_orgIconView);
        orgNameView = findViewById(R.id.webview_orgNameView);
        if(orgInfo.shouldShowOrganization()) {
            orgInfoLayout.setVisibility(View.VISIBLE);
            CommunityUtil.loadOrganizationLogo(this, orgInfo, orgIconView);
            orgNameView.setText(orgInfo.getOrganizationName());
        }


        // Used only when no hosts were collected; it then allows just baseUrl's host.
        if(allowedHosts == null) {
            Uri baseUriObj = Uri.parse(baseUrl);
            if(baseUriObj != null) {
                String baseHost = baseUriObj.getHost();
                if(!StringUtil.isNullOrEmpty(baseHost)) {
                    allowedHosts = new ArrayList<>();
                    allowedHosts.add(baseHost);
                }
            }
        }

        // The download listener and the bridge's download flag are set together so the page and
        // the native prompt agree.
        webBridge = new WebViewJsBridge(this);
        if (shouldUseDownloadListener()) {
            webView.setDownloadListener(createDownloadListener());
            webBridge.setDownloadEnabled(true);
        }
        webBridge.setDigitalWalletListener(new BooleanResultListener()
        {
            @Override
            public void onResult(boolean enabled) {
                if(enabled){
                    enableDigitalWallets();
                }
                else {
                    disableDigitalWallets();
                }
            }
        });

        // Every injected script here calls Android.findElement, Android.closeWindow or
        // Android.getUriPath, so this name must match them.
        webView.addJavascriptInterface(webBridge, "Android");
    }

    /**
     * super.setupViews is not called here. setupWebView calls it later, once the web session is
     * ready and the page's URL is known (else handleLoginToken calls initWhenReady once it is).
     */
    @Override
    protected void setupViews() {
        // Taken here rather than in setupWebView so that onWebProgress can toggle the overlay
        // while the session is still being prepared.
        loadingContainer = findViewById(R.id.Loading_Container);
        if (!StringUtil.isNullOrEmpty(baseUrl)) {
            initWhenReady();
        }
    }

    /**
     * The entry is pushed only if the page's payments list exists; otherwise nothing happens, and
     * errors are caught inside the page. The bridge's digital-wallet listener chooses between this
     * and the false variant.
     */
    protected void enableDigitalWallets(){
        //Reports digital wallet support to the web page
        runJavascript("javascript:(function(){try {" +
                "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
                "$$WP.Payments.MobileSupportedDigitalWallets" +
                ".push({digitalWallet: 2, isSupported: true});" +
                "}" +
                "} catch(err) { return String(err); }" +
                "})()");
    }

    /**
     * Same script as enableDigitalWallets with isSupported false, so the page can tell the native
     * side answered.
     */
    protected void disableDigitalWallets(){
        //Reports missing digital wallet support to the web page
        runJavascript("javascript:(function(){try {" +
                "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
                "$$WP.Payments.MobileSupportedDigitalWallets" +
                ".push({digitalWallet: 2, isSupported: false});" +
                "}" +
                "} catch(err) { return String(err); }" +
                "})()");
    }


    @Override
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        super.onAppBarOffsetChanged(appBarLayout, verticalOffset);

        // The bottom margin is the app bar's measured height plus its offset, which is zero or
        // negative while the bar scrolls away. For example, height 168 with offset 0 gives a
        // margin of 168, and offset -168 gives 0.
        RelativeLayout container = findViewById(R.id.wp_web_view_container);
        if (container != null && appBarLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.setMargins(0, 0, 0, appBarLayout.getMeasuredHeight() + verticalOffset);
            container.requestLayout();
        }
    }
}
