/*
 * Wires the drive-test instructions fragment's items layout, scroll view, web view and title to
 * views in its inflated layout, and routes taps on the proceed button to proceedClicked.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSCovidDriveTestInstructionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidDriveTestInstructionsFragment_ViewBinding(
      final PSCovidDriveTestInstructionsFragment target, View source) {
    super(target, source);

    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.itemsLayout, "field 'itemsLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // The proceed button is required but is looked up only to attach its listener, and no field
    // keeps it. The debouncing listener ignores repeat taps until the first one has been handled,
    // so one tap opens one next screen.
    View view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
  }
}
