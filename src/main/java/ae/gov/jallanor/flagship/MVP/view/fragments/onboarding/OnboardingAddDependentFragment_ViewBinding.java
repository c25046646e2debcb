/*
 * Connects OnboardingAddDependentFragment to its layout. After the parent binding handles the
 * toolbar views, the constructor looks up each view by id in source, casts it and stores it in the
 * fragment's fields. The link, skip and terms views also get click listeners that call the
 * fragment's handler methods, which is what ties its @OnClick methods, written without ids, to
 * those views.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

public class OnboardingAddDependentFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public OnboardingAddDependentFragment_ViewBinding(OnboardingAddDependentFragment target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout and field types must match.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    View view;
    // The description names both the field and the method, so a missing view can be traced to
    // each.
    view = Utils.findRequiredView(source, R.id.linkMrnButton, "field 'linkMrnButton' and method 'linkMyMrnButtonSubmit'");
    target.linkMrnButton = Utils.castView(view, R.id.linkMrnButton, "field 'linkMrnButton'", Button.class);
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // one tap sends one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkMyMrnButtonSubmit();
      }
    });
    target.hcEditText = Utils.findRequiredViewAsType(source, R.id.hc_category_spinner, "field 'hcEditText'", EditText.class);
    target.mrnInputLayout = Utils.findRequiredViewAsType(source, R.id.mrnValueInputLayout, "field 'mrnInputLayout'", TextInputLayout.class);
    target.yobEditText = Utils.findRequiredViewAsType(source, R.id.yobEditText, "field 'yobEditText'", EditText.class);
    target.yobValueInputLayout = Utils.findRequiredViewAsType(source, R.id.yobValueInputLayout, "field 'yobValueInputLayout'", TextInputLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'skipButtonSubmit'");
    target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipButtonSubmit();
      }
    });
    // termsText has no field in the fragment; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.termsText, "method 'termsTextSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsTextSubmit();
      }
    });
  }
}
