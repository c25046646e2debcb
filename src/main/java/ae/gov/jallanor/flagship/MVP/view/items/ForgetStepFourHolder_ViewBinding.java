package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetStepFourHolder_ViewBinding implements Unbinder {
    /**
     * This is the only shown place the ForgetStepFourHolder fields get values. The ids match its
     * annotations.
     */
    public ForgetStepFourHolder_ViewBinding(ForgetStepFourHolder holder, View view) {
        holder.descriptionTextView = Utils.findRequiredViewAsType(view, 2131296982, "field 'descriptionTextView'", TextView.class);
        holder.passwordEditText = Utils.findRequiredViewAsType(view, 2131297748, "field 'passwordEditText'", EditText.class);
        // Both show-password controls are ImageView, not Button, so the class argument must stay
        // ImageView.
        holder.showPasswordButton = Utils.findRequiredViewAsType(view, 2131297998, "field 'showPasswordButton'", ImageView.class);
        holder.confirmPasswordEditText = Utils.findRequiredViewAsType(view, 2131296842, "field 'confirmPasswordEditText'", EditText.class);
        holder.showConfirmPasswordButton = Utils.findRequiredViewAsType(view, 2131297997, "field 'showConfirmPasswordButton'", ImageView.class);
        holder.resetPasswordButton = Utils.findRequiredViewAsType(view, 2131297896, "field 'resetPasswordButton'", Button.class);
        // The back button uses the same id in every ForgetStep holder.
        holder.backButton = Utils.findRequiredViewAsType(view, 2131296702, "field 'backButton'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
