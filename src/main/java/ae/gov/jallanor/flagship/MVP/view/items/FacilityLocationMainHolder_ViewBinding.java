package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FacilityLocationMainHolder_ViewBinding implements Unbinder {
    public FacilityLocationMainHolder_ViewBinding(FacilityLocationMainHolder holder, View view) {
        // The class argument must match the field's declared type. The quoted text names the field
        // being filled.
        holder.facilityNameTextView = Utils.findRequiredViewAsType(view, 2131297186, "field 'facilityNameTextView'", TextView.class);
        holder.facilityAddressTextView = Utils.findRequiredViewAsType(view, 2131296639, "field 'facilityAddressTextView'", TextView.class);
        holder.typeImage = Utils.findRequiredViewAsType(view, 2131298210, "field 'typeImage'", ImageView.class);
        holder.callButton = Utils.findRequiredViewAsType(view, 2131297805, "field 'callButton'", Button.class);
        holder.shareButton = Utils.findRequiredViewAsType(view, 2131297985, "field 'shareButton'", Button.class);
        holder.directionButton = Utils.findRequiredViewAsType(view, 2131297009, "field 'directionButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
