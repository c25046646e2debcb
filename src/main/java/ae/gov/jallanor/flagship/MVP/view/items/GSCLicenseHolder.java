package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * License details row made of eight TextView fields, all bound in the constructor.
 */
public class GSCLicenseHolder extends RecyclerView.ViewHolder {

    @BindView(2131297424)
    public TextView licenseNumberTextView;

    @BindView(2131297425)
    public TextView licenseStatusTextView;

    @BindView(2131296782)
    public TextView categoryTextView;

    @BindView(2131298155)
    public TextView titleTextView;

    @BindView(2131298028)
    public TextView specialityTextView;

    /**
     * Uses a different id from facilityNameTextView in FacilityLocationMainHolder, so the two are
     * not interchangeable.
     */
    @BindView(2131297187)
    public TextView facilityNameTextView;

    @BindView(2131297378)
    public TextView issueDateTextView;

    @BindView(2131297169)
    public TextView expiryTextView;

    public GSCLicenseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, and RecyclerView attaches it.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131493145, parentView, false);
    }
}
