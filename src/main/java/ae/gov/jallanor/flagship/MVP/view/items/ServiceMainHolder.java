package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A service card with title, card image and badge image, all bound in the constructor.
 */
public class ServiceMainHolder extends RecyclerView.ViewHolder {
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131296772)
    public ImageView cardImageView;
    @BindView(2131296707)
    public ImageView badgeImageView;

    public ServiceMainHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Returns an unattached view sized by the parent's params; pass it to the constructor to bind.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(2131493266, viewGroup, false);
    }
}
