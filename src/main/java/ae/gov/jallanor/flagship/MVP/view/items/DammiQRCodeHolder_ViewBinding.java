/*
 * Assigns the QR row's text and image views by id to the holder's public fields at construction;
 * both are required, so a row without either id, or with another view class there, fails with an
 * IllegalStateException.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DammiQRCodeHolder_ViewBinding implements Unbinder {

    public DammiQRCodeHolder_ViewBinding(DammiQRCodeHolder target, View source) {
        target.validationTimeTextView = Utils.findRequiredViewAsType(source, R.id.validation_time_text_view, "field 'validationTimeTextView'", TextView.class);
        target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qr_image_view, "field 'qrImageView'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
