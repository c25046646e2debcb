package epic.mychart.android.library.customactivities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.pdf.PdfDisplayFragment;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.location.LocationSettingsChecker;
import epic.mychart.android.library.location.LocationTracker;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.ImageCropUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.SessionUtils;
import epic.mychart.android.library.utilities.TextUtils2;
import epic.mychart.android.library.utilities.UrlUtils;
import epic.mychart.android.library.webapp.JumpTokenHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

/**
 * An activity for viewing a web view containing or linking to pdf's and other documents, with the option to go back and forth through link choices.
 */
public class TitledWebViewActivity extends TitledMyChartActivity implements LocationListener,
        FileUtil.FileChooserListener,
        LocationSettingsChecker.LocationSettingsCallback {
    /**
     * Created only when setupViews takes the in-app branch; when the base address goes to the
     * browser dialog it stays null, which is why back handling, focus and onDestroy check it
     * first.
     */
    protected WebView webView = null;
    /**
     * baseUrl is the normalized start address, also used to match error callbacks and to decide
     * which requests count as same-host; pendingUrl holds the address awaiting the browser dialog
     * and is reset to an empty string once the dialog is answered.
     */
    protected String baseUrl, pendingUrl;
    /**
     * While false, confirming, cancelling or declining the browser dialog finishes the activity,
     * so a screen that only existed to ask about an external address closes instead of staying
     * empty.
     */
    protected boolean didLoadOnce = false;
    /**
     * Addresses that WebUtil.isHostAllowed matches against this list are offered to the external
     * browser rather than loaded here; stays null when the extra is missing or empty.
     */
    protected ArrayList<String> allowedHosts = null;
    /**
     * When non-empty, setupViews POSTs these bytes to baseUrl instead of issuing a GET.
     */
    protected String postData = null;
    /**
     * Selects the menu resource in onCreateOptionsMenu: 1 close, 2 finish later, 3 help, 4 back;
     * any other value, including the Menu.NONE default of 0, adds no item.
     */
    protected int menuType;
    /**
     * Title from the intent; while it is null or empty, page titles reported by the chrome client
     * are shown instead.
     */
    protected String title = null;
    /**
     * Origin and callback of the page's geolocation prompt, saved once the runtime permission is
     * granted so the later settings result can answer the page.
     */
    protected String geoOrigin = null;
    protected GeolocationPermissions.Callback geoCallback = null;
    /**
     * Obtained only in onLocationSettingsGranted; onDestroy unregisters this activity as its
     * listener when it was set.
     */
    protected LocationManager locationManager = null;

    /**
     * Set by handleFileChooser and answered then cleared by handleChooserResult or
     * cancelFileChooser; null means no page chooser is waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Kept so the image and video chooser intents can be filtered by the page's accept types.
     */
    private String[] acceptTypes = null;
    /**
     * Where the camera is asked to write; handleChooserResult takes the capture from this address,
     * not from the result intent.
     */
    private Uri cameraImageUri;
    /**
     * Open GET connection whose input stream backs an intercepted HTML response; held until
     * onPageFinished or a newer interception releases it, and read and swapped only inside
     * synchronized blocks on the activity, because the interceptor runs off the main thread.
     */
    private HttpURLConnection connection;

    /**
     * Creates an {@link Intent} for this {@link Activity}.
     *
     * @param context the context
     * @param url     a {@link String} url to display in a WebView.
     * @return an Intent for this Activity to be used to start the activity.
     */
    @Nullable
    public static Intent createIntent(@Nullable Context context, @Nullable String url, @Nullable ArrayList<String> allowedHosts) {
        // Returns null without a context or with a null or empty address, so callers must check
        // before starting the activity.
        if (context == null || TextUtils2.isNullOrEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, TitledWebViewActivity.class);
        intent.putExtra("titled web url", url);
        // Menu type 1, which onCreateOptionsMenu turns into the close item.
        intent.putExtra("epic.mychart.android.library.customactivities.JavaScriptWebViewActivity#button", 1);
        if (allowedHosts != null) {
            // Read back by readIntentExtras with getStringArrayListExtra; an empty list is treated
            // there the same as none.
            intent.putExtra("titled web allowed hosts", allowedHosts);
        }
        return intent;
    }

    @Override
    protected boolean hasCachedData() {
        return true;
    }

    @Override
    protected boolean isAuthenticated() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page or no WebView was created.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Extras are read after the base onCreate; the menu, setupViews and the interceptor all read
     * the fields they fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            readIntentExtras(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The findItem checks keep a repeated menu creation from inflating the same item twice.
        if (isMenuEnabled()) {
            switch (menuType) {
                case 4:
                    if (menu.findItem(R.id.wp_webview_back) == null) {
                        getMenuInflater().inflate(R.menu.wp_web_view_back, menu);
                    }
                    break;
                case 1:
                    if (menu.findItem(R.id.wp_webview_close) == null) {
                        getMenuInflater().inflate(R.menu.wp_web_view_close, menu);
                    }
                    break;
                case 2:
                    if (menu.findItem(R.id.wp_webview_finishlater) == null) {
                        getMenuInflater().inflate(R.menu.wp_web_view_finish_later, menu);
                    }
                    break;
                case 3:
                    if (menu.findItem(R.id.wp_webview_help) == null) {
                        getMenuInflater().inflate(R.menu.wp_web_view_help, menu);
                    }
                    break;
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Temporary files are cleared only when the activity is really finishing, so a recreation
        // such as a rotation keeps them.
        if (isFinishing()) {
            DeviceUtil.clearTempFiles(this);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
        // The WebView is stopped and destroyed after the base teardown, and only if setupViews
        // created it.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item calls an overridable hook; the back item goes through onBackPressed so it
        // walks page history like the hardware key. The event is still passed to the base class.
        int itemId = item.getItemId();
        if (itemId == R.id.wp_webview_close) {
            closeActivity();
        } else if (itemId == R.id.wp_webview_finishlater) {
            finishLater();
        } else if (itemId == R.id.wp_webview_help) {
            showHelp();
        } else if (itemId == R.id.wp_webview_back) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the file helper only when a user context exists for the current
        // server and user; otherwise only the base class sees it.
        UserContext userContext = SessionStore.getInstance().getUserContext(SessionUtils.getServer(), SessionUtils.getUser());
        if (userContext != null) {
            FileUtil.onRequestPermissionsResultForActivity(requestCode, permissions, grantResults, this, userContext);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        // Down and up events that reach the activity itself are consumed and hand focus back to
        // the WebView through runOnUiThread.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            runOnUiThread(this::focusWebView);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overridable hook behind the close menu item; the default just finishes.
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * Overridable factory; setupViews installs the returned client only when it is not null.
     */
    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page closing its own window with window.close ends the whole activity.
                finish();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The page's callback is not answered here; requestGeolocationPermission answers
                // it on denial or stores it for the location settings flow.
                requestGeolocationPermission(TitledWebViewActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                onWebProgress(webView, progress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                if (actionBar != null) {
                    // The page's favicon becomes the action bar icon.
                    actionBar.setIcon(new BitmapDrawable(getResources(), icon));
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // On older versions, treat a page titled with a 4xx/5xx code as a server error
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.matches("(^|.*\\D)[45]\\d\\d(\\D.*|$)") || title.equalsIgnoreCase("Service Unavailable"))) {
                    // For example "HTTP 503 Error" matches because 503 stands between non-digits,
                    // while "Order 15032" does not; a match shows the error toast and finishes the
                    // activity.
                    showServerError();
                } else if (TextUtils2.isNullOrEmpty(TitledWebViewActivity.this.title)) {
                    // The page title is used only when no title came with the intent.
                    setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The boolean tells the WebView whether this activity has taken over the callback.
                return handleFileChooser(filePathCallback, fileChooserParams.getAcceptTypes());
            }
        };
    }

    /**
     * Overridable factory; like the chrome client, it is installed only when not null.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                TitledWebViewActivity.this.onPageLoaded(webView, url);
                // The shared connection is taken and cleared under the lock, then closed outside
                // it, so the stream handed to the WebView stays open until its page has finished
                // and the network calls stay outside the lock.
                HttpURLConnection finished;
                synchronized (TitledWebViewActivity.this) {
                    finished = connection;
                    connection = null;
                }
                if (finished != null) {
                    try {
                        finished.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finished.disconnect();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                TitledWebViewActivity.this.onWebPageStart(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older error callback, forwarded for every failing load without the base-address
                // filter used by the newer overload.
                onWebError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the base address itself reach onWebError; the comparison
                // ignores case, and errors for images, scripts or other subresources are dropped.
                if (baseUrl != null && request.getUrl() != null && request.getUrl().toString().equalsIgnoreCase(baseUrl)) {
                    onWebError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP errors are filtered the same way, so only a bad status on the base address
                // reaches onWebHttpError.
                if (baseUrl != null && request.getUrl() != null && request.getUrl().toString().equalsIgnoreCase(baseUrl)) {
                    onWebHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, @NonNull SslErrorHandler handler, SslError error) {
                // Whether to proceed or cancel is left to the overridable onWebSslError.
                onWebSslError(webView, handler, error);
            }

            @Override
            public void onUnhandledKeyEvent(@Nullable WebView view, @Nullable KeyEvent event) {
                // An Enter key the page did not consume hides the soft keyboard and moves focus
                // downward in the WebView.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    webView.requestFocus(View.FOCUS_DOWN);
                }
                super.onUnhandledKeyEvent(view, event);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(@Nullable WebView view, @NonNull WebResourceRequest request) {
                // Runs off the main thread. Only requests to the base address's host are examined;
                // interceptRequest returns an HTML response to serve directly, a non-HTML
                // placeholder that stands for a PDF, or null to let the WebView load normally.
                if (isSameHostAsBase(request)) {
                    WebResourceResponse response = interceptRequest(request);
                    if (response != null) {
                        if (isHtmlMime(response.getMimeType())) {
                            return response;
                        }
                        // WebView calls belong on the main thread, so stopping the load is posted
                        // there before the PDF viewer is started.
                        new Handler(getMainLooper()).post(view::stopLoading);
                        PdfDisplayFragment pdfFragment = PdfDisplayFragment
                                .newInstance(request.getUrl(), null, true);
                        // Request code 1999 makes onActivityResult finish this activity when the
                        // viewer returns, while AppModeUtil.isActive.
                        startActivityForResult(ComponentActivity.createIntent(getBaseContext(), pdfFragment), 1999);
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result also stops the current load, and the WebView does not navigate to
                // the address.
                boolean result = handleUrlOverride(view, url);
                if (result) {
                    view.stopLoading();
                }
                return result;
            }
        };
    }

    @Override
    protected Object createSessionState() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_web_view_with_toolbar;
    }

    @Override
    public void onChooserCancelled() {
        cancelFileChooser();
    }

    /**
     * Builds the intent for the option picked in the chooser dialog that handleFileChooser showed.
     */
    @Override
    public void onChooserTypeSelected(FileChooserType type) {
        // A null type returns without touching the pending callback.
        if (type == null) {
            return;
        }
        Intent intent = null;
        switch (type) {
            case FileChooser:
                intent = FileUtil.createFileChooserIntent();
                break;
            case ImageChooser:
                intent = FileUtil.createImageChooserIntent(acceptTypes);
                break;
            case ImageTaker:
                // The camera path needs an output address first; if none can be made the page gets
                // an empty selection.
                cameraImageUri = FileUtil.createCameraOutputUri(this);
                if (cameraImageUri != null) {
                    intent = FileUtil.createImageCaptureIntent(this, cameraImageUri);
                } else {
                    cancelFileChooser();
                    return;
                }
                break;
            case VideoChooser:
                intent = FileUtil.createVideoChooserIntent(acceptTypes);
                break;
            case VideoTaker:
                intent = FileUtil.createVideoCaptureIntent();
                break;
            default:
                break;
        }
        if (intent != null) {
            try {
                // The request code is the chooser type's value, which handleChooserResult maps
                // back with fromValue. A failure to start the chooser answers the page with an
                // empty selection.
                startActivityForResult(intent, type.getValue());
            } catch (Exception e) {
                cancelFileChooser();
            }
        }
    }

    /**
     * Overridable hook behind the finish-later menu item; the default just finishes.
     */
    protected void finishLater() {
        finish();
    }

    private boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, @Nullable String[] acceptTypes) {
        // With no accept types, false is returned and the WebView handles the callback itself.
        // Otherwise the callback is stored and true is returned. When no chooser type is allowed,
        // a toast is shown and the page gets an empty selection.
        if (acceptTypes == null || acceptTypes.length == 0) {
            return false;
        }
        this.filePathCallback = filePathCallback;
        this.acceptTypes = acceptTypes;
        Set<FileChooserType> allowedTypes = FileUtil.getAllowedChooserTypes(acceptTypes);
        if (allowedTypes.isEmpty()) {
            Toast.makeText(this, R.string.wp_no_attachment_allowed_error, Toast.LENGTH_SHORT).show();
            cancelFileChooser();
        } else {
            FileUtil.showChooserForActivity(this, allowedTypes);
        }
        return true;
    }

    /**
     * A web link on an allowed host or ending in .txt opens the browser dialog and returns true; a
     * web link ending in .pdf opens the PDF viewer and returns true; a custom-scheme link goes to
     * the deep link manager; a scheme such as mailto is resolved and opened through AppModeUtil.
     * An ordinary web link that is none of these returns false, after setting didLoadOnce so
     * dialog answers no longer close the screen.
     */
    protected boolean handleUrlOverride(WebView webView, String urlString) {
        Uri url = Uri.parse(urlString);
        if (url != null) {
            String scheme = url.getScheme();
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                if (shouldOpenInBrowser(urlString)) {
                    // Kept for onDialogConfirmed, which opens it in the external browser.
                    pendingUrl = urlString;
                    showFormattedDialog(R.string.wp_web_gotobrowser, 0, R.string.wp_web_yes, R.string.wp_web_no,
                            urlString, getString(R.string.app_name));
                    return true;
                } else if (openPdf(url)) {
                    return true;
                }
            } else if (scheme.startsWith("epichttp")) {
                // Links whose scheme starts with the custom prefix go to the deep link component
                // for the current patient access, with no WebView navigation.
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class)
                        .openLink(webView.getContext(), SessionUtils.getCurrentPatientAccess(),
                                urlString, null);
                return true;
            } else {
                // Any other scheme is resolved and opened outside this WebView through AppModeUtil
                // with the unknown feature type.
                String resolvedUrl = ImageCropUtil.resolveUri(url, null);
                AppModeUtil.openUri(this, resolvedUrl, "UNKNOWN", false, 0, CustomFeature.WPFeatureType.UNKNOWN);
                return true;
            }
        }
        didLoadOnce = true;
        return false;
    }

    /**
     * Read once in setupViews; an override returning false turns off the built-in zoom controls.
     */
    protected boolean isBuiltInZoomEnabled() {
        return true;
    }

    /**
     * Read once in setupViews when the WebView settings are applied.
     */
    protected boolean isJavaScriptEnabled() {
        return true;
    }

    /**
     * Must be overloaded to allow disabling this menu.
     *
     * @return a value indicating whether or not this activity has menu options.
     */
    protected boolean isMenuEnabled() {
        return true;
    }

    /**
     * Dismissing the browser dialog drops the pending address; when no page has loaded, as when
     * setupViews sent the base address straight to the dialog, the activity finishes.
     */
    @Override
    protected void onDialogCanceled() {
        pendingUrl = "";
        if (!didLoadOnce) {
            finish();
        }
    }

    /**
     * Called from onPageFinished; overrides that skip super leave didLoadOnce unset, so dialog
     * answers would then close the screen.
     */
    protected void onPageLoaded(WebView webView, String url) {
        didLoadOnce = true;
    }

    protected boolean openPdf(@NonNull Uri url) {
        // The check is on the end of the whole address ignoring case, so a .pdf followed by a
        // query string is not matched here. The viewer is started without a request code, so this
        // activity stays open behind it, unlike the intercepted path.
        if (url.toString().toLowerCase().endsWith(".pdf")) {
            PdfDisplayFragment pdfFragment = PdfDisplayFragment.newInstance(url, null, true);
            startActivity(ComponentActivity.createIntent(getBaseContext(), pdfFragment));
            return true;
        }
        return false;
    }

    protected boolean shouldOpenInBrowser(String urlString) {
        // True when WebUtil.isHostAllowed accepts the address or it ends in .txt ignoring case,
        // e.g. a link ending in NOTES.TXT.
        return WebUtil.isHostAllowed(urlString, allowedHosts) || urlString.toLowerCase().endsWith(".txt");
    }

    /**
     * Denial or an acknowledged denial answers the page with access refused and, through the third
     * argument, the choice not remembered. A grant stores origin and callback and, only when the
     * account setting reports location services enabled, asks LocationTracker to check device
     * settings with this activity as the settings callback.
     */
    public void requestGeolocationPermission(MyChartActivity activity, String origin, GeolocationPermissions.Callback callback) {
        PermissionUtil.requestPermissionsSimple(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                PermissionUtil.DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN, 0, 0, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void onDeniedMessageAcknowledged() {
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void onPermissionGranted() {
                        geoCallback = callback;
                        geoOrigin = origin;
                        if (AccountSettingsHelper.isLocationServicesEnabled(TitledWebViewActivity.this, true)) {
                            LocationTracker.getInstance(TitledWebViewActivity.this).checkLocationSettings(TitledWebViewActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionDialogDismissed() {
                    }
                });
    }

    /**
     * Empty hook for subclasses; on newer releases it receives only failures of the base address.
     */
    protected void onWebError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Empty hook for subclasses that handle certificate errors.
     */
    protected void onWebSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /**
     * Empty hook receiving HTTP errors for the base address only.
     */
    protected void onWebHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    protected void onWebPageStart(WebView webView, String url, Bitmap favIcon) {
        // Empty on purpose
    }

    protected void onWebProgress(WebView webView, int progress) {
        // Empty on purpose
    }

    /**
     * Opens the pending address in the external browser, clears it, and finishes when nothing has
     * loaded in the WebView, as on the setupViews dialog path.
     */
    @Override
    public void onDialogConfirmed() {
        WebUtil.openInExternalBrowser(this, pendingUrl);
        pendingUrl = "";
        if (!didLoadOnce) {
            finish();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        //stub
    }

    @Override
    public void onLocationDenied() {
        // Answers the saved page callback with access refused; nothing happens if no prompt was
        // saved.
        if (geoCallback != null && geoOrigin != null) {
            geoCallback.invoke(geoOrigin, false, false);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onLocationSettingsGranted() {
        // The page is granted access first, then a low-power coarse provider is chosen; when it
        // has no cached fix, a single update is requested with this activity as listener. Any
        // exception is swallowed after the grant has already been sent.
        try {
            if (geoCallback != null && geoOrigin != null) {
                geoCallback.invoke(geoOrigin, true, false);
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                String bestProvider = chooseLocationProvider(locationManager);
                Location lastLocation = locationManager.getLastKnownLocation(bestProvider);
                if (lastLocation == null) {
                    locationManager.requestSingleUpdate(bestProvider, this, null);
                }
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }

    @Override
    public void onLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
        // The resolution is started with request code 999, which onActivityResult maps to granted
        // on RESULT_OK and denied on RESULT_CANCELED; failing to send it counts as a denial.
        Status status = locationSettingsResult.getStatus();
        try {
            status.startResolutionForResult(this, 999);
        } catch (IntentSender.SendIntentException e) {
            onLocationDenied();
        }
    }

    @Override
    public void onNegativeAction() {
        // Declining the dialog behaves like cancelling it.
        pendingUrl = "";
        if (!didLoadOnce) {
            finish();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // stub
    }

    @Override
    public void onProviderEnabled(String provider) {
        // stub
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // stub
    }

    protected void readIntentExtras(@NonNull Intent intent) {
        // The address is normalized by UrlUtils before use; the title and menu extras use a
        // different key prefix from the address extra.
        baseUrl = UrlUtils.normalize(intent.getStringExtra("titled web url"));
        title = intent.getStringExtra("epic.mychart.android.library.customactivities.JavaScriptWebViewActivity#title");
        // An absent extra gives Menu.NONE, which is 0 and matches no menu case.
        menuType = intent.getIntExtra("epic.mychart.android.library.customactivities.JavaScriptWebViewActivity#button", Menu.NONE);
        ArrayList<String> intentHosts = intent.getStringArrayListExtra("titled web allowed hosts");
        // A missing or empty list leaves allowedHosts as it was, null on a fresh activity; a
        // non-empty one is copied into a new list.
        if (intentHosts != null && !intentHosts.isEmpty()) {
            allowedHosts = new ArrayList<>(intentHosts.size());
            allowedHosts.addAll(intentHosts);
        }
        postData = intent.getStringExtra("titled web post data");
    }

    @Override
    protected boolean onStateRestored(Object sessionState) {
        return false;
    }

    @Override
    protected void restoreFromBundle(Bundle savedInstanceState) {
        // Keys match saveState; postData and allowedHosts come back null when absent.
        baseUrl = savedInstanceState.getString("epic.mychart.android.library.customactivities.TitledWebViewActivity#baseurl");
        pendingUrl = savedInstanceState.getString("epic.mychart.android.library.customactivities.TitledWebViewActivity#outurl");
        didLoadOnce = savedInstanceState.getBoolean("epic.mychart.android.library.customactivities.TitledWebViewActivity#didloadonce");
        postData = savedInstanceState.getString("epic.mychart.android.library.customactivities.TitledWebViewActivity#postdata");
        allowedHosts = (ArrayList<String>) savedInstanceState.getSerializable("epic.mychart.android.library.customactivities.TitledWebViewActivity#allowedhosts");
    }

    @Override
    protected void saveState(Bundle state) {
        state.putString("epic.mychart.android.library.customactivities.TitledWebViewActivity#baseurl", baseUrl);
        state.putString("epic.mychart.android.library.customactivities.TitledWebViewActivity#outurl", pendingUrl);
        state.putBoolean("epic.mychart.android.library.customactivities.TitledWebViewActivity#didloadonce", didLoadOnce);
        // postData is written only when set; restore reads null either way.
        if (postData != null) {
            state.putString("epic.mychart.android.library.customactivities.TitledWebViewActivity#postdata", postData);
        }
        state.putSerializable("epic.mychart.android.library.customactivities.TitledWebViewActivity#allowedhosts", allowedHosts);
    }

    protected void showHelp() {
        // Default stubbed
    }

    protected void showServerError() {
        // Default to a toast error.
        Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        // The activity closes right after the toast, so a page judged to be an error does not stay
        // on screen.
        finish();
    }

    @Override
    protected void onSessionNotReady() {

    }

    @Override
    protected void onSessionReady() {

    }

    @Override
    protected void setupViews() {
        // An empty base address ends the activity.
        if (TextUtils2.isNullOrEmpty(baseUrl)) {
            finish();
        }
        // A base address that WebUtil.isHostAllowed accepts never loads in the WebView: the
        // browser dialog is shown, webView stays null, and didLoadOnce stays false unless
        // restored, so either answer then finishes the screen.
        if (WebUtil.isHostAllowed(baseUrl, allowedHosts)) {
            pendingUrl = baseUrl;
            showFormattedDialog(R.string.wp_web_gotobrowser, 0, R.string.wp_web_yes, R.string.wp_web_no,
                    pendingUrl, getString(R.string.app_name));
        } else {
            if (!TextUtils2.isNullOrEmpty(title)) {
                setTitle(title);
            }
            webView = findViewById(R.id.WebView_WebView);
            findViewById(R.id.Loading_Container);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(isJavaScriptEnabled());
            webSettings.setBuiltInZoomControls(isBuiltInZoomEnabled());
            // Compatibility mode lets the WebView decide per resource type whether insecure
            // content may load inside a secure page; DOM storage is on, and LOAD_NO_CACHE loads
            // from the network rather than the cache.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            WebChromeClient webChromeClient = createChromeClient();
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            WebViewClient webViewClient = createWebViewClient();
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (TextUtils2.isNullOrEmpty(postData)) {
                // A GET carries the extra headers from JumpTokenHelper.getCacheMap; the POST
                // branch sends postData encoded with the platform default charset and no extra
                // headers.
                webView.loadUrl(baseUrl, JumpTokenHelper.getCacheMap());
            } else {
                webView.postUrl(baseUrl, postData.getBytes());
            }
            // The layout listener removes itself on first layout, so the scroll listener below is
            // added only once.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = webView.getViewTreeObserver();
                    observer.removeOnGlobalLayoutListener(this);
                    observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (appBarLayout != null && toolbar != null) {
                                // Collapse the app bar once the page is scrolled
                                if (webView.getScrollY() > 0) {
                                    // pendingFlag is set on the first scroll away from the top and
                                    // not reset here, so the app bar is collapsed with animation
                                    // at most once.
                                    if (!pendingFlag) {
                                        pendingFlag = true;
                                        appBarLayout.setExpanded(false, true);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both MIME helpers compare the whole string ignoring case; a null type never matches.
     */
    private boolean isHtmlMime(@Nullable String mimeType) {
        return mimeType != null && mimeType.equalsIgnoreCase("text/html");
    }

    private boolean isPdfMime(@Nullable String mimeType) {
        return mimeType != null && mimeType.equalsIgnoreCase("application/pdf");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes are handled only while AppModeUtil.isActive; otherwise only the base
        // class sees the result.
        super.onActivityResult(requestCode, resultCode, intent);
        if (AppModeUtil.isActive()) {
            // 999 is the location settings resolution started in onLocationSettingsResult; result
            // codes other than OK and cancelled are ignored.
            if (requestCode == 999) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onLocationSettingsGranted();
                        break;
                    case Activity.RESULT_CANCELED:
                        onLocationDenied();
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 1999) {
                // 1999 is the PDF viewer started by the interceptor; its return closes this screen
                // too.
                finish();
            }
        }
    }

    /**
     * Only addresses whose lowercase form contains the blob file path or .pdf are probed with a
     * HEAD request. A PDF type yields an empty response with no MIME type, which the caller takes
     * as the signal to open the PDF viewer; an HTML type is fetched again with GET and streamed
     * from the live connection; a missing type, a non-200 status or an I/O error gives null so the
     * WebView loads the address itself.
     */
    @Nullable
    private WebResourceResponse interceptRequest(@NonNull WebResourceRequest request) {
        Uri url = request.getUrl();
        String urlString = url.toString().toLowerCase();
        if (urlString.contains("webblobfile.asp?") || urlString.contains(".pdf")) {
            String contentType = fetchContentType(url);
            if (contentType == null) {
                return null;
            }
            if (isPdfMime(contentType)) {
                return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[0]));
            } else if (isHtmlMime(contentType)) {
                // Any earlier connection is taken and disconnected before a new one opens, so at
                // most one intercepted stream is kept.
                HttpURLConnection previous;
                synchronized (this) {
                    previous = connection;
                    connection = null;
                }
                if (previous != null) {
                    previous.disconnect();
                }
                try {
                    HttpURLConnection opened = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
                    opened.setRequestMethod("GET");
                    opened.connect();
                    if (opened.getResponseCode() == 200) {
                        // The connection must stay open while the WebView reads its stream, so it
                        // is stored rather than closed; onPageFinished releases it.
                        synchronized (this) {
                            connection = opened;
                        }
                        return new WebResourceResponse(contentType, null, opened.getInputStream());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String chooseLocationProvider(@NonNull LocationManager locationManager) {
        // Criteria ask for low power, coarse accuracy, no cost and no speed, altitude or bearing;
        // passing true limits the choice to enabled providers, so the result can be null.
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setCostAllowed(false);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        return locationManager.getBestProvider(criteria, true);
    }

    @Nullable
    private String fetchContentType(@NonNull Uri url) {
        // A HEAD request fetches only headers; this local connection shadows the field and is
        // disconnected in finally on every path.
        HttpURLConnection connection = null;
        try {
            try {
                connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestMethod("HEAD");
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Only status 200 yields a type; any other status, or an I/O error, gives null.
                if (responseCode == 200) {
                    return connection.getContentType();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private void focusWebView() {
        if (webView != null) {
            // Called through runOnUiThread from onTouchEvent; does nothing before the WebView
            // exists.
            webView.requestFocus();
        }
    }

    private boolean isSameHostAsBase(@Nullable WebResourceRequest request) {
        // A null request, address or host counts as a different host.
        if (request == null) {
            return false;
        }
        if (request.getUrl() == null) {
            return false;
        }
        if (request.getUrl().getHost() == null) {
            return false;
        }
        // Hosts are compared ignoring case, so the same host in different case matches; scheme,
        // port and path are not compared.
        return request.getUrl()
                .getHost()
                .equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    private void cancelFileChooser() {
        // Answering with an empty array tells the page nothing was picked; clearing the field
        // makes repeat calls harmless.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{});
            filePathCallback = null;
        }
        acceptTypes = null;
    }

    @Override
    protected void handleChooserResult(int requestCode, int resultCode, @Nullable Intent intent) {
        Uri outputUri = null;
        // The request code is mapped back to the chooser type that onChooserTypeSelected started;
        // an unknown code or any result other than RESULT_OK answers the page with an empty
        // selection.
        FileChooserType type = FileChooserType.fromValue(requestCode);
        if (type == null || resultCode != RESULT_OK) {
            cancelFileChooser();
            return;
        }
        if (filePathCallback == null) {
            // With no pending callback there is nothing to answer, so only a toast is shown.
            Toast.makeText(this, R.string.wp_attachment_generic_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == FileChooserType.ImageTaker) {
            // For camera captures the remembered output address is checked through ExternalFile as
            // a temporary file: an existing file is answered with the URI ExternalFile gives, a
            // missing one with an empty selection.
            outputUri = cameraImageUri;
            ExternalFile cameraFile = ExternalFile.fromUri(this, ExternalFile.FileType.TEMPORARY, outputUri);
            if (cameraFile != null && cameraFile.exists()) {
                outputUri = cameraFile.getUri(this);
            } else {
                outputUri = null;
            }
        } else if (intent != null) {
            // Other choosers report the picked item as the result intent's data; a null intent
            // leaves no selection.
            outputUri = intent.getData();
        }
        if (outputUri != null) {
            filePathCallback.onReceiveValue(new Uri[]{outputUri});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{});
        }
        // Both fields are cleared so the next page request starts fresh.
        filePathCallback = null;
        acceptTypes = null;
    }
}
