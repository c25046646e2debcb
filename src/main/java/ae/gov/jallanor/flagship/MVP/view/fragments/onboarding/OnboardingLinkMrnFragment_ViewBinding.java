/*
 * Connects the link-MRN fragment to its inflated layout. The superclass constructor binds the
 * inherited toolbar views, then each of this screen's views is found by id and stored in the
 * fragment. Buttons get debounced listeners that call the matching fragment method. A required id
 * that is missing from the layout makes the lookup fail with the quoted description, so renaming
 * an id or a handler means changing the layout, this class and the fragment together.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class OnboardingLinkMrnFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  /**
   * target is final so the anonymous listeners can call its handler methods.
   */
  public OnboardingLinkMrnFragment_ViewBinding(final OnboardingLinkMrnFragment target, View source) {
    super(target, source);
    // Reused for each clickable view, so a listener can be set on the raw View after castView
    // checks its type.
    View view;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // dontRememberButton, linkMrnButton, skipButton and createMrnButton are both fields and click
    // targets: each is found once, cast, then given its listener.
    view = Utils.findRequiredView(source, R.id.dontRememberButton, "field 'dontRememberButton' and method 'dontRememberSubmit'");
    target.dontRememberButton = Utils.castView(view, R.id.dontRememberButton, "field 'dontRememberButton'", TextView.class);
    // A debounced listener ignores a repeat tap that arrives before the first is handled, so one
    // double tap cannot start two link requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dontRememberSubmit();
      }
    });
    target.hcEditText = Utils.findRequiredViewAsType(source, R.id.hcEditText, "field 'hcEditText'", EditText.class);
    target.mrnInputLayout = Utils.findRequiredViewAsType(source, R.id.mrnInputLayout, "field 'mrnInputLayout'", TextInputLayout.class);
    target.yobEditText = Utils.findRequiredViewAsType(source, R.id.yobEditText, "field 'yobEditText'", EditText.class);
    target.yobValueInputLayout = Utils.findRequiredViewAsType(source, R.id.yobValueInputLayout, "field 'yobValueInputLayout'", TextInputLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.linkMrnButton, "field 'linkMrnButton' and method 'linkMyMrnButtonSubmit'");
    target.linkMrnButton = Utils.castView(view, R.id.linkMrnButton, "field 'linkMrnButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkMyMrnButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'skipButtonSubmit'");
    target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipButtonSubmit();
      }
    });
    // titleText gets no listener; setupView fills it with the user's first name.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.createMrnButton, "field 'createMrnButton' and method 'createMrnSubmit'");
    target.createMrnButton = Utils.castView(view, R.id.createMrnButton, "field 'createMrnButton'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createMrnSubmit();
      }
    });
    // termsText has no field in the fragment; it is looked up only to attach termsTextSubmit.
    view = Utils.findRequiredView(source, R.id.termsText, "method 'termsTextSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsTextSubmit();
      }
    });
  }
}
