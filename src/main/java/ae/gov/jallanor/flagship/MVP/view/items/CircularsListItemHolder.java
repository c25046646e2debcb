/*
 * Row holder for the circulars list: inflates circulars_list_item and binds an image plus date,
 * description and reference texts.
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

public class CircularsListItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.dateTextView)
  public TextView dateTextView;

  @BindView(R.id.descriptionTextView)
  public TextView descriptionTextView;

  @BindView(R.id.imageView)
  public ImageView imageView;

  @BindView(R.id.referenceTextView)
  public TextView referenceTextView;

  public CircularsListItemHolder(View view) {
    super(view);
    // Binding in the constructor sets all four fields before an adapter reads them.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // Inflated against the parent so the row gets its layout params, but not attached;
    // RecyclerView adds it.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.circulars_list_item, parent, false);
  }
}
