/*
 * Looks up each of the eight NotificationHolder fields in the row view by id and casts it to the
 * field's declared type. The lookups don't depend on one another, so the order here, which differs
 * from the field order, has no effect. Each call throws, naming the field, when the layout lacks
 * the id or holds a view of another type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationHolder_ViewBinding implements Unbinder {
  public NotificationHolder_ViewBinding(NotificationHolder target, View source) {
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusImage'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  /**
   * Nothing is released; the fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
