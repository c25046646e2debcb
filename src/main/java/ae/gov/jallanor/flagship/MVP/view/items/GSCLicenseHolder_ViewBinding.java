package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCLicenseHolder_ViewBinding implements Unbinder {
    /**
     * These eight assignments repeat the GSCLicenseHolder annotations in the same order, and every
     * one is a TextView.
     */
    public GSCLicenseHolder_ViewBinding(GSCLicenseHolder holder, View view) {
        // The number and status ids are adjacent but distinct. Swapping them swaps what each field
        // shows.
        holder.licenseNumberTextView = Utils.findRequiredViewAsType(view, 2131297424, "field 'licenseNumberTextView'", TextView.class);
        holder.licenseStatusTextView = Utils.findRequiredViewAsType(view, 2131297425, "field 'licenseStatusTextView'", TextView.class);
        holder.categoryTextView = Utils.findRequiredViewAsType(view, 2131296782, "field 'categoryTextView'", TextView.class);
        holder.titleTextView = Utils.findRequiredViewAsType(view, 2131298155, "field 'titleTextView'", TextView.class);
        holder.specialityTextView = Utils.findRequiredViewAsType(view, 2131298028, "field 'specialityTextView'", TextView.class);
        holder.facilityNameTextView = Utils.findRequiredViewAsType(view, 2131297187, "field 'facilityNameTextView'", TextView.class);
        holder.issueDateTextView = Utils.findRequiredViewAsType(view, 2131297378, "field 'issueDateTextView'", TextView.class);
        holder.expiryTextView = Utils.findRequiredViewAsType(view, 2131297169, "field 'expiryTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
