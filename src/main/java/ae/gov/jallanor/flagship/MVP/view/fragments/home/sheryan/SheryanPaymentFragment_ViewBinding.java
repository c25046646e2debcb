/*
 * Binds the payment screen's views after the parent binder has bound the toolbar views: it finds
 * the scroll view and web view by id and assigns them to the fragment's fields. The lookup fails
 * if either view is missing or has the wrong type.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class SheryanPaymentFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public SheryanPaymentFragment_ViewBinding(SheryanPaymentFragment fragment, View view) {
        super(fragment, view);
        fragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        fragment.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    }
}
