/*
 * Finds a circulars row's image and three text views by id and stores each in the matching
 * CircularsListItemHolder field.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircularsListItemHolder_ViewBinding implements Unbinder {
  public CircularsListItemHolder_ViewBinding(CircularsListItemHolder target, View source) {
    // Each of the four lookups throws IllegalStateException when its id is missing or the view has
    // another class, so a broken layout fails at bind time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.referenceTextView = Utils.findRequiredViewAsType(source, R.id.referenceTextView, "field 'referenceTextView'", TextView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
