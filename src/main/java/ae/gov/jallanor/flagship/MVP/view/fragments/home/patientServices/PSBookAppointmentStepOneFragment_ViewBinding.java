/*
 * Binds the five views PSBookAppointmentStepOneFragment uses, after the superclass has bound the
 * toolbar. Each lookup is required and cast to the field's type, so a missing id or a view of
 * another class fails here with a message naming the field. The fragment's ButterKnife.bind call
 * in onActivityCreated is what runs this binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class PSBookAppointmentStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSBookAppointmentStepOneFragment_ViewBinding(PSBookAppointmentStepOneFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.doctorsNumberText = Utils.findRequiredViewAsType(source, R.id.doctorsNumberText, "field 'doctorsNumberText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
