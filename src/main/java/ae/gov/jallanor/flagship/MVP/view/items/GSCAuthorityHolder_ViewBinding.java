/*
 * Assigns the close image and both EditText fields of a GSCAuthorityHolder from the row view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCAuthorityHolder_ViewBinding implements Unbinder {
    /**
     * The name and email views are cast to EditText. A plain TextView under either id makes
     * findRequiredViewAsType throw and name the field.
     */
    public GSCAuthorityHolder_ViewBinding(GSCAuthorityHolder holder, View view) {
        holder.closeButton = Utils.findRequiredViewAsType(view, R.id.closeButton, "field 'closeButton'", ImageView.class);
        holder.authorityNameTextView = Utils.findRequiredViewAsType(view, R.id.authority_name_text_view, "field 'authorityNameTextView'", EditText.class);
        holder.authorityEmailTextView = Utils.findRequiredViewAsType(view, R.id.authority_email_text_view, "field 'authorityEmailTextView'", EditText.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
