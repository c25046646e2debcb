package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCPersonalizeHolder_ViewBinding implements Unbinder {
    /**
     * Ids and types repeat the GSCPersonalizeHolder annotations. mailListLayout must stay
     * LinearLayout.class to match its field.
     */
    public GSCPersonalizeHolder_ViewBinding(GSCPersonalizeHolder holder, View view) {
        holder.commentsEditText = Utils.findRequiredViewAsType(view, 2131296838, "field 'commentsEditText'", EditText.class);
        holder.sendtoAuthorityButton = Utils.findRequiredViewAsType(view, 2131297977, "field 'sendtoAuthorityButton'", Button.class);
        holder.mailListLayout = Utils.findRequiredViewAsType(view, 2131297480, "field 'mailListLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
