/*
 * Fills a MostViewHolder's name and card fields by looking up txtName and root_view in the given
 * row view. It fails with the field's name if either view is absent or of another type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class MostViewHolder_ViewBinding implements Unbinder {
  public MostViewHolder_ViewBinding(MostViewHolder target, View source) {
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CardView.class);
  }

  /**
   * Nothing is released; the holder keeps its views.
   */
  @Override
  public void unbind() {
  }
}
