/*
 * Stores the country row's radio button and header text, found by id, in a
 * ChooseCountryItemHolder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseCountryItemHolder_ViewBinding implements Unbinder {
  public ChooseCountryItemHolder_ViewBinding(ChooseCountryItemHolder target, View source) {
    // Throws IllegalStateException if countryRadioButton is missing from the layout or is not a
    // RadioButton.
    target.countryRadioButton = Utils.findRequiredViewAsType(source, R.id.countryRadioButton, "field 'countryRadioButton'", RadioButton.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
