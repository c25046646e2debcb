/*
 * Stores the web view from the layout in WebViewActivity and sends debounced taps on closeImage to
 * closeClicked. A missing id makes binding throw.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    View view;
    // Only the listener is attached here; the activity keeps no field for the close view.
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
