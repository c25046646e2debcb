package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the dependants list views and the filter click handler. The base toolbar binding runs
 * first via super, then the fields declared here.
 */
public final class PSDependantsListFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSDependantsListFragment_ViewBinding(PSDependantsListFragment target, View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, 2131298145, "field 'titleText'", TextView.class);
    target.dependText = Utils.findRequiredViewAsType(source, 2131296974, "field 'dependText'", TextView.class);
    target.dependanatsize = Utils.findRequiredViewAsType(source, 2131296975, "field 'dependanatsize'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, 2131297298, "field 'headerLayout'", LinearLayout.class);

    // This view is found only to attach the click handler and is not stored on the fragment.
    View view = Utils.findRequiredView(source, 2131298067, "method 'onClickApplyFilters'");
    // The debouncing listener drops taps that arrive before the previous one is handled, so rapid
    // taps run onClickApplyFilters once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplyFilters();
      }
    });
  }
}
