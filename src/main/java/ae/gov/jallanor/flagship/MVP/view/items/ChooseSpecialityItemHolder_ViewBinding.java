/*
 * Stores the speciality row's check box and header text, found by id, in a
 * ChooseSpecialityItemHolder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseSpecialityItemHolder_ViewBinding implements Unbinder {
  public ChooseSpecialityItemHolder_ViewBinding(ChooseSpecialityItemHolder target, View source) {
    // Throws IllegalStateException if specialityCheckBox is missing from the layout or is not a
    // CheckBox.
    target.specialityCheckBox = Utils.findRequiredViewAsType(source, R.id.specialityCheckBox, "field 'specialityCheckBox'", CheckBox.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
