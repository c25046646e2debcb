/*
 * Binds TermsConditionsMenuFragment's web view and title text from the inflated layout, after the
 * superclass binding has run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class TermsConditionsMenuFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public TermsConditionsMenuFragment_ViewBinding(TermsConditionsMenuFragment target, View source) {
    super(target, source);

    // Throws if the layout lacks the webView id or the view found is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
