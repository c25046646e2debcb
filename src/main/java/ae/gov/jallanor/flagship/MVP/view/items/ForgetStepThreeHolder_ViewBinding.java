/*
 * Binds the five ForgetStepThreeHolder fields by id from the given view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetStepThreeHolder_ViewBinding implements Unbinder {
    /**
     * Each id must exist in the view and match its stated class, or findRequiredViewAsType throws
     * with the field name. resend_button and verify_code_button are both cast to Button: a Button
     * subclass passes, a plain TextView does not.
     */
    public ForgetStepThreeHolder_ViewBinding(ForgetStepThreeHolder holder, View view) {
        holder.expireNumberTextView = Utils.findRequiredViewAsType(view, R.id.expire_number_text, "field 'expireNumberTextView'", TextView.class);
        holder.verificationCodeEditText = Utils.findRequiredViewAsType(view, R.id.verification_code_edit_text, "field 'verificationCodeEditText'", EditText.class);
        holder.resendButton = Utils.findRequiredViewAsType(view, R.id.resend_button, "field 'resendButton'", Button.class);
        holder.verifyCodeButton = Utils.findRequiredViewAsType(view, R.id.verify_code_button, "field 'verifyCodeButton'", Button.class);
        holder.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
