/*
 * Binds MedicalFiltersFragment's titleText after the toolbar views and makes submit_button call
 * onClickApplyFilters.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MedicalFiltersFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public MedicalFiltersFragment_ViewBinding(MedicalFiltersFragment target, View source) {
        super(target, source);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        View view;
        // The submit button is not kept in a field; only its tap is routed to the target.
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onClickApplyFilters'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickApplyFilters();
            }
        });
    }
}
