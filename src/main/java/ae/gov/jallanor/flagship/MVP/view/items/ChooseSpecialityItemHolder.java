/*
 * Row holder for a speciality picker: inflates choose_speciality_item and binds a header text and
 * a check box.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChooseSpecialityItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.headerTextView)
  public TextView headerTextView;

  @BindView(R.id.specialityCheckBox)
  public CheckBox specialityCheckBox;

  public ChooseSpecialityItemHolder(View view) {
    super(view);
    // Binding here leaves both fields set as soon as the holder is created.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // The row is inflated with the parent's layout params but left for RecyclerView to attach.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_speciality_item, parent, false);
  }
}
