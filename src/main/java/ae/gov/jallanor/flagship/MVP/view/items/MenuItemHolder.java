package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class MenuItemHolder extends RecyclerView.ViewHolder {

    @BindView(2131298154)
    public TextView titleText;

    /**
     * Passes null as the item view. Only subclasses or this package can call it.
     */
    protected MenuItemHolder() {
        super(null);
    }
}
