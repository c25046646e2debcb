/*
 * Assigns HappinessMeterFragment's annotated fields from its inflated layout and routes back_view
 * clicks to submit. Each lookup is a required one, so a missing id or a view of the wrong type
 * fails during binding rather than leaving a null field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.happiness;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HappinessMeterFragment_ViewBinding implements Unbinder {
    public HappinessMeterFragment_ViewBinding(HappinessMeterFragment target, View view) {
        // The description string is used only in the error raised when the id is absent.
        target.backView = Utils.findRequiredView(view, R.id.back_view, "field 'backView' and method 'submit'");
        // The debouncing listener ignores taps that follow one another in quick succession, so
        // submit runs once per burst.
        target.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.webView = Utils.findRequiredViewAsType(view, R.id.hapiness_webview, "field 'webView'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.animatedLayout = Utils.findRequiredViewAsType(view, R.id.animated_layout, "field 'animatedLayout'", RelativeLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
