/*
 * Binds GSCAuthoritiesFragment's recyclerView to the view with that id, after the parent binding
 * fills the toolbar views, and throws if the view is missing or is not a RecyclerView.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class GSCAuthoritiesFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public GSCAuthoritiesFragment_ViewBinding(GSCAuthoritiesFragment target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
