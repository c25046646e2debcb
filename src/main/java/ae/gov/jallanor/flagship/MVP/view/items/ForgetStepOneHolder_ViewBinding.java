/*
 * Fills the three ForgetStepOneHolder fields from the given view, by id.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetStepOneHolder_ViewBinding implements Unbinder {
    /**
     * Fields are assigned in order. If verifyButton's id is missing, the call throws after
     * usernameEditText is already set, and backButton stays null.
     */
    public ForgetStepOneHolder_ViewBinding(ForgetStepOneHolder holder, View view) {
        holder.usernameEditText = Utils.findRequiredViewAsType(view, R.id.username_edit_text, "field 'usernameEditText'", EditText.class);
        holder.verifyButton = Utils.findRequiredViewAsType(view, R.id.verifyButton, "field 'verifyButton'", Button.class);
        holder.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
