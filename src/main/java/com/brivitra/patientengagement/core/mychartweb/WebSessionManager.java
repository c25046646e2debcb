package com.brivitra.patientengagement.core.mychartweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manager for handling interactions with a MyChart WebSession via a WebService.
 */
public class WebSessionManager {

    /**
     * Created on first use and replaced only by clearCookiesAndLogout. getInstance is not
     * synchronized, so it is expected to be reached from one thread.
     */
    private static WebSessionManager instance;
    private UserContext userContext = null;
    private PatientContext patientContext = null;
    
    private WebView webView;
    private WeakReference<Context> contextRef;
    private String logoutUrl;

    /**
     * Non-null exactly while an event is being processed. At most one event runs at a time, and
     * the rest wait in eventQueue in arrival order.
     */
    private WebSessionEvent currentEvent = null;
    private LinkedList<WebSessionEvent> eventQueue = new LinkedList<>();
    /**
     * Held weakly, so a waiter whose owner has been collected is dropped without being called.
     */
    private List<WeakReference<WebSessionCallback>> waiters = new ArrayList<>();
    /**
     * Ensures at most one waiterTimeoutTask is pending. It is cleared whenever an event finishes
     * or the session resets.
     */
    private boolean callbackScheduled = false;
    private boolean stopped = false;
    /**
     * Nothing in this class sets it back to false. Only the fresh instance made by
     * clearCookiesAndLogout starts with it clear.
     */
    private AtomicBoolean shutdownRequested = new AtomicBoolean(false);
    private boolean clearingCookies = false;
    /**
     * 30 * 1000 = 30 000 ms of quiet before the keep-alive check runs.
     */
    private static long sessionTimeoutMillis = 30 * 1000;

    private static boolean directUrlCacheDisabled;

    private Handler handler;
    /**
     * Fires on the handler's thread after sessionTimeoutMillis. It goes through the event queue
     * rather than loading directly, so it never overlaps a running event.
     */
    private Runnable sessionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Context context = contextRef.get();
            User2 caregiver = userContext != null ? userContext.getCaregiver() : null;
            if(caregiver == null) {
                // No-op if this task somehow runs after logging out
                return;
            }

            // Queue it up as an event to keep things sequential
            if(context != null && isSessionActive() && caregiver.isAuthenticated()) {
                enqueueEvent(context,
                        WebSessionEvent.createKeepAliveEvent(userContext, patientContext));
            }
        }
    };

    /**
     * Reached only when an idle wait with a timeout is not satisfied within 2000 ms. Waiters are
     * then released with success true, even though the queue was discarded.
     */
    private Runnable waiterTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Time's up.  Notify any waiters, and reset to clear the event queue.
            resetSessionLocked();
        }
    };

    //region Constructors

    private WebSessionManager() {
        // A Handler built without a Looper binds to the calling thread's Looper. The first
        // getInstance must therefore run on a thread that has one, and every posted task runs on
        // that thread.
        handler = new Handler();
    }

    //endregion

    //region Public Static API

    /**
     * Get the singleton instance of this class.
     */
    private static WebSessionManager getInstance() {
        if (instance == null) {
            instance = new WebSessionManager();
        }
        return instance;
    }

    /**
     * Get the PatientContext that is associated with the current active session.
     */
    public static PatientContext getPatientContext() {
        return WebSessionManager.getInstance().patientContext;
    }

    /**
     * Get the UserContext that is associated with the current active session.
     */
    public static UserContext getUserContext() {
        return WebSessionManager.getInstance().userContext;
    }

    /**
     * Returns true if the web session is stopped.
     * @return boolean
     */
    public static boolean isStopped() {
        return getInstance().stopped;
    }

    /**
     * Returns true if the web session is active.
     * @return boolean
     */
    public static boolean isSessionActive() {
        // Active means a user context has been set by setActiveContext. It becomes true only after
        // an init load succeeds.
        return getInstance().userContext != null;
    }

    //endregion

    //region Public API

    //region Session Control

    /**
     * Given a UserContext and PatientContext, setup a web session.
     * @param context
     * @param userContext
     * @param patientContext
     */
    public static void queueSessionEvent(final Context context, final UserContext userContext, final PatientContext patientContext) {
        // Dropped silently when the user's organization lacks direct URL support (see
        // enqueueEvent).
        getInstance().enqueueEvent(context, WebSessionEvent.createSessionEvent(userContext, patientContext));
    }

    /**
     * This event is only picked up if the session is already active.  If the given contexts differ from
     * the ones associated with the active session, the active session is reloaded.
     * @param context A valid Context.
     * @param userContext The current logged-in User.
     * @param patientContext The current active patient.
     */
    public static void updateContextIfChanged(final Context context, final UserContext userContext, final PatientContext patientContext) {
        getInstance().updateContextIfChangedLocked(context, userContext, patientContext);
    }

    /**
     * Reload the current session, if there is one, by using the current UserContext and PatientContext.
     * @param context A valid Context.
     */
    public static void reloadCurrentSession(final Context context) {
        // The reload is built from the contexts active now. It does nothing when no session is
        // active.
        if(isSessionActive()) {
            getInstance().enqueueEvent(context,
                    WebSessionEvent.createReloadEvent(getInstance().userContext,
                            getInstance().patientContext));
        }
    }

    /**
     * Stop the web session.  Subsequent session page loads fail until resumeSession() is called.
     */
    public static void stopSession() {
        getInstance().markSessionStopped();
    }

    /**
     * Resume the web session.
     */
    public static void resumeSession() {
        getInstance().markSessionResumed();
    }

    /**
     * Clear any HTTP cookies we've fetched and log the current user out.
     * @param context
     * @param userContext The User associated with the logout.
     * @param patientContext The current patient.  This can be null.
     */
    public static void clearCookiesAndLogout(final Context context, final UserContext userContext, final PatientContext patientContext) {
        // Discarding the instance first gives the cleanup a brand-new manager. The old queue,
        // waiters, WebView and flags stay with the discarded object.
        instance = null;
        // Makes awaitSessionIdle treat the manager as busy while cookies are cleared, before the
        // cleanup event exists.
        getInstance().clearingCookies = true;
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                // Runs asynchronously, so getInstance returns whichever instance is current when
                // the cookies are gone.
                getInstance().enqueueEvent(context,
                        WebSessionEvent.createCleanupEvent(userContext, patientContext));
                // Cleared only after the cleanup event is queued, so a waiter registered in
                // between is held until that event finishes.
                getInstance().clearingCookies = false;
            }
        });
    }

    /**
     * Clear the session timeout and reschedule.  This will also modify the current active PatientContext
     * which will be used for any subsequent keep-alive requests until the session ends.
     * This call is ignored if there is no session active.
     * @param context A valid Context.
     * @param userContext The current logged-in User.
     * @param patientContext The current active patient.  This can be null.
     */
    public static void touchSession(Context context, UserContext userContext, PatientContext patientContext) {
        getInstance().touchSessionLocked(context, userContext, patientContext);
    }

    /**
     * Ask any previous web session not to proceed further but do not mark the web session stopped.
     */
    public static void requestShutdown() {
        getInstance().markShutdownRequested();
    }

    /**
     * Invoke the callback once there are no pending web events, timing out the session if that takes too long.
     */
    public static void awaitSessionIdleWithTimeout(WebSessionCallback callback) {
        getInstance().awaitSessionIdleLocked(callback, true);
    }

    /**
     * Invoke the callback once the session is ready, that is once there are no pending web
     * events, timing out the session if that takes too long.
     */
    public static void awaitSessionReady(WebSessionCallback callback) {
        awaitSessionIdleWithTimeout(callback);
    }

    /**
     * Drops the hidden WebView, the active contexts and every queued event, and releases the
     * waiters.
     */
    public static void resetSession() {
        getInstance().resetSessionLocked();
    }

    /**
     * Invoke the callback once there are no pending web events.
     */
    public static void awaitSessionIdle(WebSessionCallback callback) {
        awaitSessionIdle(callback, false);
    }

    /**
     * Invoke the callback once there are no pending web events.
     * @param delay If true, time out the session if the events don't finish in time.
     */
    public static void awaitSessionIdle(WebSessionCallback callback, boolean delay) {
        getInstance().awaitSessionIdleLocked(callback, delay);
    }

    //endregion

    //endregion

    //region Private API

    /**
     * Log out by loading the logout page for the given User and Patient contexts.
     * @param context
     * @param userContext The User to execute the url against.
     * @param patientContext The patientContext to use if there is one, or null if there isn't one.
     * @param callback An optional callback to invoke after the logout occurs.
     * @param isLegacyMode If true, the community logout is skipped.
     */
    private void logout(final Context context, final UserContext userContext, final PatientContext patientContext, final WebSessionCallback callback, boolean isLegacyMode) {
        // Stops the keep-alive timer so it cannot queue a keep-alive for the session being logged
        // out.
        handler.removeCallbacks(sessionTimeoutTask);

        ArrayList<Parameter> parameters = new ArrayList<>();

        // Legacy mode is used by handleSwitchContext. A plain cleanup passes false.
        if (isLegacyMode) {
            parameters.add(new Parameter("skipCommunityLogout", "1"));
        }
        // A url-less load fails fast while stopped, so the flag is cleared first or the logout
        // page would never load.
        markSessionResumed();

        // The parameters reach the server only when no cached logout URL exists. A cached direct
        // URL is loaded as is.
        loadSessionPage(context, userContext, patientContext, WebSessionModeEnum.LOGOUT, true, new WebSessionCallback() {
            @Override
            public void onComplete(boolean success) {
                if (callback != null) {
                    callback.onComplete(success);
                }
            }
        }, null, parameters);

        // Runs right after the load starts, not when it completes. The session already reads as
        // inactive while the logout page is loading.
        setActiveContext(null, null);
    }
    
    /**
     * Note: There should only be one event going at any given time.
     */
    private synchronized void enqueueEvent(Context context, WebSessionEvent event) {
        // Ignore events if we don't support direct URLs.
        if(!supportsDirectUrl(event.getUserContext())) {
            return;
        }

        // When idle, the event starts immediately on the caller's thread while the lock is held.
        if(currentEvent == null) {
            currentEvent = event;
            processEvent(context);
        } else {
            // If it's a context switch event, make sure we only un-bank the last one we get, since
            // it's the only relevant one.
            if(eventQueue.size() > 0 && 
                    eventQueue.getLast().getType() == WebSessionEvent.SessionEventType.SWITCH_CONTEXT &&
                    event.getType() == WebSessionEvent.SessionEventType.SWITCH_CONTEXT) {
                eventQueue.removeLast();
            }
            eventQueue.addLast(event);
        }
    }

    /**
     * Handle the current session event.  This is only ever called from enqueueEvent() or
     * onEventFinished().
     * @param context
     */
    private void processEvent(final Context context) {
        // Each handled branch must lead to exactly one onFinished call. The next queued event and
        // the waiters depend on it.
        WebSessionCallback onFinished = new WebSessionCallback() {
            @Override
            public void onComplete(boolean succeeded) {
                onEventFinished(context);
            }
        };

        // Read up front because onFinished may run synchronously and replace currentEvent.
        final UserContext contextUserContext = currentEvent.getUserContext();
        final PatientContext contextPatientContext = currentEvent.getPatientContext();

        switch(currentEvent.getType()) {
            case INIT_SESSION:
                initializeSession(context, contextUserContext, contextPatientContext, onFinished);
                break;
            case CLEANUP_SESSION:
                logout(context, contextUserContext, contextPatientContext, onFinished, false);
                break;
            case KEEP_ALIVE:
                // Without an active session there is nothing to keep alive
                if(isSessionActive()) {
                    keepAlive(context, contextUserContext, contextPatientContext, onFinished);
                } else if(onFinished != null) {
                    onFinished.onComplete(true);
                }
                break;
            case SWITCH_CONTEXT:
                handleSwitchContext(context, contextUserContext, contextPatientContext, onFinished);
                break;
            case SET_UP_LOGOUT:
                fetchLogoutUrl(contextUserContext, contextPatientContext, onFinished);
                break;
            default:
                break;
        }
    }

    /**
     * Finish and remove the active event from the queue.  If there are more events, trigger them.
     * @param context
     */
    private synchronized void onEventFinished(Context context) {
        // Waiters are notified only once the queue is fully empty. Finishing one event also
        // cancels the pending waiter timeout.
        currentEvent = null;
        handler.removeCallbacks(waiterTimeoutTask);
        callbackScheduled = false;

        if(eventQueue.size() > 0) {
            currentEvent = eventQueue.removeFirst();
            processEvent(context);
        } else {
            notifyWaiters();
        }
    }

    private synchronized void markSessionStopped() {
        stopped = true;
        // Cancelling the timer means no keep-alive is queued while stopped. Url-less page loads
        // and logout URL fetches then fail fast.
        handler.removeCallbacks(sessionTimeoutTask);
    }

    private synchronized void markShutdownRequested() {
        if (!shutdownRequested.get()) {
            shutdownRequested.set(true);
        }
    }

    private synchronized void markSessionResumed() {
        stopped = false;
    }

    /**
     * With a null context the timer stays cancelled and contextRef keeps its previous value.
     */
    private void scheduleTimeout(Context context) {
        handler.removeCallbacks(sessionTimeoutTask);
        // Cache a weak reference to the specified context
        if(context != null) {
            // Use the App Context so the cached reference doesn't depend on an Activity's lifecycle.
            if (context instanceof Activity) {
                // Non-Activity contexts are stored as given.
                context = context.getApplicationContext();
            }

            contextRef = new WeakReference<>(context);
            handler.postDelayed(sessionTimeoutTask, sessionTimeoutMillis);
        }
    }

    /**
     * Initialize a web session with a given User and Patient.
     * @param context A valid context.
     * @param userContext The current logged-in User.
     * @param patientContext The current active patient. This can be null.
     * @param callback An optional callback to handle when the session is finished being initialized.
     */
    private void initializeSession(final Context context, final UserContext userContext, final PatientContext patientContext, final WebSessionCallback callback) {
        // Cleared before the load so nothing from a previous session is reused by the new one.
        logoutUrl = null;
        WebSessionModeEnum.clearCachedDirectUrls();
        loadSession(context, userContext, patientContext, WebSessionModeEnum.INIT_MODE, false, new WebSessionCallback() {
            @Override
            public void onComplete(boolean succeeded) {
                // Removed in both outcomes. On success it is re-posted below after the contexts
                // are set.
                handler.removeCallbacks(sessionTimeoutTask);

                if(succeeded) {
                    // Contexts are set before the callback runs, so the callback sees the new
                    // session. The logout setup built from them is queued behind the init event
                    // because currentEvent is still set.
                    setActiveContext(userContext, patientContext);
                    enqueueEvent(context, WebSessionEvent.createLogoutSetupEvent(WebSessionManager.this.userContext, WebSessionManager.this.patientContext));
                    scheduleTimeout(context);
                } else {
                    // A failed init leaves no active session, and the logout URL and cached URLs
                    // are cleared.
                    setActiveContext(null, null);
                }

                if(callback != null) {
                    callback.onComplete(succeeded);
                }
            }
        });
    }

    /**
     * Two loads in sequence; the second runs only if the first succeeds.
     */
    private void keepAlive(final Context context, final UserContext userContext, final PatientContext patientContext, final WebSessionCallback callback) {
        // Load the keep-alive page first.
        loadSession(context, userContext, patientContext, WebSessionModeEnum.KEEP_ALIVE, true, new WebSessionCallback() {
            @Override
            public void onComplete(boolean api1Succeeded) {
                // If that was successful, then load the ASP keep-alive page.
                if(api1Succeeded) {
                    loadSession(context, userContext, patientContext, WebSessionModeEnum.KEEP_ALIVE_ASP, true, new WebSessionCallback() {
                        @Override
                        public void onComplete(boolean api2Succeeded) {
                            // Schedule a web session timeout on success
                            if(api2Succeeded) {
                                // The timer is re-posted only after both loads succeed, so one
                                // failed keep-alive ends the keep-alive cycle. A collected context
                                // also ends it.
                                scheduleTimeout(contextRef.get());
                            }
                            
                            if(callback != null) callback.onComplete(api2Succeeded);
                        }
                    });
                } else if(callback != null) {
                    callback.onComplete(false);
                }
            }
        });
    }

    private void handleSwitchContext(final Context context, final UserContext userContext, final PatientContext patientContext, final WebSessionCallback callback) {
        // When the contexts are unchanged the event completes successfully without any load.
        if(isContextChanged(userContext, patientContext)) {
            // When the context changes, we have to terminate the old one and set up the new one.
            if(this.userContext != null) {
                // The new session is initialized whether or not the logout succeeded.
                logout(context, this.userContext, this.patientContext, new WebSessionCallback() {
                    @Override
                    public void onComplete(boolean succeeded) {
                        initializeSession(context, userContext, patientContext, new WebSessionCallback() {
                            @Override
                            public void onComplete(boolean succeeded) {
                                if(callback != null) callback.onComplete(succeeded);
                            }
                        });
                    }
                }, true);
            } else {
                // If our old context is null, just init the session as per normal.
                initializeSession(context, userContext, patientContext, new WebSessionCallback() {
                    @Override
                    public void onComplete(boolean succeeded) {
                        if(callback != null) callback.onComplete(succeeded);
                    }
                });
            }
        } else if(callback != null) {
            callback.onComplete(true);
        }
    }

    private void loadSession(Context context, UserContext userContext, PatientContext patientContext, WebSessionModeEnum webSessionMode, boolean useCache, WebSessionCallback callback) {
        loadSessionPage(context, userContext, patientContext, webSessionMode, useCache, callback, null, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadSessionPage(final Context context, final UserContext userContext, final PatientContext patientContext, final WebSessionModeEnum webSessionMode, boolean useCache, final WebSessionCallback callback, String url, ArrayList<Parameter> params) {
        /** If we have no session, fire the callback and do nothing. */
        SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // A missing or inactive app session, or a requested shutdown, fails the load at once on
        // the caller's thread. The callback must be non-null because it is called directly here
        // and below.
        if(session == null || !session.isSessionActive() || shutdownRequested.get()) {
            callback.onComplete(false);
            return;
        }

        // Only one WebView exists at a time. Starting a load abandons whatever the previous one
        // was doing.
        if(webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch(Exception e) {
                // Don't care
            }
            webView = null;
        }

        // The application context keeps the WebView from holding on to an Activity.
        webView = new WebView(context.getApplicationContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // Disable cache.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            private String lastPageUrl = null;
            // Guards the callback so it fires at most once per load, even if an HTTP error and a
            // finished page both report.
            private boolean finished = false;
            private void complete(boolean succeeded) {
                if(finished || callback == null) return;
                finished = true;
                callback.onComplete(succeeded);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                lastPageUrl = url;
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Pages whose last path segment is one of the mode's ignore segments don't complete the load.
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    boolean succeeded = false;

                    if (webSessionMode.getLastPathSegments() != null) {
                        for (String lastPathSegment : webSessionMode.getLastPathSegments()) {
                            if (matchesPathSegment(uri, lastPathSegment)) {
                                succeeded = true;
                            }
                        }
                    }

                    boolean ignore = false;
                    if (webSessionMode.getIgnorePathSegments() != null) {
                        for (String ignorePathSegment : webSessionMode.getIgnorePathSegments()) {
                            if (matchesPathSegment(uri, ignorePathSegment)) {
                                ignore = true;
                                break;
                            }
                        }
                    }

                    if (!ignore) {
                        complete(succeeded);
                        // Destroys the view passed to this callback, not the field.
                        webView.destroy();
                    }
                } else {
                    complete(false);
                    webView.destroy();
                }
            }
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                if (lastPageUrl != null && request.getUrl() != null && request.getUrl().getPath() != null) {
                    // Only complete if the request url equals the url that was loading
                    if (request.getUrl().toString().equalsIgnoreCase(lastPageUrl)) {
                        // Only 404 and 500 fail the load here. Other HTTP errors leave the outcome
                        // to onPageFinished.
                        if (errorResponse.getStatusCode() == 404 || errorResponse.getStatusCode() == 500) {
                            complete(false);
                        }
                    }
                }
            }
        });
        
        // An explicit URL skips both the stopped check and the server request for a URL.
        if (!StringUtils.isBlankText(url)) {
            webView.loadUrl(url, HttpHeaderStore.getInstance().copyHeaders());
        } else {
            if (stopped) {
                callback.onComplete(false);
                return;
            }
            
            // A cached direct URL avoids a server round trip, and params are not sent in that
            // case.
            if (useCache) {
                // Use the cached URL if we have one
                if (webSessionMode.hasCachedDirectUrl()) {
                    String directUrl = webSessionMode.getCachedRedirectURL();
                    webView.loadUrl(directUrl, HttpHeaderStore.getInstance().copyHeaders());
                } else {
                    // Otherwise, get the URL from MyChart and load it in the WebView
                    if(params == null) {
                        params = new ArrayList<Parameter>();
                    }
                    ServiceRequest<MyChartUrlResponse> session_service = MyChartWebRequests.buildSessionRequest(new MyChartWebArgs(userContext, patientContext, webSessionMode.getMode(), params));
                    if (session_service != null) {
                        session_service.setCompleteListener(new WebServiceCallback<MyChartUrlResponse>() {
                            @Override
                            public void onWebServiceComplete(MyChartUrlResponse output) {
                                // A blank redirect URL fails the load, and nothing is cached.
                                if(StringUtils.isBlankText(output.getRedirectUrl())) {
                                    callback.onComplete(false);
                                } else {
                                    if (!directUrlCacheDisabled) {
                                        webSessionMode.cacheDirectUrl(output.getRedirectUrl());   // Cache the URL for later.
                                    }
                                    // The WebView may have been replaced or cleared while the
                                    // request was in flight.
                                    if (webView != null) {
                                        webView.loadUrl(output.getRedirectUrl(), HttpHeaderStore.getInstance().copyHeaders());
                                    }
                                }
                            }
                        });
                        session_service.setErrorListener(new WebServiceErrorListener() {
                            @Override
                            public void onWebServiceError(WebServiceException ex) {
                                callback.onComplete(false);
                            }
                        });
                        session_service.run();
                    } else {
                        callback.onComplete(false);
                    }
                }
            } else {
                // The non-cached path asks for a page request. Its response either gives a URL to
                // load or asks for an SSO POST.
                final ServiceRequest<MyChartLoginResponse> service_request = MyChartWebRequests.buildPageRequest(new MyChartWebArgs(userContext, patientContext, webSessionMode.getMode(), new ArrayList<Parameter>()));
                if (service_request != null) {
                    service_request.setCompleteListener(new WebServiceCallback<MyChartLoginResponse>() {
                        @Override
                        public void onWebServiceComplete(MyChartLoginResponse output) {
                            if (webView != null) {
                                if (output.isSsoPost()) {
                                    // The SSO query is posted as the request body, encoded with
                                    // the platform default charset (UTF-8 on Android).
                                    webView.postUrl(output.getRedirectUrl(), output.getSsoQuery().getBytes());
                                } else {
                                    webView.loadUrl(output.getRedirectUrl(), HttpHeaderStore.getInstance().copyHeaders());
                                }
                            }
                        }
                    });
                    service_request.setErrorListener(new WebServiceErrorListener() {
                        @Override
                        public void onWebServiceError(WebServiceException ex) {
                            callback.onComplete(false);
                        }
                    });
                    service_request.run();
                } else {
                    callback.onComplete(false);
                }
            }
        }
    }
    
    /**
     * Only fetches and stores the logout URL and loads nothing. This class checks only whether
     * logoutUrl is null.
     */
    private void fetchLogoutUrl(UserContext userContext, PatientContext patientContext, final WebSessionCallback callback) {
        if(stopped) {
            callback.onComplete(false);
            return;
        }

        SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if(session == null || !session.isSessionActive() || shutdownRequested.get()) {
            callback.onComplete(false);
            return;
        }

        ServiceRequest<MyChartUrlResponse> service_request = MyChartWebRequests.buildSessionRequest(new MyChartWebArgs(userContext, patientContext, WebSessionModeEnum.LOGOUT.getMode(), new ArrayList<Parameter>()));
        if (service_request != null) {
            service_request.setCompleteListener(new WebServiceCallback<MyChartUrlResponse>() {
                @Override
                public void onWebServiceComplete(MyChartUrlResponse data) {
                    if(!StringUtils.isBlankText(data.getRedirectUrl())) {
                        logoutUrl = data.getRedirectUrl();
                        callback.onComplete(true);
                    } else {
                        callback.onComplete(false);
                    }
                }
            });
            service_request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    callback.onComplete(false);
                }
            });
            service_request.run();
        } else {
            callback.onComplete(false);
        }
    }

    private synchronized void touchSessionLocked(Context context, UserContext userContext, PatientContext patientContext) {
        if(!isSessionActive()) {
            return;
        }

        // Set the new contexts as the active ones.
        setActiveContext(userContext, patientContext);
        // The setup event is queued behind any running event rather than run inline.
        if(logoutUrl == null) {
            // If we currently have no logout URL, set one up.
            enqueueEvent(context,
                    WebSessionEvent.createLogoutSetupEvent(
                            userContext, patientContext));
        }
        // Every touch restarts the 30 s keep-alive countdown from now.
        scheduleTimeout(context);
    }

    private synchronized void updateContextIfChangedLocked(Context context, UserContext userContext, PatientContext patientContext) {
        // The arguments only decide whether to reload. The reload event carries the session's
        // current contexts.
        if(isSessionActive() && isContextChanged(userContext, patientContext)) {
            enqueueEvent(context, WebSessionEvent.createReloadEvent(this.userContext, this.patientContext));
        }
    }

    /**
     * Execute the given callback immediately if there are no pending web events.
     * If there are events pending, register the callback to be invoked once the queue is cleared.
     */
    private synchronized void awaitSessionIdleLocked(WebSessionCallback callback, boolean delay) {
        // Counts as busy while an event runs, events are queued, or cookies are being cleared.
        if(currentEvent != null || eventQueue.size() > 0 || clearingCookies){
            waiters.add(new WeakReference<>(callback));
            // Only the first waiter of a busy period that asks for a delay posts the 2000 ms
            // timer. When it fires, the whole session is reset.
            if(!callbackScheduled && delay) {
                callbackScheduled = true;
                // If the webView's callback never fires, time out the session after a while
                handler.postDelayed(waiterTimeoutTask, 2000);
            }
        } else {
            // When idle the callback runs synchronously, inside the lock.
            callback.onComplete(true);
        }
    }

    /**
     * Notify all waiters that the WebEvent queue is clear.
     */
    private void notifyWaiters() {
        // Go through each of our WeakReference<WebSessionCallback> objects, clearing
        // the reference in the list and invoking the callback if there is one
        for(int i=waiters.size()-1; i>=0; i--) {
            WebSessionCallback callback = waiters.get(i).get();
            waiters.remove(i);  // Intentionally remove this waiter even if the callback is null
            if(callback != null) {
                callback.onComplete(true);
            }
        }
    }

    private void setActiveContext(UserContext userContext, PatientContext patientContext) {
        // Whenever our contexts change, clear the MyChart session URLs
        if(userContext == null || isContextChanged(userContext, patientContext)) {
            this.userContext = null;
            this.patientContext = null;
            logoutUrl = null;
            WebSessionModeEnum.clearCachedDirectUrls();
        }

        // The new contexts swap in before our callback, so the callback can depend upon an
        // up to date set of contexts.
        this.userContext = userContext;
        this.patientContext = patientContext;
    }

    /**
     * Order matters: the load is abandoned and the session dropped before waiters are released, so
     * waiters see no active session.
     */
    private synchronized void resetSessionLocked() {
        if(webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        setActiveContext(null, null);
        handler.removeCallbacks(sessionTimeoutTask);
        currentEvent = null;
        eventQueue.clear();
        notifyWaiters();
        callbackScheduled = false;
        handler.removeCallbacks(waiterTimeoutTask);
    }

    private boolean isContextChanged(UserContext userContext, PatientContext patientContext) {
        // A null argument matches only a null current value. For example, with no patient on
        // either side, only the user is compared.
        boolean eqUser = userContext == null ? this.userContext == null : userContext.isSameUser(this.userContext);
        boolean eqPatient = patientContext == null ? this.patientContext == null : patientContext.isSameContext(this.patientContext);
        return !eqUser || !eqPatient;
    }

    //endregion

    //region Package Private API

    public interface WebSessionCallback {
        void onComplete(boolean succeeded);
    }

    /**
     * Returns true only when there is no forced refresh, the organization supports direct URLs, a
     * session is active and both contexts match.
     */
    static boolean isSameSessionContext(UserContext userContextToMatch, PatientContext patientContextToMatch, boolean ignoreStateFlags) {
        // Bail if force refresh is true
        if(ignoreStateFlags) {
            return false;
        }

        // Bail if we don't have full session support
        if(!supportsDirectUrl(userContextToMatch)) {
            return false;
        }

        // Bail if there's no session
        if(!isSessionActive()) {
            return false;
        }

        // Finally, return true iff the active and passed in contexts are the same
        return !WebSessionManager.getInstance().isContextChanged(userContextToMatch, patientContextToMatch);
    }

    /**
     * A null context or organization means no support.
     */
    public static boolean supportsDirectUrl(OrganizationContext organizationContext) {
        if(organizationContext == null) {
            return false;
        }

        boolean hasOnlineMode = false;

        IPEOrganization org = organizationContext.getOrganization();
        if (org != null) {
            hasOnlineMode = org.supportsFeature(SupportedFeature.MO_DIRECT_URL);
        }
        return hasOnlineMode;
    }

    //endregion

    private boolean matchesPathSegment(Uri uri, String ignorePathSegment) {
        String path = uri.getLastPathSegment();
        if (StringUtils.isBlankText(path)) {
            return false;
        }
        return path.equalsIgnoreCase(ignorePathSegment);
    }

}
