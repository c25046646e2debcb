/*
 * Binds the comments field, the send button and the list layout of a GSCPersonalizeHolder by id.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCPersonalizeHolder_ViewBinding implements Unbinder {
    /**
     * mail_list_layout must be a LinearLayout or a subclass. A ConstraintLayout under that id
     * would make the lookup throw and name 'mailListLayout'.
     */
    public GSCPersonalizeHolder_ViewBinding(GSCPersonalizeHolder holder, View view) {
        holder.commentsEditText = Utils.findRequiredViewAsType(view, R.id.comments_edit_text, "field 'commentsEditText'", EditText.class);
        holder.sendtoAuthorityButton = Utils.findRequiredViewAsType(view, R.id.sendto_authority_button, "field 'sendtoAuthorityButton'", Button.class);
        holder.mailListLayout = Utils.findRequiredViewAsType(view, R.id.mail_list_layout, "field 'mailListLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
