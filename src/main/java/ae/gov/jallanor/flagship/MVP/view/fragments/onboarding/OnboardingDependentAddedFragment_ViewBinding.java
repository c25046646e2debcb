/*
 * Binds OnboardingDependentAddedFragment's scroll view and card container by id, after the parent
 * binding handles the toolbar views. It also wires the next and skip views to nextButtonSubmit and
 * skipButtonSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class OnboardingDependentAddedFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public OnboardingDependentAddedFragment_ViewBinding(OnboardingDependentAddedFragment target,
      View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.dependentItemLayout = Utils.findRequiredViewAsType(source, R.id.dependent_item_layout, "field 'dependentItemLayout'", LinearLayout.class);
    View view;
    // Neither button is kept as a field; the lookup only attaches a debounced click listener.
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'nextButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonSubmit();
      }
    });
    // This layout's id is skip_button, not the skipButton used in the add form's layout.
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skipButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipButtonSubmit();
      }
    });
  }
}
