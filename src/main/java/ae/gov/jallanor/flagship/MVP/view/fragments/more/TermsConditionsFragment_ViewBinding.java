package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

/**
 * Binds the web view and title for TermsConditionsFragment. Binding throws if the layout lacks
 * either id.
 */
public class TermsConditionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public TermsConditionsFragment_ViewBinding(TermsConditionsFragment target, View source) {
    super(target, source);

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
