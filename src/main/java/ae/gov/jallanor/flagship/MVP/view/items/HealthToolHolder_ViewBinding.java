package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class HealthToolHolder_ViewBinding implements Unbinder {
    public HealthToolHolder_ViewBinding(HealthToolHolder target, View source) {
        // The string only labels the field. The id and class decide which view is taken.
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.heartRateLastUpateTextView = Utils.findRequiredViewAsType(source, 2131297325, "field 'heartRateLastUpateTextView'", TextView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, 2131296772, "field 'cardImageView'", ImageView.class);
        target.unitTxt = Utils.findRequiredViewAsType(source, 2131298222, "field 'unitTxt'", TextView.class);
        target.units = Utils.findRequiredViewAsType(source, 2131298223, "field 'units'", TextView.class);
        target.noDataTxt = Utils.findRequiredViewAsType(source, 2131297667, "field 'noDataTxt'", TextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, 2131296733, "field 'btnStart'", Button.class);
        target.innerLayout = Utils.findRequiredViewAsType(source, 2131297367, "field 'innerLayout'", LinearLayout.class);
    }

    /**
     * Nothing is cleared, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
