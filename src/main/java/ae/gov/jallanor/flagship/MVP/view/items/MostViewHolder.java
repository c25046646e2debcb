/*
 * Declares a name text view and a card root view for a RecyclerView row, each annotated with its
 * id. The constructor only passes the row view to the superclass.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public final class MostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtName)
    public TextView txtName;
    @BindView(R.id.root_view)
    public CardView rootView;

    protected MostViewHolder(View itemView) {
        super(itemView);
    }
}
