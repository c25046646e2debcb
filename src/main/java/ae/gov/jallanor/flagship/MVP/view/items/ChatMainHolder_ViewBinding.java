/*
 * Finds the card, title and image views of a chat row by id and stores each in the matching
 * ChatMainHolder field.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatMainHolder_ViewBinding implements Unbinder {
  public ChatMainHolder_ViewBinding(ChatMainHolder target, View source) {
    // Any id absent from the row layout, or bound to another view class, makes this throw
    // IllegalStateException with the quoted field name.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
