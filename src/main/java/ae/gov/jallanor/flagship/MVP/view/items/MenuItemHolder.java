package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class MenuItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleTextView)
    public TextView titleText;

    /**
     * Passes itemView on as the item view. Only subclasses or this package can call it.
     */
    protected MenuItemHolder(View itemView) {
        super(itemView);
    }
}
