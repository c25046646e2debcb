/*
 * Row holder for the main chat list: inflates chat_item_main and binds its card, title and image
 * views.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChatMainHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.cardImageView)
  public ImageView cardImageView;

  @BindView(R.id.cardView)
  public CardView cardView;

  @BindView(R.id.title)
  public TextView titleText;

  public ChatMainHolder(View view) {
    super(view);
    // Binding in the constructor means the fields are ready as soon as the holder exists.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // Passing the parent with attachToRoot false gives the row the parent's layout params without
    // adding it; RecyclerView attaches the row itself.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_main, parent, false);
  }
}
