/*
 * Fills the six PSLabResultHolder fields by looking up each id in the row view and casting it to
 * RelativeLayout, TextView or Button. Each lookup throws, with the field name in the message, if
 * the id is absent or the view has a different type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PSLabResultHolder_ViewBinding implements Unbinder {
  public PSLabResultHolder_ViewBinding(PSLabResultHolder target, View source) {
    target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", RelativeLayout.class);
    target.sectionTextView = Utils.findRequiredViewAsType(source, R.id.section, "field 'sectionTextView'", TextView.class);
    // The title id goes to nameTextView, the same pairing PSMedicationHolder uses.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitleTextView'", TextView.class);
    target.viewButton = Utils.findRequiredViewAsType(source, R.id.view_button, "field 'viewButton'", Button.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_button, "field 'downloadButton'", Button.class);
  }

  /**
   * Nothing to release.
   */
  @Override
  public void unbind() {
  }
}
