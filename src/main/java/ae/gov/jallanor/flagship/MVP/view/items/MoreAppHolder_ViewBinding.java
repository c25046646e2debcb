/*
 * Looks up each MoreAppHolder field in the row view by id and casts it to the field's type. Each
 * lookup fails with an error naming the field if the id is missing or the view has another type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreAppHolder_ViewBinding implements Unbinder {
  public MoreAppHolder_ViewBinding(MoreAppHolder target, View source) {
    target.imageView = Utils.findRequiredViewAsType(source, R.id.more_apps_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.rewardSystem, "field 'categoryTextView'", TextView.class);
  }

  /**
   * Leaves the holder's fields untouched.
   */
  @Override
  public void unbind() {
  }
}
