package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Main dependant row holder with title, image text, card, logo and an expiry badge.
 */
public class DependantMainItemHolder extends RecyclerView.ViewHolder {

    @BindView(2131297640)
    public TextView titleText;

    @BindView(2131297360)
    public TextView imageTextView;

    @BindView(2131296778)
    public LinearLayout cardView;

    @BindView(2131296976)
    public ImageView dependantLogoImageView;

    /**
     * Plain View, so any view type in the layout can serve as the badge.
     */
    @BindView(2131297168)
    public View expiryBadgeView;

    public DependantMainItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492958, parent, false);
    }

}
