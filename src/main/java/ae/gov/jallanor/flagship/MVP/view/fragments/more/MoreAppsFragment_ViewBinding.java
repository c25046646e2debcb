/*
 * Fills MoreAppsFragment's grid and title text from the inflated layout, after the superclass
 * constructor has bound its own views.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class MoreAppsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MoreAppsFragment_ViewBinding(MoreAppsFragment target, View source) {
    super(target, source);

    // Throws if the layout has no recyclerView id or the view found is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
