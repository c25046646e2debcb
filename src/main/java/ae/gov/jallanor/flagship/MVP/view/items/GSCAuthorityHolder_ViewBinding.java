package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCAuthorityHolder_ViewBinding implements Unbinder {
    public GSCAuthorityHolder_ViewBinding(GSCAuthorityHolder holder, View view) {
        holder.closeButton = Utils.findRequiredViewAsType(view, 2131296829, "field 'closeButton'", ImageView.class);
        // Both authority fields are passed EditText.class to match their declared type. Change
        // both sides together.
        holder.authorityNameTextView = Utils.findRequiredViewAsType(view, 2131296696, "field 'authorityNameTextView'", EditText.class);
        holder.authorityEmailTextView = Utils.findRequiredViewAsType(view, 2131296694, "field 'authorityEmailTextView'", EditText.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
