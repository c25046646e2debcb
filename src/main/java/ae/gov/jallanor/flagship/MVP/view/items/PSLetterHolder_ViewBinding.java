/*
 * Fills PSLetterHolder's two texts and its download button by looking up their ids in the row view
 * and casting each to TextView or Button. It throws, with the field name, if one is missing or of
 * another type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PSLetterHolder_ViewBinding implements Unbinder {
  public PSLetterHolder_ViewBinding(PSLetterHolder target, View source) {
    target.letterNameText = Utils.findRequiredViewAsType(source, R.id.letter_name_text, "field 'letterNameText'", TextView.class);
    target.letterDateText = Utils.findRequiredViewAsType(source, R.id.letter_date_text, "field 'letterDateText'", TextView.class);
    target.downloadLetterButton = Utils.findRequiredViewAsType(source, R.id.download_letter_button, "field 'downloadLetterButton'", Button.class);
  }

  /**
   * The fields are left as they are.
   */
  @Override
  public void unbind() {
  }
}
