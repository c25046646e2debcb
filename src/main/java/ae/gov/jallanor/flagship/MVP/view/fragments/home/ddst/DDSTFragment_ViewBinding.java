/*
 * Binds the two views that DDSTFragment declares with BindView, after the superclass binding runs.
 * Each view is looked up by id in the source view, and the lookup fails, naming the field, if the
 * view is missing or has the wrong type.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class DDSTFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DDSTFragment_ViewBinding(DDSTFragment target, View source) {
    super(target, source);

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
