/*
 * Fills the eight GSCLicenseHolder fields by id from the row view. ButterKnife.bind, called in the
 * holder's constructor, constructs this class with that holder and view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCLicenseHolder_ViewBinding implements Unbinder {
    /**
     * Lookups run top to bottom and stop at the first failure. If category_text_view were absent,
     * the number and status fields would be set, the exception would name 'categoryTextView', and
     * the remaining five fields would stay null. The holder constructor lets that exception pass,
     * so no half-bound holder is returned.
     */
    public GSCLicenseHolder_ViewBinding(GSCLicenseHolder holder, View view) {
        holder.licenseNumberTextView = Utils.findRequiredViewAsType(view, R.id.license_number_value, "field 'licenseNumberTextView'", TextView.class);
        holder.licenseStatusTextView = Utils.findRequiredViewAsType(view, R.id.license_status_value, "field 'licenseStatusTextView'", TextView.class);
        holder.categoryTextView = Utils.findRequiredViewAsType(view, R.id.category_text_view, "field 'categoryTextView'", TextView.class);
        holder.titleTextView = Utils.findRequiredViewAsType(view, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        holder.specialityTextView = Utils.findRequiredViewAsType(view, R.id.speciality_text_view, "field 'specialityTextView'", TextView.class);
        holder.facilityNameTextView = Utils.findRequiredViewAsType(view, R.id.facility_name_value, "field 'facilityNameTextView'", TextView.class);
        holder.issueDateTextView = Utils.findRequiredViewAsType(view, R.id.issue_date_value, "field 'issueDateTextView'", TextView.class);
        holder.expiryTextView = Utils.findRequiredViewAsType(view, R.id.expiry_date_value, "field 'expiryTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
