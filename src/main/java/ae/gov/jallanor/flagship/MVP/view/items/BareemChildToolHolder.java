/*
 * Holds the six views of a tool card row: a title, last-online text, image, the unitTxt and units
 * texts, and a start button.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public final class BareemChildToolHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.btnStart)
  public Button btnStart;

  @BindView(R.id.cardImageView)
  public ImageView cardImageView;

  @BindView(R.id.lastOnlineTxt)
  public TextView lastOnlineTxt;

  @BindView(R.id.title)
  public TextView titleText;

  @BindView(R.id.unitTxt)
  public TextView unitTxt;

  @BindView(R.id.units)
  public TextView units;

  /**
   * Only hands the item view to RecyclerView.ViewHolder. The annotated fields stay null until
   * BareemChildToolHolder_ViewBinding or ButterKnife.bind fills them.
   */
  protected BareemChildToolHolder(View itemView) {
    super(itemView);
  }
}
