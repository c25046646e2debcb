/*
 * Connects the pre-questionnaire layout to its fragment. It looks up the scroll view, mobile field
 * and title as required typed views, and routes submit-button taps through a debouncing listener
 * to submitClicked. A view missing from the layout makes the lookup throw.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class DammiPreQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiPreQuestionnaireFragment_ViewBinding(final DammiPreQuestionnaireFragment target,
      View source) {
    super(target, source);

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, ae.gov.jallanor.flagship.R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, ae.gov.jallanor.flagship.R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, ae.gov.jallanor.flagship.R.id.submit_button, "method 'submitClicked'");
    // Debouncing stops a fast double tap from starting two questionnaire loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitClicked();
      }
    });
  }
}
