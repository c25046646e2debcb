/*
 * Row holder for a QR code image and a validation time text, both filled by ButterKnife in the
 * constructor; inflate creates the item_dammi_qr_code row unattached so the RecyclerView can place
 * it.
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

public class DammiQRCodeHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.validation_time_text_view)
    public TextView validationTimeTextView;

    @BindView(R.id.qr_image_view)
    public ImageView qrImageView;

    public DammiQRCodeHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dammi_qr_code, parent, false);
    }

}
