/*
 * Copies three views from the inflated about layout into AboutFragment's fields: the scroll view,
 * the web view and the title text. The superclass constructor runs its own binding first.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class AboutFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    super(target, source);

    // Each lookup throws if source has no view with the id or the view is not of the given class.
    // The quoted text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
