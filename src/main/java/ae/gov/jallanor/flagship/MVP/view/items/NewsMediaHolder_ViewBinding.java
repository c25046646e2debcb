/*
 * Assigns the four NewsMediaHolder fields from the row view by id, casting each to its field type.
 * The lookups are independent, so their order here differs from the field order without any
 * effect.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsMediaHolder_ViewBinding implements Unbinder {
  /**
   * A missing id or a view of the wrong type throws, with the quoted field name in the message.
   */
  public NewsMediaHolder_ViewBinding(NewsMediaHolder target, View source) {
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
