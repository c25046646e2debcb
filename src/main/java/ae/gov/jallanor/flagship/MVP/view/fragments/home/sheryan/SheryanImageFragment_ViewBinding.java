/*
 * Connects SheryanImageFragment's imageView and close button. Taps on closeButton reach
 * closeClicked through a DebouncingOnClickListener, which ignores rapid repeated taps. Both
 * lookups are required and throw if the view is absent.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jsibbold.zoomage.ZoomageView;

public class SheryanImageFragment_ViewBinding implements Unbinder {
  public SheryanImageFragment_ViewBinding(final SheryanImageFragment target, View source) {

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ZoomageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'closeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
  }

  /**
   * Clears nothing, so the fragment keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
