package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Tool card holder whose fields are filled by BareemChildToolHolder_ViewBinding.
 */
public final class BareemChildToolHolder extends RecyclerView.ViewHolder {
  @BindView
  public Button btnStart;

  @BindView
  public ImageView cardImageView;

  @BindView
  public TextView lastOnlineTxt;

  @BindView
  public TextView titleText;

  @BindView
  public TextView unitTxt;

  @BindView
  public TextView units;

  protected BareemChildToolHolder() {
    super(null);
  }
}
