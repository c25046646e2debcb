/*
 * Fills each bound field of a FacilityLocationMainHolder by looking up its id in the row view.
 * ButterKnife.bind, called in the holder's constructor, finds this class by its name and
 * constructs it with the holder and the row.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FacilityLocationMainHolder_ViewBinding implements Unbinder {
    /**
     * Each Utils.findRequiredViewAsType call throws if the id is absent from the view or the view
     * is not of the given class, and the quoted field name goes into the message. A layout change
     * that drops or retypes any of these six views therefore fails while the holder is being
     * built, not at first use.
     */
    public FacilityLocationMainHolder_ViewBinding(FacilityLocationMainHolder holder, View view) {
        holder.facilityNameTextView = Utils.findRequiredViewAsType(view, R.id.facility_name, "field 'facilityNameTextView'", TextView.class);
        holder.facilityAddressTextView = Utils.findRequiredViewAsType(view, R.id.addressText, "field 'facilityAddressTextView'", TextView.class);
        holder.typeImage = Utils.findRequiredViewAsType(view, R.id.type_image, "field 'typeImage'", ImageView.class);
        holder.callButton = Utils.findRequiredViewAsType(view, R.id.phone_button, "field 'callButton'", Button.class);
        holder.shareButton = Utils.findRequiredViewAsType(view, R.id.share_button, "field 'shareButton'", Button.class);
        holder.directionButton = Utils.findRequiredViewAsType(view, R.id.direction_button, "field 'directionButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
