/*
 * Row holder for a type list: inflates covid_type_item and binds an image, a title, a description
 * text and an arrow image.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CovidTypeItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.arrow)
  public ImageView arrow;

  /**
   * The description field is bound to the view with id job_text, so the field name and the id
   * differ.
   */
  @BindView(R.id.job_text)
  public TextView description;

  @BindView(R.id.image)
  public ImageView image;

  @BindView(R.id.titleTextView)
  public TextView titleText;

  public CovidTypeItemHolder(View view) {
    super(view);
    // Binding in the constructor sets all four fields before an adapter reads them.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // Inflated against the parent for its layout params, not attached; RecyclerView adds the row
    // itself.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.covid_type_item, parent, false);
  }
}
