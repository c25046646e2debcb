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
 * Row holder with a text and an image view. ButterKnife fills both fields when the holder is
 * built.
 */
public class DammiQRCodeHolder extends RecyclerView.ViewHolder {

    @BindView(2131298252)
    public TextView validationTimeTextView;

    @BindView(2131297852)
    public ImageView qrImageView;

    public DammiQRCodeHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    /**
     * Inflated unattached, because RecyclerView adds the view to the parent itself.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492954, parent, false);
    }

}
