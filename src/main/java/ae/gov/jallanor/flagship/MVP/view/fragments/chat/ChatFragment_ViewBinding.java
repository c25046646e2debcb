/*
 * Binds ChatFragment's WebView and titleText after the parent binding has filled every toolbar
 * field and click method. Both ids are required in the chat layout, and a missing one throws at
 * bind time.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class ChatFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    super(target, source);

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
