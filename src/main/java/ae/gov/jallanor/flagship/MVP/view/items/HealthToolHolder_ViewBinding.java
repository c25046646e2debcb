/*
 * Fills the eight view fields of a HealthToolHolder from its item view, one lookup per resource
 * id. Each lookup requires the view to exist and to have the named class, so a layout that lacks
 * an id or uses another widget fails here, when the holder is built, rather than later in bind.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class HealthToolHolder_ViewBinding implements Unbinder {
    /**
     * The quoted field names appear only in the message ButterKnife raises when a lookup fails.
     */
    public HealthToolHolder_ViewBinding(HealthToolHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.heartRateLastUpateTextView = Utils.findRequiredViewAsType(source, R.id.heartRateLastUpateTextView, "field 'heartRateLastUpateTextView'", TextView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, R.id.card_image_view, "field 'cardImageView'", ImageView.class);
        target.unitTxt = Utils.findRequiredViewAsType(source, R.id.unit_txt, "field 'unitTxt'", TextView.class);
        target.units = Utils.findRequiredViewAsType(source, R.id.units, "field 'units'", TextView.class);
        target.noDataTxt = Utils.findRequiredViewAsType(source, R.id.noDataTxt, "field 'noDataTxt'", TextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
        target.innerLayout = Utils.findRequiredViewAsType(source, R.id.innerLayout, "field 'innerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
