/*
 * Binds the letters fragment's list, empty-state layout and title text from an inflated view after
 * the toolbar base binding.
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
 * Represents the  PSLettersFragment_ViewBinding.
 */
public class PSLettersFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSLettersFragment_ViewBinding(PSLettersFragment psLettersFragment, View view) {
        super(psLettersFragment, view);
        // These ids must all exist with the given types, or the lookup throws an error naming the
        // quoted field.
        psLettersFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        psLettersFragment.emptyLayout = Utils.findRequiredViewAsType(view, R.id.no_data_layout, "field 'emptyLayout'", RelativeLayout.class);
        psLettersFragment.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    }
}
