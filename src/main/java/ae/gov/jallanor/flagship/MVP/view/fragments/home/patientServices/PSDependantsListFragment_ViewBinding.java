/*
 * Wires the dependants list screen's views to its fragment after the toolbar base binding has run
 * in the super constructor. Four required views are looked up by id and stored in the target's
 * fields. A debouncing click listener on the submit button forwards taps to onClickApplyFilters.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PSDependantsListFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSDependantsListFragment_ViewBinding(PSDependantsListFragment target, View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.dependText = Utils.findRequiredViewAsType(source, R.id.dependText, "field 'dependText'", TextView.class);
    target.dependanatsize = Utils.findRequiredViewAsType(source, R.id.dependanatsize, "field 'dependanatsize'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);

    // A required lookup fails during binding when the id is absent from the layout, and the
    // description names the method it was meant for.
    View view = Utils.findRequiredView(source, R.id.submit_button, "method 'onClickApplyFilters'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplyFilters();
      }
    });
  }
}
