/*
 * Stores the video view from the layout in VideoPlayerActivity and sends taps on closeImage to
 * closeClicked through a debouncing listener. Both ids must exist in the layout or binding throws.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerActivity_ViewBinding implements Unbinder {

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    View view;
    // closeImage gets no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.closeImage, "method 'closeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
