/*
 * Connects the find-MRN fragment to its inflated layout. The constructor looks up each view by id,
 * assigns it to the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handler methods. The superclass constructor binds the inherited toolbar views first.
 * A required id that is absent from the layout makes the lookup fail with the quoted field or
 * method description, so the layout and the fragment must change together.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class OnboardingFindMrnFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  /**
   * target is final so that the anonymous listeners below can call into it.
   */
  public OnboardingFindMrnFragment_ViewBinding(final OnboardingFindMrnFragment target,
      View source) {
    super(target, source);
    // Reused for each clickable view: it holds the raw View so a listener can be attached after
    // any typed cast.
    View view;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, R.id.defaultLayout, "field 'defaultLayout'", RelativeLayout.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.successLayout, "field 'successLayout'", RelativeLayout.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", RelativeLayout.class);
    target.emiratesIdEditText = Utils.findRequiredViewAsType(source, R.id.emiratesIdEditText, "field 'emiratesIdEditText'", EditText.class);
    target.emiratesInputLayout = Utils.findRequiredViewAsType(source, R.id.emiratesInputLayout, "field 'emiratesInputLayout'", TextInputLayout.class);
    target.healthCardTextView = Utils.findRequiredViewAsType(source, R.id.healthCardTextView, "field 'healthCardTextView'", TextView.class);
    target.yobEditText = Utils.findRequiredViewAsType(source, R.id.yobEditText, "field 'yobEditText'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // skipButton is the only view here that is both a field and a click target, so it is looked up
    // once, cast to TextView, and then given its listener.
    view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'skipButtonSubmit'");
    target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", TextView.class);
    // DebouncingOnClickListener drops a repeated tap that arrives before the first one is handled,
    // so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipButtonSubmit();
      }
    });
    // findMyMrnButton, linkMyHcButton, callButton, askDHAButton and termsText have no fields in
    // the fragment; they are looked up only to attach their listeners.
    view = Utils.findRequiredView(source, R.id.findMyMrnButton, "method 'findMyMrnButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findMyMrnButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkMyHcButton, "method 'linkMyHcButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkMyHcButtonSubmit();
      }
    });
    // Without this listener callButtonSubmit would never run, since the fragment's @OnClick
    // carries no id of its own.
    view = Utils.findRequiredView(source, R.id.callButton, "method 'callButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.askDHAButton, "method 'askDHAButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askDHAButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsText, "method 'termsTextSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsTextSubmit();
      }
    });
  }
}
