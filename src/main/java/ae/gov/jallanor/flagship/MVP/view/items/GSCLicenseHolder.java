/*
 * Holds a row of eight text views for license details and dates. inflateLayout creates the row
 * from item_gsc_license, and the constructor binds every view through ButterKnife, so an adapter
 * only has to set the text of each.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCLicenseHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.license_number_value)
    public TextView licenseNumberTextView;

    @BindView(R.id.license_status_value)
    public TextView licenseStatusTextView;

    @BindView(R.id.category_text_view)
    public TextView categoryTextView;

    @BindView(R.id.title_text_view)
    public TextView titleTextView;

    @BindView(R.id.speciality_text_view)
    public TextView specialityTextView;

    @BindView(R.id.facility_name_value)
    public TextView facilityNameTextView;

    @BindView(R.id.issue_date_value)
    public TextView issueDateTextView;

    @BindView(R.id.expiry_date_value)
    public TextView expiryTextView;

    /**
     * If any of the eight ids is missing from the row, the bind call throws here and the holder is
     * never built.
     */
    public GSCLicenseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_license, parentView, false);
    }
}
