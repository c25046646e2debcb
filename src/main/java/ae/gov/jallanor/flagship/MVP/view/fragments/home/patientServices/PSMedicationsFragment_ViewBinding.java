/*
 * Binds the medications fragment's list and empty-state layout from an inflated view after the
 * toolbar base binding has bound its fields.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

/**
 * Represents the  PSMedicationsFragment_ViewBinding.
 */
public class PSMedicationsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSMedicationsFragment_ViewBinding(PSMedicationsFragment psMedicationsFragment, View view) {
        super(psMedicationsFragment, view);
        // Both ids must exist with these types, or binding throws an error naming the field.
        psMedicationsFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        psMedicationsFragment.emptyLayout = Utils.findRequiredViewAsType(view, R.id.no_data_layout, "field 'emptyLayout'", RelativeLayout.class);
    }
}
