/*
 * Binds the step-two fragment's scroll view, code field, countdown label and title after the
 * toolbar superclass binds its own views. It wires two buttons: sendButton to submitClicked, which
 * sends the typed code for verification, and resendButton to resendClicked, which asks for a new
 * code. Lookups throw during construction if a view is missing or has the wrong type.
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

public class DammiVolunteerStepTwoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiVolunteerStepTwoFragment_ViewBinding(final DammiVolunteerStepTwoFragment target,
      View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.expiresNumerTextView, "field 'expiresNumerTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // The same local holds each button in turn, since only its listener is kept.
    View view;
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'submitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.resendButton, "method 'resendClicked'");
    // A separate debouncing listener keeps a fast double tap on resend from requesting two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendClicked();
      }
    });
  }
}
