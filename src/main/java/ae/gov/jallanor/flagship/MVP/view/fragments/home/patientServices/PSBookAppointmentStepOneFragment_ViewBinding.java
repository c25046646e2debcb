package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

/**
 * All lookups are required, so the step-one layout must contain each id or binding throws.
 */
public class PSBookAppointmentStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSBookAppointmentStepOneFragment_ViewBinding(PSBookAppointmentStepOneFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297869, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, 2131297088, "field 'emptyLayout'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, 2131297942, "field 'searchEditText'", EditText.class);
    target.doctorsNumberText = Utils.findRequiredViewAsType(source, 2131297031, "field 'doctorsNumberText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, 2131298145, "field 'titleText'", TextView.class);
  }
}
