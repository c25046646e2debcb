/*
 * Row holder for the chat list's social row: inflates chat_item_social and binds a title plus four
 * image fields, one per social network.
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

public class ChatSocialsHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.facebookImage)
  public ImageView facebookImageView;

  @BindView(R.id.instagramImage)
  public ImageView instagramImageView;

  @BindView(R.id.title)
  public TextView titleText;

  @BindView(R.id.twitterImage)
  public ImageView twitterImageView;

  @BindView(R.id.youtubeImage)
  public ImageView youtubeImageView;

  public ChatSocialsHolder(View view) {
    super(view);
    // Binds at construction, so all five fields are set before an adapter reads them.
    ButterKnife.bind(this, view);
  }

  public static View inflateView(ViewGroup parent) {
    // Not attached to the parent here; RecyclerView adds the returned view when it lays out the
    // row.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_social, parent, false);
  }
}
