/*
 * Sets all seven ForgetStepFourHolder fields by id from the given view. Because the holder's
 * constructor does not bind, this is the only shown code that assigns them.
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

public class ForgetStepFourHolder_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if an id is absent or its view has another class, and puts the
     * quoted field name in the message. The two password fields are cast to EditText and the
     * toggles to ImageView, so an ImageButton would pass as a toggle. A plain Button would throw
     * here, because Button is not an ImageView.
     */
    public ForgetStepFourHolder_ViewBinding(ForgetStepFourHolder holder, View view) {
        holder.descriptionTextView = Utils.findRequiredViewAsType(view, R.id.description, "field 'descriptionTextView'", TextView.class);
        holder.passwordEditText = Utils.findRequiredViewAsType(view, R.id.password_edittext, "field 'passwordEditText'", EditText.class);
        holder.showPasswordButton = Utils.findRequiredViewAsType(view, R.id.show_password_button, "field 'showPasswordButton'", ImageView.class);
        holder.confirmPasswordEditText = Utils.findRequiredViewAsType(view, R.id.confirm_password_edit_text, "field 'confirmPasswordEditText'", EditText.class);
        holder.showConfirmPasswordButton = Utils.findRequiredViewAsType(view, R.id.show_confirm_password_button, "field 'showConfirmPasswordButton'", ImageView.class);
        holder.resetPasswordButton = Utils.findRequiredViewAsType(view, R.id.reset_password, "field 'resetPasswordButton'", Button.class);
        holder.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
