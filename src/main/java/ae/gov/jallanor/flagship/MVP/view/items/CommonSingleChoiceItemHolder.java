/*
 * Row holder for a single-choice list: inflates common_single_choice_list_item and binds its one
 * radio button.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CommonSingleChoiceItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.radioButton)
  public RadioButton radioButton;

  public CommonSingleChoiceItemHolder(View view) {
    super(view);
    // Binding here sets radioButton as soon as the holder is created.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // The row gets the parent's layout params but is left for RecyclerView to attach.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.common_single_choice_list_item, parent, false);
  }
}
