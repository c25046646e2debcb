package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

/**
 * Binds the list and the title. Both are required, so a layout lacking either id fails at bind
 * time.
 */
public class PSCovidTestTypeFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSCovidTestTypeFragment_ViewBinding(PSCovidTestTypeFragment fragment, View view) {
        super(fragment, view);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, 2131297869, "field 'recyclerView'", RecyclerView.class);
        fragment.titleText = Utils.findRequiredViewAsType(view, 2131298145, "field 'titleText'", TextView.class);
    }
}
