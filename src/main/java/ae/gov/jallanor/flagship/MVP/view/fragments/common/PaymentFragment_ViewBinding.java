/*
 * Looks up the required tools_webView view and assigns it to PaymentFragment's webView field,
 * after the parent binding has made its own lookups.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.webkit.WebView;

import ae.gov.jallanor.flagship.R;
import butterknife.internal.Utils;

public class PaymentFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
        super(target, source);

        target.webView = Utils.findRequiredViewAsType(source, R.id.tools_webView, "field 'webView'", WebView.class);
    }
}
