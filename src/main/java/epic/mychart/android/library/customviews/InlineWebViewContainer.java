/*
 * Stacks an optional organization-name header above a WebView in a vertical LinearLayout and loads
 * HTML strings into that WebView with JavaScript turned off. At construction the caller chooses
 * whether the WebView's height wraps its content or fills the container.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Shows an HTML body inline (a message's body), optionally under the name of the organization it
 * came from.
 */
public class InlineWebViewContainer extends LinearLayout {

    private final WebView webView;

    public InlineWebViewContainer(Context context, boolean wrapContent) {
        this(context, wrapContent, null);
    }

    public InlineWebViewContainer(Context context, boolean wrapContent, @Nullable String organizationName) {
        super(context);
        setOrientation(VERTICAL);
        // A null or empty name adds no header, so the WebView is then the only child.
        if (organizationName != null && !organizationName.isEmpty()) {
            TextView header = new TextView(context);
            header.setText(organizationName);
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new WebView(context);
        // Script in the loaded HTML does not run.
        webView.getSettings().setJavaScriptEnabled(false);
        // With wrapContent true the height follows the rendered page; otherwise it takes the
        // container's height.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Shows the HTML.
     */
    public void loadHtml(String html) {
        // Null HTML is turned into an empty string before loading, and the content is declared as
        // UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
