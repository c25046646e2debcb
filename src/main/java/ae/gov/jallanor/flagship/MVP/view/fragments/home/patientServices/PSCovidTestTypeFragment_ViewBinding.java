/*
 * Binds the test-type screen's list and title text into the fragment, after the superclass has
 * bound the toolbar views; if either id is missing from the layout, binding fails.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class PSCovidTestTypeFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSCovidTestTypeFragment_ViewBinding(PSCovidTestTypeFragment fragment, View view) {
        super(fragment, view);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        fragment.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
    }
}
