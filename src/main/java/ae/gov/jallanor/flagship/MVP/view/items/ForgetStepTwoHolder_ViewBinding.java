/*
 * Fills radioGroup, sendOtpButton and backButton of a ForgetStepTwoHolder from the given view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetStepTwoHolder_ViewBinding implements Unbinder {
    /**
     * radio_group must be a RadioGroup or a subclass, or findRequiredViewAsType throws naming
     * 'radioGroup'. The other two lookups follow the same rule.
     */
    public ForgetStepTwoHolder_ViewBinding(ForgetStepTwoHolder holder, View view) {
        holder.radioGroup = Utils.findRequiredViewAsType(view, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        holder.sendOtpButton = Utils.findRequiredViewAsType(view, R.id.send_otp_button, "field 'sendOtpButton'", Button.class);
        holder.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
