/*
 * Holds the object that page JavaScript calls. Methods marked @JavascriptInterface let the page
 * close the activity, report whether an element was found, ask to navigate, set the orientation,
 * read the download flag and start a digital wallet check. Results go to listeners set by the
 * host, each of which may be null. The context must be an Activity for the close, orientation and
 * wallet calls, since those cast it.
 */
package epic.mychart.android.library.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brivitra.patientengagement.core.mychartweb.BooleanResultListener;
import com.brivitra.patientengagement.core.utilities.GooglePayHelper;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.utilities.DeviceUtil;

public class WebViewJsBridge {
    private BooleanResultListener digitalWalletListener;
    private WebViewElementListener elementListener = null;
    private WebViewNavigationListener navigationListener = null;
    /**
     * Read by the page through webViewDownloadEnabled; false until the host calls
     * setDownloadEnabled.
     */
    private boolean downloadEnabled = false;
    private final Context context;

    public WebViewJsBridge(Context context){
        this.context = context;
    }

    public void setDigitalWalletListener(BooleanResultListener digitalWalletListener) {
        this.digitalWalletListener = digitalWalletListener;
    }

    public void setElementListener(WebViewElementListener elementListener) {
        this.elementListener = elementListener;
    }

    public void setNavigationListener(WebViewNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * The result goes to whichever digitalWalletListener is set at the time of the call.
     */
    @JavascriptInterface
    public void checkDigitalWalletSupport() {
        GooglePayHelper.checkGooglePayAvailability((Activity) context, digitalWalletListener);
    }

    /**
     * Page-side overload with no message; it passes null as the message to closeWindow(String).
     */
    @JavascriptInterface
    public void closeWindow() {
        closeWindow(null);
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    @JavascriptInterface
    public void findElement(String linksFound) {
        // The page's answer arrives as text: "false", "0", "null" and "" count as missing, and
        // anything else, for example "3", counts as found.
        if(linksFound.equals("false") || linksFound.equals("0") || linksFound.equals("null") || linksFound.equals("")) {
            if(elementListener != null) {
                elementListener.onElementMissing();
            }
        } else {
            if(elementListener != null) {
                elementListener.onElementFound();
            }
        }
    }

    @JavascriptInterface
    public void getUriPath(String url){
        // A blank URL is taken as a request to close; any other URL is passed on for navigation.
        if(StringUtils.isBlankText(url)){
            if(navigationListener != null) {
                navigationListener.onCloseRequested();
            }
        } else {
            if(navigationListener != null) {
                navigationListener.onUrlRequested(url);
            }
        }
    }

    @JavascriptInterface
    public void setOrientation(String orientation){
        // While the device's auto-rotate is off the request is ignored, so the current orientation
        // stays.
        if(DeviceUtil.isAutoRotateOff(context)) {
            return; // Do nothing
        }
        // Only "portrait" and "landscape" lock a direction, using the user-preferred variants; any
        // other string clears the request with UNSPECIFIED.
        switch (orientation) {
            case "portrait":
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case "landscape":
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            default:
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * The flag's value is returned straight to the calling JavaScript.
     */
    @JavascriptInterface
    public boolean webViewDownloadEnabled(){
        return downloadEnabled;
    }

    @JavascriptInterface
    public void webViewIsActive(){
        Analytics.onWebViewActive();
    }

    @JavascriptInterface
    public void closeWindow(String message){
        // The toast is shown before finish(), so a non-blank message still appears as the activity
        // closes.
        if (!StringUtils.isBlankText(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        ((Activity) context).finish();
    }

    /**
     * Told by findElement whether the page reported the element it looked for.
     */
    public interface WebViewElementListener {
        void onElementFound();
        void onElementMissing();
    }

    /**
     * Told by getUriPath either which URL to open or that the page should close.
     */
    public interface WebViewNavigationListener {
        void onUrlRequested(String url);
        void onCloseRequested();
    }
}
