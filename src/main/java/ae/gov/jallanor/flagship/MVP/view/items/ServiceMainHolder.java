/*
 * Holds one main service tile: title, card image and badge image. createView inflates
 * item_service_main and the constructor binds all three fields through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ServiceMainHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.card_image_view)
    public ImageView cardImageView;
    @BindView(R.id.badge_image_view)
    public ImageView badgeImageView;

    public ServiceMainHolder(View view) {
        super(view);
        // After this call all three fields are set, or an exception has been thrown for the first
        // missing view.
        ButterKnife.bind(this, view);
    }

    /**
     * The parent supplies layout params; RecyclerView attaches the view later (attachToRoot
     * false).
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service_main, viewGroup, false);
    }
}
