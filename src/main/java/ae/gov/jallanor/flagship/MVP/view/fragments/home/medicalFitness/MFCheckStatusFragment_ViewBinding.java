/*
 * Binds the scroll view, both input fields and the title after the base toolbar bindings. It also
 * wires the submit button to submitClicked. Each lookup fails with the quoted name when the layout
 * lacks that id.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MFCheckStatusFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MFCheckStatusFragment_ViewBinding(final MFCheckStatusFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.referenceEditText = Utils.findRequiredViewAsType(source, R.id.edt_reference, "field 'referenceEditText'", EditText.class);
    target.dateEditText = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'dateEditText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submt, "method 'submitClicked'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls submitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicked();
      }
    });
  }
}
