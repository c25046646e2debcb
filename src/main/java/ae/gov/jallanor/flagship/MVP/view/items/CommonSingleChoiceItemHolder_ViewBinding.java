package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * radioButton uses the id radioButton.
 */
public class CommonSingleChoiceItemHolder_ViewBinding implements Unbinder {
  public CommonSingleChoiceItemHolder_ViewBinding(CommonSingleChoiceItemHolder target,
      View source) {
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
