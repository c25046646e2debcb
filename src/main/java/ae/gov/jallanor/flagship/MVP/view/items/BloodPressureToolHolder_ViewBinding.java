/*
 * Fills all nine view fields of a BloodPressureToolHolder from the card layout, one lookup by id
 * per field. These include InnerLayout, the container that bindHealth shows or hides as one block.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BloodPressureToolHolder_ViewBinding implements Unbinder {
  /**
   * BloodPressureToolHolder reaches this through ButterKnife.bind in its constructor. A missing id
   * or wrong view class therefore throws while the holder is being built, before bindHealth runs.
   */
  public BloodPressureToolHolder_ViewBinding(BloodPressureToolHolder target, View source) {
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.lastOnlineTxt = Utils.findRequiredViewAsType(source, R.id.lastOnlineTxt, "field 'lastOnlineTxt'", TextView.class);
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.hBloodPressure = Utils.findRequiredViewAsType(source, R.id.hBloodPressure, "field 'hBloodPressure'", TextView.class);
    target.lBloodPressure = Utils.findRequiredViewAsType(source, R.id.lBloodPressure, "field 'lBloodPressure'", TextView.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.InnerLayout, "field 'innerLayout'", LinearLayout.class);
    target.noDataTxt = Utils.findRequiredViewAsType(source, R.id.noDataTxt, "field 'noDataTxt'", TextView.class);
    target.bpmTxt = Utils.findRequiredViewAsType(source, R.id.bpmTxt, "field 'bpmTxt'", TextView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
