/*
 * Binds ZoomImageFragment's zoomable image view and attaches closeClicked to the close image.
 * unbind releases both again.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;

import ae.gov.jallanor.flagship.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jsibbold.zoomage.ZoomageView;

public class ZoomImageFragment_ViewBinding implements Unbinder {
  private ZoomImageFragment target;

  private View closeButton;

  public ZoomImageFragment_ViewBinding(final ZoomImageFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.zi_imageView, "field 'imageView'", ZoomageView.class);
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
    ZoomImageFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
