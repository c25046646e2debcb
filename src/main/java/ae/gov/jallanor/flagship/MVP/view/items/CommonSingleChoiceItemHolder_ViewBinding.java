package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import ae.gov.jallanor.flagship.Utils.Utils;

/**
 * radioButton uses the id radioButton.
 */
public class CommonSingleChoiceItemHolder_ViewBinding implements Unbinder {
  public CommonSingleChoiceItemHolder_ViewBinding(CommonSingleChoiceItemHolder target,
      View source) {
    target.radioButton = Utils.d(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
  }
}
