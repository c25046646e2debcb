/*
 * Fills the five PSMedicationHolder fields by looking up each id in the row view and casting it to
 * RelativeLayout or TextView. Each lookup stands alone and throws, naming the field, if the layout
 * lacks the id or holds a different view type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PSMedicationHolder_ViewBinding implements Unbinder {
  public PSMedicationHolder_ViewBinding(PSMedicationHolder target, View source) {
    target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", RelativeLayout.class);
    target.sectionTextView = Utils.findRequiredViewAsType(source, R.id.section, "field 'sectionTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameTextView'", TextView.class);
    target.dailyDoseTextView = Utils.findRequiredViewAsType(source, R.id.daily_dose, "field 'dailyDoseTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  /**
   * No resources to release.
   */
  @Override
  public void unbind() {
  }
}
