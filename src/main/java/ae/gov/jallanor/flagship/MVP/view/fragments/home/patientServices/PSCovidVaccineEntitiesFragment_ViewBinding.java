/*
 * Binds the entity list, its shadow view and the search field by id, and sends taps on the done
 * button to doneSubmit. The shadow is looked up as a plain View because only its alpha is changed.
 * Each lookup is required, so a layout missing any of these ids fails during binding rather than
 * on first use.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSCovidVaccineEntitiesFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineEntitiesFragment_ViewBinding(final PSCovidVaccineEntitiesFragment target,
      View source) {
    super(target, source);

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'doneSubmit'");
    // Debounced, so a rapid second tap does not run doneSubmit twice in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneSubmit();
      }
    });
  }
}
