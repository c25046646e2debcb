/*
 * Fills the services fragment's recyclerView field from its inflated layout, after the parent
 * binding constructor has run on the same target and view.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.services;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ServicesMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ServicesMainFragment_ViewBinding(ServicesMainFragment target, View source) {
    super(target, source);

    // Throws IllegalStateException if the layout has no view with this id or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
