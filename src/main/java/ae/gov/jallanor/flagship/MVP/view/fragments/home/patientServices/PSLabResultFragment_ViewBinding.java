/*
 * Binds the lab result fragment's list, empty-state layout and title text from an inflated view,
 * after the toolbar base binding has bound its own fields.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

/**
 * Represents the  PSLabResultFragment_ViewBinding.
 */
public class PSLabResultFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSLabResultFragment_ViewBinding(PSLabResultFragment psLabResultFragment, View view) {
        super(psLabResultFragment, view);
        // Each lookup throws if its id is missing from the layout or the view has a different
        // type, and the quoted field name appears in that error.
        psLabResultFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        psLabResultFragment.emptyLayout = Utils.findRequiredViewAsType(view, R.id.no_data_layout, "field 'emptyLayout'", RelativeLayout.class);
        psLabResultFragment.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    }
}
