/*
 * Binds the instructions screen's WebView, title text and submit button by id and routes submit
 * taps to proceedClicked. The submit button is both a field and a click target. It is found once
 * as a View, cast to Button for the field, and that same view gets the debounced listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSCovidVaccineInstructionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineInstructionsFragment_ViewBinding(
      final PSCovidVaccineInstructionsFragment target, View source) {
    super(target, source);

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // The description names both uses, so a missing id reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'proceedClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedClicked();
      }
    });
  }
}
