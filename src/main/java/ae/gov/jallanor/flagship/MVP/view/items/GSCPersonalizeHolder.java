/*
 * Holds a row with a comments field, a send button and a LinearLayout container. The constructor
 * binds them after inflateLayout builds the row from item_gsc_personalize.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCPersonalizeHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comments_edit_text)
    public EditText commentsEditText;

    @BindView(R.id.sendto_authority_button)
    public Button sendtoAuthorityButton;

    /**
     * A LinearLayout, so child views can be added to it with addView; the holder itself adds none.
     */
    @BindView(R.id.mail_list_layout)
    public LinearLayout mailListLayout;

    public GSCPersonalizeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_personalize, parentView, false);
    }
}
