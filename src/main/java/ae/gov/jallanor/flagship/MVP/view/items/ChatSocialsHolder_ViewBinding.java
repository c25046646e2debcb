/*
 * Finds the title and the four social image views of a chat row by id and stores them in a
 * ChatSocialsHolder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatSocialsHolder_ViewBinding implements Unbinder {
  public ChatSocialsHolder_ViewBinding(ChatSocialsHolder target, View source) {
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    // The ids end in Image while the fields end in ImageView. The quoted description names the
    // field, so a failed lookup points at the holder field rather than the id.
    target.twitterImageView = Utils.findRequiredViewAsType(source, R.id.twitterImage, "field 'twitterImageView'", ImageView.class);
    target.facebookImageView = Utils.findRequiredViewAsType(source, R.id.facebookImage, "field 'facebookImageView'", ImageView.class);
    target.youtubeImageView = Utils.findRequiredViewAsType(source, R.id.youtubeImage, "field 'youtubeImageView'", ImageView.class);
    target.instagramImageView = Utils.findRequiredViewAsType(source, R.id.instagramImage, "field 'instagramImageView'", ImageView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
