/*
 * Binds VideoPlayerFragment's video view and attaches closeClicked to the close image. unbind
 * releases both again.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.VideoView;

import ae.gov.jallanor.flagship.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  private VideoPlayerFragment target;

  private View closeButton;

  public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'mVideoView'", VideoView.class);
    // A required lookup: it fails at bind time if the layout has no img_close view.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeClicked'");
    closeButton = view;
    // The debouncing listener drops repeated taps that arrive within one frame, so the overlay is
    // not popped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
