/*
 * Holds the register button of one RecyclerView row. The constructor does not bind, so
 * registerButton is null until RegisterMainHolder_ViewBinding runs.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class RegisterMainHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.register_button)
    public Button registerButton;

    protected RegisterMainHolder(View itemView) {
        super(itemView);
    }
}
