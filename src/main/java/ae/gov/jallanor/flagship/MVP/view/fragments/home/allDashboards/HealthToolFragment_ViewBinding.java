/*
 * Extends the toolbar binding. The parent constructor binds the inherited toolbar fields, then
 * this one adds the services list from servicesRecyclerView.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public final class HealthToolFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public HealthToolFragment_ViewBinding(HealthToolFragment target, View view) {
        super(target, view);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.servicesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
