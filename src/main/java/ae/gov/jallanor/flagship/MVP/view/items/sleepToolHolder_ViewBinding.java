/*
 * Assigns the eight view fields of a sleepToolHolder by finding each id in the given view and
 * checking its type, using the same id-to-field mapping as the @BindView annotations.
 * ButterKnife.bind in the holder's constructor reaches this class.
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

public final class sleepToolHolder_ViewBinding implements Unbinder {
    public sleepToolHolder_ViewBinding(sleepToolHolder sleepToolHolder, View view) {
        // findRequiredViewAsType fails at bind time if the id is missing or the view has the wrong
        // type. The quoted field name in the message identifies which binding broke, so keep each
        // one in step with its field.
        sleepToolHolder.titleText = Utils.findRequiredViewAsType(view, R.id.header, "field 'titleText'", TextView.class);
        sleepToolHolder.lastOnlineTxt = Utils.findRequiredViewAsType(view, R.id.lastOnline, "field 'lastOnlineTxt'", TextView.class);
        sleepToolHolder.cardImageView = Utils.findRequiredViewAsType(view, R.id.cardImage, "field 'cardImageView'", ImageView.class);
        sleepToolHolder.unitTxt = Utils.findRequiredViewAsType(view, R.id.unitText, "field 'unitTxt'", TextView.class);
        sleepToolHolder.units = Utils.findRequiredViewAsType(view, R.id.units, "field 'units'", TextView.class);
        sleepToolHolder.btnStart = Utils.findRequiredViewAsType(view, R.id.btnStart, "field 'btnStart'", Button.class);
        sleepToolHolder.innerLayout = Utils.findRequiredViewAsType(view, R.id.innerContainer, "field 'innerLayout'", LinearLayout.class);
        sleepToolHolder.noDataTxt = Utils.findRequiredViewAsType(view, R.id.noData, "field 'noDataTxt'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
