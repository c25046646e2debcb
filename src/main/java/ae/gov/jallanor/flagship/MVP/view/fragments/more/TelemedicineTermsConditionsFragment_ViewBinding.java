/*
 * Binds TelemedicineTermsConditionsFragment's web view and title text, and connects the button to
 * openCallVideoActivity, after the superclass binding has run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TelemedicineTermsConditionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public TelemedicineTermsConditionsFragment_ViewBinding(TelemedicineTermsConditionsFragment target,
      View source) {
    super(target, source);

    // Both lookups throw if the id is missing or the view has another class.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    // The button is looked up only to attach the click handler; no field keeps it. The lookup
    // throws if the layout has no button id.
    view = Utils.findRequiredView(source, R.id.button, "method 'openCallVideoActivity'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled. One press therefore starts one openCallVideoActivity call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCallVideoActivity();
      }
    });
  }
}
