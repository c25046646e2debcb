/*
 * Holder for a dependant card with a name text, an image text, a logo, an expiry badge and a
 * LinearLayout card, all set by ButterKnife in the constructor. The badge is held as a plain View,
 * so any view class under that id will do. inflate returns the item_dependant_main row unattached.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DependantMainItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name_text)
    public TextView titleText;

    @BindView(R.id.image_text)
    public TextView imageTextView;

    @BindView(R.id.cardView)
    public LinearLayout cardView;

    @BindView(R.id.dependant_logo_image_view)
    public ImageView dependantLogoImageView;

    @BindView(R.id.expiry_badge)
    public View expiryBadgeView;

    public DependantMainItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dependant_main, parent, false);
    }

}
