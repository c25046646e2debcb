/*
 * Connects the native screen and the loaded MyChart page in both directions. Native-side methods
 * each send a short script through evaluateScript, which wraps it in a function and runs it on the
 * UI thread. When a method needs an answer, the JSON-encoded result goes through isTruthy and
 * reaches the caller's ValueCallback. Methods marked @JavascriptInterface are called from page
 * script and forward to the WebViewHost, show a toast, or start the Google Pay check. That check
 * answers later by pushing a support entry back into the page through enableDigitalWallet or
 * disableDigitalWallet.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.GooglePayHelper;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Contains shared implementation for invoking JavaScript on the webview from the cancel/done button
 * and invoking methods on the app from Javascript.
 */
class MyChartJsBridge {


    private final Activity activity;
    private final WebView webView;
    /**
     * Owner that receives close-button, title, activity and window-closed notices relayed from
     * page script.
     */
    private final WebViewHost listener;

    MyChartJsBridge(Activity activity, WebView webView, WebViewHost listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * evaluateJavascript hands back the script's return value JSON-encoded, so a count of zero
     * arrives as "0", false as "false", and no return value as "null". Any other text counts as
     * true, for example a count "2" or "true".
     */
    private boolean isTruthy(String value) {
        return value != null && !value.equals("false") && !value.equals("0") && !value.equals("null") && !value.equals("");
    }

    /**
     * A null callback means the script's result is discarded. Posting to the UI thread lets this
     * be called from any thread, including the JavaScript bridge methods below.
     */
    private void evaluateScript(final String script, final ValueCallback<String> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The wrapper is what lets the snippets use a top-level return; without it those
                // return statements would be syntax errors.
                final String encapsulated = "(function(){" + script + "})();";
                webView.evaluateJavascript(encapsulated, callback);
            }
        });
    }

    /**
     * Clicks only the first element whose classes include both button and cancelworkflow. If there
     * is none, indexing gives undefined and .click() throws. The catch turns that into false,
     * which is dropped because no callback is passed.
     */
    void cancelWorkflow() {
        evaluateScript("try {document.getElementsByClassName('button cancelworkflow')[0].click();} catch(err)" +
                " {return false;}return true;",null);
    }

    /**
     * Returns at once; the availability answer comes later through the listener. Each answer
     * appends one more entry to the page's wallet list, so calling this twice adds two entries.
     */
    @JavascriptInterface
    public void checkDigitalWalletSupport(){
        GooglePayHelper.checkGooglePayAvailability(activity, new BooleanResultListener() {
            @Override
            public void onResult(boolean supported) {
                if (supported) {
                    enableDigitalWallet();
                } else {
                    disableDigitalWallet();
                }
            }
        });
    }

    /**
     * Passes a null message, so no toast is shown and only the host's onWindowClosed runs.
     */
    @JavascriptInterface
    public void closeWindow() {
        closeWindow(null);
    }

    /**
     * Uses jQuery's :visible filter plus an explicit display check. The inner return only skips to
     * the next button, and n stays 1 once set. Example: two cancel buttons, one with display none,
     * give n=1, then "1", then true. If jQuery is missing, the catch returns 0, which gives false.
     */
    void hasVisibleCancelButton(final ValueCallback<Boolean> andThen) {
        evaluateScript(
                "try {" +
                        "var n=0;" +
                        "$('.button.cancelworkflow').filter(':visible').each( function() {" +
                        "if($(this).css('display')!=='none') {" +
                        "n=1;" +
                        "return;" +
                        "}" +
                        "});return n;" +
                        "} catch(err) {return 0;}",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    @JavascriptInterface
    public void disableCloseButton() {
        listener.disableCloseButton();
    }

    @JavascriptInterface
    public void displayToast(final String msg) {
        if(!StringUtils.isBlankText(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The script returns a count. For example 3 arrives as "3" and gives true, while 0 gives
     * false.
     */
    void hasContinueLaterButton(final ValueCallback<Boolean> andThen) {
        evaluateScript("return document.getElementsByClassName('button continuelater').length;",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    /**
     * A naive implementation that checks for "mobile_back" event listeners through jQuery's $._data
     * function.
     */
    @Deprecated
    void hasMobileBackHandler(final ValueCallback<Boolean> andThen) {
        // Reads jQuery's internal event data on window. The result is true only when a mobile_back
        // entry exists.
        evaluateScript("if($._data(window, \"events\") && $._data(window, \"events\")['mobile_back']) {" +
                "return true;}return false;",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                         andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    /**
     * Each link in the EpicPx chain is tested before the next is read, so a page without the
     * integration returns false instead of throwing.
     */
    void hasMobileBackIntegration(final ValueCallback<Boolean> andThen) {
        evaluateScript("if(window.EpicPx && window.EpicPx.MobileIntegration && " +
                        "window.EpicPx.MobileIntegration.onMobileBack) { return true } return false",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    /**
     * True when at least one element with class Popup exists in the document.
     */
    void hasPopup(final ValueCallback<Boolean> andThen) {
        evaluateScript("return document.getElementsByClassName('Popup').length;",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    /**
     * Same visibility test as hasVisibleCancelButton, applied to previousstep buttons.
     */
    void hasPreviousStepButton(final ValueCallback<Boolean> andThen) {
        evaluateScript("try {" +
                        "var n=0;" +
                        "$('.button.previousstep').filter(':visible').each( function() {" +
                        "if($(this).css('display')!=='none') {" +
                        "n=1;" +
                        "return;" +
                        "}" +
                        "});return n;" +
                        "} catch(err) {return 0;}",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        andThen.onReceiveValue(isTruthy(value));
                    }
                });
    }

    /**
     * Clicks every visible lightbox overlay in turn. The true or false outcome is discarded.
     */
    void dismissLightboxes() {
        evaluateScript("try {" +
                        "$('.lightbox_overlay:visible').each(function(index) {" +
                        "$(this).click();" +
                        "});" +
                        "} catch(err) { return false;}return true;",
                null);
    }

    /**
     * Pushes the entry only when the list exists. The loose != null also rejects undefined. A
     * thrown error is turned into its text, which is then discarded because there is no callback.
     */
    void enableDigitalWallet() {
        evaluateScript(
                "try {" +
                        "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
                        "$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: true});" +
                        "}} catch(err) { return String(err); }", null);
    }

    /**
     * Same first-match click as cancelWorkflow, applied to the continuelater button.
     */
    void clickContinueLater() {
        evaluateScript("try {document.getElementsByClassName('button continuelater')[0].click();} catch(err)" +
                        " {return false;}return true;",
                null);
    }

    /**
     * Mirror of enableDigitalWallet that pushes isSupported: false.
     */
    void disableDigitalWallet() {
        evaluateScript(
                "try {" +
                        "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
                        "$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: false});" +
                        "}} catch(err) { return String(err); }", null);
    }

    /**
     * The callback gets the raw JSON-encoded result. A link arrives wrapped in quotes, and a
     * failure arrives as two quote characters rather than an empty string.
     */
    void logout(ValueCallback<String> andThen) {
        evaluateScript(
                "try { return makeLink('Home/Logout'); } catch(err) { return ''; }",
                andThen);
    }

    /**
     * Clicks only the first visible previousstep button whose display is not none. Returning false
     * from the each callback stops jQuery's loop, while a bare return skips a hidden button.
     */
    void clickPreviousStep() {
        evaluateScript("try {" +
                        "$('.button.previousstep').filter(':visible').each( function() {" +
                        "if($(this).css('display')==='none') {" +
                        "return;" +
                        "}" +
                        "$(this).click();" +
                        "return false;" +
                        "});" +
                        "} catch(err) {return false;}return true;",
                null);
    }

    /**
     * Page-side name for the host's enableCloseButton.
     */
    @JavascriptInterface
    public void reenableCloseButton() {
        listener.enableCloseButton();
    }

    /** See hasMobileBackHandler */
    @Deprecated
    void triggerMobileBack() {
        // The script has no try block, so an error from a missing $afe is not caught inside the
        // snippet.
        evaluateScript("$afe.jq(window).trigger(\"mobile_back\");", null);
    }

    @JavascriptInterface
    public void setWebViewTitle(String title) {
        listener.setTitle(title);
    }

    /** See hasMobileBackIntegration */
    void invokeMobileBack() {
        // Called without any guard, so it depends on hasMobileBackIntegration having reported true
        // first.
        evaluateScript("window.EpicPx.MobileIntegration.onMobileBack()", null);
    }

    @JavascriptInterface
    public void webViewIsActive() {
        listener.onWebViewActive();
    }

    /**
     * A toast appears only for a non-blank message. onWindowClosed runs in every case.
     */
    @JavascriptInterface
    public void closeWindow(final String message) {
        if (!StringUtils.isBlankText(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        listener.onWindowClosed();
    }

    /**
     * Lets page script find out that downloads are supported; the answer is always true.
     */
    @JavascriptInterface
    public boolean webViewDownloadEnabled() {
        return true;
    }

    /**
     * Implemented by the screen that hosts the webview. Each method receives one of the notices
     * relayed from page script.
     */
    interface WebViewHost {
        void disableCloseButton();
        void enableCloseButton();
        void setTitle(String title);
        void onWebViewActive();
        void onWindowClosed();
    }

}
