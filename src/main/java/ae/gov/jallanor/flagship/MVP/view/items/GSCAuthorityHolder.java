/*
 * Holds one editable row with a name field, an email field and a close image. Rows come from
 * item_gsc_authority through inflateLayout and are bound in the constructor.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCAuthorityHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.closeButton)
    public ImageView closeButton;

    /**
     * Typed as EditText, so the user can change the text; read it back with getText().
     */
    @BindView(R.id.authority_name_text_view)
    public EditText authorityNameTextView;

    @BindView(R.id.authority_email_text_view)
    public EditText authorityEmailTextView;

    public GSCAuthorityHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_authority, parentView, false);
    }
}
