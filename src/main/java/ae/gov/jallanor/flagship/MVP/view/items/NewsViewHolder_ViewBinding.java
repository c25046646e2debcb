/*
 * Fills NewsViewHolder's txtName and rootView from the row view. It throws with the field name if
 * an id is absent or the view is not a TextView or CardView.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class NewsViewHolder_ViewBinding implements Unbinder {
  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CardView.class);
  }

  /**
   * Holds no resources to release.
   */
  @Override
  public void unbind() {
  }
}
