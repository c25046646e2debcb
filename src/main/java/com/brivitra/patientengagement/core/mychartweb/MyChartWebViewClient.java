/*
 * Drives a WebView that shows MyChart pages. Each navigation is sorted by host, path, query and
 * file type into a Destination, then handed to the owner's WebViewCallbacks to load, block, or
 * open as a PDF, external app, login page or error page. The owner must set the MyChart host and
 * the allowed hosts, which every check reads. A page start arms a 20-second timeout that page
 * finish cancels. webblobfile.asp requests on the MyChart host are probed with HEAD and then
 * either opened as a PDF or streamed through a kept connection. Downloads are forwarded as
 * FileDownloadArgs.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

class MyChartWebViewClient extends WebViewClient implements DownloadListener {

    /**
     * Downloads go to the owner unless the URL is null or cannot be parsed.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        if (url == null) {
            return;
        }

        Uri urlUri = Uri.parse(url);
        if (urlUri == null) {
            return;
        }

        FileDownloadArgs args = new FileDownloadArgs(urlUri, userAgent, contentDisposition, mimetype, contentLength);
        mCallbacks.startDownload(args);
    }

    //region urlLoading

    enum Destination {
        /**
         * Outcomes of classifyDestination; handleUrl maps each one to a callback.
         */
        MyChartWebsite,
        OtherAllowedWebsite,
        DisallowedWebsite,
        AllowedPdf,
        DisallowedPdf,
        ExternalApp,
        LoginRedirect,
        Error,
        EpicHttp
    }

    /**
     * Connection whose stream is handed to the WebView for an HTML blob; it stays open until the
     * page finishes or the next blob replaces it.
     */
    private HttpURLConnection blobConnectionCommon;
    private final WebViewCallbacks mCallbacks;


    /**
     * Implemented by the owner. handleUrl returns loadUrl's result, so a loadUrl that returns true
     * stops the WebView and takes over the navigation.
     */
    interface WebViewCallbacks {
        boolean loadUrl(Uri url, boolean isMyChartPage);

        void onLoadStarted(String url);

        void onPageCommitted(String url);

        void onPageLoadFinished(String url);

        void showLoginPage();

        void logout();

        void showErrorPage();

        void onPageTimeout();

        void blockUrl(Uri url);

        void openPdf(Uri url);

        void openExternalApp(Uri url);

        void openEpicHttp(Uri url);

        void showNetworkError();

        void onBlobLoaded(boolean isSuccess);

        void startDownload(FileDownloadArgs args);
    }

    MyChartWebViewClient(WebViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Compared case-insensitively with each URL's host to decide whether it is a MyChart page; it
     * starts empty until setWebsiteHost is called.
     */
    private String websiteHostCommon = "";
    private List<String> allowedHostsCommon = new ArrayList<>();

    /**
     * Returns a copy, so callers cannot change the list that the checks read.
     */
    Set<String> getAllowedHosts() {
        return new HashSet<>(allowedHostsCommon);
    }

    /**
     * Replaces the current list rather than adding to it; a null collection makes addAll throw.
     */
    void setAllowedHosts(Collection<String> allowedHosts) {
        allowedHostsCommon.clear();
        allowedHostsCommon.addAll(allowedHosts);
    }

    void setWebsiteHost(String companyName) {
        websiteHostCommon = companyName;
    }

    private boolean isMyChartHost(Uri url) {
        if (null == url) {
            return false;
        }
        if (null == url.getHost()) {
            return false;
        }
        return url.getHost().equalsIgnoreCase(websiteHostCommon);
    }

    /**
     * The MyChart host always counts as allowed; other hosts are checked against the list by
     * WebUtil.
     */
    private boolean isNotAllowedHost(Uri url) {
        if (isMyChartHost(url)) {
            return false;
        }
        return !WebUtil.isHostAllowed(url.toString(), allowedHostsCommon);
    }

    /**
     * Matches on the whole URL text, so a query after .pdf defeats it: x.pdf?a=1 is not treated as
     * a PDF.
     */
    private boolean isPdfUrl(Uri url) {
        return url.toString().toLowerCase().endsWith(".pdf");
    }

    // A bare inside.asp, or home unless the workflow is completeandclose, counts as the home page.
    private boolean isHomePage(Uri url) {
        String path = url.getLastPathSegment();
        String modeForPage = null;
        String actionForPage = null;
        String workflowForPage = null;
        // Query parameters are read only for hierarchical URIs, because getQueryParameter throws
        // on opaque ones such as mailto: links.
        if (url.isHierarchical()) {
            modeForPage = url.getQueryParameter("mode");
            actionForPage = url.getQueryParameter("action");
            workflowForPage = url.getQueryParameter("moworkflow");
        }
        if (!StringUtils.isBlankText(path)) {
            // For example, inside.asp?mode=x is not home, while home?moworkflow=other is.
            boolean inside = path.equalsIgnoreCase("inside.asp") && modeForPage == null && actionForPage == null && workflowForPage == null;
            boolean home = path.equalsIgnoreCase("home");
            boolean completeAndClose = (workflowForPage == null ? false : workflowForPage.equalsIgnoreCase("completeandclose"));
            return inside || (home && !completeAndClose);
        }
        return false;
    }

    private boolean isErrorPage(Uri url) {
        String path = url.getLastPathSegment();
        String forPage = null;
        if (url.isHierarchical()) {
            forPage = url.getQueryParameter("mode");
        }
        if (path != null) {
            if (path.equalsIgnoreCase("err.asp")) {
                return true;
            }
            if (path.equalsIgnoreCase("inside.asp") && forPage != null) {
                // Only the first comma-separated item of mode matters, so inside.asp?mode=error,5
                // is an error page but mode=x,error is not.
                String[] mycAry = forPage.split(",");
                if ((mycAry.length > 0) && (mycAry[0].equalsIgnoreCase("error"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPdfType(String contentType) {
        return contentType != null && contentType.equalsIgnoreCase("application/pdf");
    }

    private boolean isHtmlType(String contentType) {
        return contentType != null && contentType.equalsIgnoreCase("text/html");
    }

    /**
     * Only MyChart-host URLs qualify. bye.asp or action=logout always do, while login or
     * default.asp qualify only when no token parameter is present.
     */
    private boolean isLoginRedirect(Uri url) {
        if (!isMyChartHost(url)) {
            return false;
        }

        String path = url.getLastPathSegment();
        if (StringUtils.isBlankText(path)) {
            return false;
        }

        String token = null;
        if (url.isHierarchical()) {
            token = url.getQueryParameter("token");
        }

        String action = null;
        if (url.isHierarchical()) {
            action = url.getQueryParameter("action");
        }


        if (path.equalsIgnoreCase("bye.asp")) {
            return true;
        }

        if ("logout".equalsIgnoreCase(action)) {
            return true;
        }

        if (StringUtils.isBlankText(token)) {
            if (path.equalsIgnoreCase("login")) {
                return true;
            }

            return path.equalsIgnoreCase("default.asp");
        }

        return false;
    }

    /**
     * Armed in onPageStarted and cancelled by onPageFinished or cancelPageTimer; a new page start
     * replaces the previous timer.
     */
    private Timer pageTimer;

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        mCallbacks.onPageCommitted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageTimer != null) {
            pageTimer.cancel();
        }

        // Landing on an error page or on the home page is reported as an error instead of a
        // finished load.
        Uri uri = Uri.parse(url);
        if (isErrorPage(uri) || isHomePage(uri)) {
            mCallbacks.showErrorPage();
        } else {
            mCallbacks.onPageLoadFinished(url);
        }

        // Releases the blob connection opened in shouldInterceptRequest once the page has consumed
        // its stream.
        if (blobConnectionCommon != null) {
            try {
                blobConnectionCommon.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            blobConnectionCommon.disconnect();
        }
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        pageTimer = new Timer();
        // The Timer fires on its own thread, so the timeout callback is posted to the view's
        // thread.
        pageTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallbacks.onPageTimeout();
                    }
                });
            }
        }, 1000 * 20); //20 Seconds
        mCallbacks.onLoadStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures are ignored; only a main-document failure shows the network error.
        if (!request.isForMainFrame()) return;
        mCallbacks.showNetworkError();
    }


    void cancelPageTimer() {
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, Uri.parse(url));
    }

    /** Shared handling for both shouldOverrideUrlLoading overloads. */
    private boolean handleUrl(WebView view, Uri uri) {
        // Geo rewriting happens before classification, and a geo: URI is not a network URL, so a
        // rewritten link is classified as ExternalApp.
        uri = toGeoUri(uri);
        boolean result = false;
        switch (classifyDestination(uri)) {

            case MyChartWebsite:
                result = mCallbacks.loadUrl(uri, true);
                break;
            case OtherAllowedWebsite:
                result = mCallbacks.loadUrl(uri, false);
                break;
            case DisallowedWebsite:
                mCallbacks.blockUrl(uri);
                result = true;
                break;
            case AllowedPdf:
                mCallbacks.openPdf(uri);
                result = true;
                break;
            case ExternalApp:
            case DisallowedPdf:
                mCallbacks.openExternalApp(uri);
                result = true;
                break;
            case EpicHttp:
                mCallbacks.openEpicHttp(uri);
                result = true;
                break;
            case Error:
                mCallbacks.showErrorPage();
                result = true;
                break;
            // Logout takes precedence. default.asp without a token is loaded as a MyChart page,
            // and bye.asp or login go to the login page.
            case LoginRedirect:
                String path = uri.getLastPathSegment();
                String token = uri.getQueryParameter("token");
                String action = uri.getQueryParameter("action");
                boolean shouldLogOut = !StringUtils.isBlankText(action) && "logout".equalsIgnoreCase(action);
                boolean encounterNPPAuth = false;
                if (!StringUtils.isBlankText(path) && path.equalsIgnoreCase("default.asp")) {
                    encounterNPPAuth = true;
                }
                if (shouldLogOut) {
                    mCallbacks.logout();
                    result = true;
                } else if (encounterNPPAuth && StringUtils.isBlankText(token)) {
                    result = mCallbacks.loadUrl(uri, true);
                } else {
                    mCallbacks.showLoginPage();
                    result = true;
                }
                break;
        }
        // Every case handled here also stops whatever the WebView is currently loading.
        if (result) {
            view.stopLoading();
        }
        return result;
    }

    // A MyChart link carrying a destination parameter becomes a geo: map link.
    private Uri toGeoUri(Uri currUri) {
        // isMyChartHost is false for URIs without a host, so opaque URIs never reach
        // getQueryParameterNames, which would throw on them.
        if (isMyChartHost(currUri)) {
            Set<String> queryParameters = currUri.getQueryParameterNames();
            if (queryParameters.contains("destination")) {
                // askfrompatientinitiated?destination links keep their destination parameter and
                // are not turned into map links.
                if (!StringUtils.isBlankText(currUri.toString()) && currUri.toString().toLowerCase().contains("askfrompatientinitiated?destination")) {
                    return currUri;
                }

                String intendedDestination = currUri.getQueryParameter("destination");
                if (intendedDestination != null) {
                    // Spaces become plus signs before the value goes into the q parameter of a
                    // geo:?q= URI.
                    intendedDestination = intendedDestination.replaceAll(" ", "+");

                }

                return new Uri.Builder().scheme("geo")
                        .appendQueryParameter("q", intendedDestination)
                        .build();
            }
        }
        return currUri;
    }

    /**
     * Checks run in order and the first match wins: the epichttp scheme, then any non-network URL,
     * then .txt files, then MyChart-host pages (error, login redirect, PDF, else page), then
     * allowed hosts (PDF or page), else blocked. So a .txt file on the MyChart host is still
     * DisallowedWebsite.
     */
    Destination classifyDestination(Uri requestedDestination) {
        if (requestedDestination.toString().toLowerCase().startsWith("epichttp://")) {
            return Destination.EpicHttp;
        }
        if (!URLUtil.isNetworkUrl(requestedDestination.toString())) {
            return Destination.ExternalApp;
        }
        if (requestedDestination.toString().toLowerCase().endsWith(".txt")) {
            return Destination.DisallowedWebsite;
        }
        if (isMyChartHost(requestedDestination)) {
            if (isErrorPage(requestedDestination)) {
                return Destination.Error;
            }
            if (isLoginRedirect(requestedDestination)) {
                return Destination.LoginRedirect;
            }
            if (isPdfUrl(requestedDestination)) {
                return Destination.AllowedPdf;
            }
            return Destination.MyChartWebsite;
        } else if (!isNotAllowedHost(requestedDestination)) {
            if (isPdfUrl(requestedDestination)) {
                return Destination.AllowedPdf;
            }
            return Destination.OtherAllowedWebsite;
        } else {
            return Destination.DisallowedWebsite;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri urlUri = request.getUrl();
        // Blob URLs on the MyChart host are first probed with a HEAD request; this callback runs
        // off the UI thread, so the network calls here do not block it.
        if (isMyChartHost(urlUri) && urlUri.toString().toLowerCase().contains("webblobfile.asp?")) {
            String contentType = this.getContentType(urlUri);
            if (this.isPdfType(contentType)) {
                // stopLoading must run on the UI thread, hence the post. The owner opens the PDF,
                // and the WebView receives an empty body.
                view.post(view::stopLoading);

                mCallbacks.openPdf(request.getUrl());
                return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[0]));
            } else if (this.isHtmlType(contentType)) {
                // Any earlier blob connection is dropped before a new GET connection is opened for
                // this URL.
                if (blobConnectionCommon != null) {
                    blobConnectionCommon.disconnect();
                }

                try {
                    blobConnectionCommon = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
                    blobConnectionCommon.setRequestMethod("GET");
                    blobConnectionCommon.connect();

                    // Only a 200 reply is streamed; other codes or IOExceptions fall through to
                    // default handling.
                    if (blobConnectionCommon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        mCallbacks.onBlobLoaded(true);
                        return new WebResourceResponse(contentType, null, blobConnectionCommon.getInputStream());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    // HEAD request for the content type; null unless the server answers 200.
    private String getContentType(Uri url) {
        String result = null;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = connection.getContentType();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected even after an IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    //endregion

}
