/*
 * Connects the fragment's six @BindView fields to views found by id in the given layout root,
 * after the superclass binding has set up the toolbar views. Each lookup is required and typed, so
 * ButterKnife throws if an id is missing from the layout or the view has a different class.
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

public class PSCovidDriveTestStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSCovidDriveTestStepOneFragment_ViewBinding(PSCovidDriveTestStepOneFragment psSelectDoctorFragment, View view) {
        super(psSelectDoctorFragment, view);
        // The quoted field name appears in the exception message when this lookup fails.
        psSelectDoctorFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        psSelectDoctorFragment.emptyLayout = Utils.findRequiredViewAsType(view, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
        psSelectDoctorFragment.searchEditText = Utils.findRequiredViewAsType(view, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        psSelectDoctorFragment.doctorsNumberText = Utils.findRequiredViewAsType(view, R.id.doctorsNumberText, "field 'doctorsNumberText'", TextView.class);
        psSelectDoctorFragment.selectDoctorText = Utils.findRequiredViewAsType(view, R.id.selectDoctorText, "field 'selectDoctorText'", TextView.class);
        psSelectDoctorFragment.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
    }
}
