/*
 * Connects the instructions fragment's fields to its inflated layout after the toolbar parent
 * binds its own views. Submit taps are routed to proceedClicked through a debouncing listener that
 * ignores quick repeat taps. Every lookup is required, so a missing id or a wrong view class stops
 * binding with the quoted field description.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSTelemedicinePaymentInstructionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSTelemedicinePaymentInstructionsFragment_ViewBinding(
      PSTelemedicinePaymentInstructionsFragment target, View source) {
    super(target, source);
    View view;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'proceedClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedClicked();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, since the fragment only changes its visibility.
    target.bottomMarginView = Utils.findRequiredView(source, R.id.bottom_margin_view, "field 'bottomMarginView'");
  }
}
