/*
 * Looks up each of the six views of a BareemChildToolHolder by id in the row view and stores it in
 * the holder's matching public field. unbind leaves the fields set.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BareemChildToolHolder_ViewBinding implements Unbinder {
  public BareemChildToolHolder_ViewBinding(BareemChildToolHolder target, View source) {
    // Each lookup throws IllegalStateException when the id is missing from the layout, or when the
    // view found has a different class. A layout change that renames or retypes a view therefore
    // fails here at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.lastOnlineTxt = Utils.findRequiredViewAsType(source, R.id.lastOnlineTxt, "field 'lastOnlineTxt'", TextView.class);
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
    target.unitTxt = Utils.findRequiredViewAsType(source, R.id.unitTxt, "field 'unitTxt'", TextView.class);
    target.units = Utils.findRequiredViewAsType(source, R.id.units, "field 'units'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
