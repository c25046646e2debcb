/*
 * Assigns all eleven bound views of an activityToolHolder from its row layout by id. Each lookup
 * checks that the view exists and has the declared type, and fails with the quoted field name
 * otherwise. These assignments are what let the null checks in the holder's bind pass.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.gov.jallanor.flagship.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class activityToolHolder_ViewBinding implements Unbinder {
    public activityToolHolder_ViewBinding(activityToolHolder target, View source) {
        // The order of the lookups does not matter, since each one writes a different field.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.activityLastUpateTextView = Utils.findRequiredViewAsType(source, R.id.activity_last_upate_text_view, "field 'activityLastUpateTextView'", TextView.class);
        target.unitsTextValue = Utils.findRequiredViewAsType(source, R.id.units_text_value, "field 'unitsTextValue'", TextView.class);
        target.stepTextValue = Utils.findRequiredViewAsType(source, R.id.step_text_value, "field 'stepTextValue'", TextView.class);
        target.stepLayout = Utils.findRequiredViewAsType(source, R.id.step_layout, "field 'stepLayout'", LinearLayout.class);
        // btnStart must be a Button here; bind later gives it the click listener that opens
        // ActivityLauncher.
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
        target.kmValueText = Utils.findRequiredViewAsType(source, R.id.km_valueText, "field 'kmValueText'", TextView.class);
        target.kmText = Utils.findRequiredViewAsType(source, R.id.kmText, "field 'kmText'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // innerLayout and noDataTxt are the pair whose visibility bind swaps between the data
        // state and the empty state.
        target.innerLayout = Utils.findRequiredViewAsType(source, R.id.innerLayout, "field 'innerLayout'", LinearLayout.class);
        target.noDataTxt = Utils.findRequiredViewAsType(source, R.id.noDataTxt, "field 'noDataTxt'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
