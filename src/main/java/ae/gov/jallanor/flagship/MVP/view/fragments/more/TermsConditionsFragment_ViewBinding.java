/*
 * Fills TermsConditionsFragment's three fields from the inflated layout once the superclass
 * constructor has bound its own views. Clicks on the button are routed to the fragment's
 * package-private agree method, which this binding can reach because it shares the fragment's
 * package.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the web view, title and agree button for TermsConditionsFragment. Binding throws if the
 * layout lacks any of the ids.
 */
public class TermsConditionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  /**
   * target is final so the anonymous click listener can call target.agree() after the constructor
   * returns.
   */
  public TermsConditionsFragment_ViewBinding(final TermsConditionsFragment target, View source) {
    super(target, source);

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // One view serves as both the agreeButton field and the click target. The listener below is
    // attached to the field just assigned.
    target.agreeButton = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'agreeButton' and method 'agree'", Button.class);
    // Debounced: a tap that arrives while an earlier click is still being handled is dropped, so
    // the completion step runs once per press.
    target.agreeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agree();
      }
    });
  }
}
