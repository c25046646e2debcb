/*
 * Binds MediaVideosFragment's list and title fields to their views after the toolbar bindings from
 * the super constructor. There are no click handlers; row taps are handled by the fragment's touch
 * listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.media;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class MediaVideosFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MediaVideosFragment_ViewBinding(MediaVideosFragment target, View source) {
    super(target, source);

    // Each lookup throws if its id is missing from the layout or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);

  }
}
