/*
 * Row holder for a country picker: inflates choose_country_item and binds a radio button and a
 * header text.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChooseCountryItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.countryRadioButton)
  public RadioButton countryRadioButton;

  @BindView(R.id.headerTextView)
  public TextView headerTextView;

  public ChooseCountryItemHolder(View view) {
    super(view);
    // Binding here leaves both fields set as soon as the holder is created.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // The row is inflated with the parent's layout params but left for RecyclerView to attach.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_country_item, parent, false);
  }
}
