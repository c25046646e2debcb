/*
 * Holder for a dependant renewal card exposing header, image, title, description, date of birth
 * and expiry texts, plus the RelativeLayout card. The constructor has ButterKnife assign all
 * seven, and inflate builds the item_dependant_renew row unattached for the RecyclerView to place.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DependantRenewItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_text)
    public TextView headerText;

    @BindView(R.id.image_text)
    public TextView imageTextView;

    @BindView(R.id.titleTextView)
    public TextView titleText;

    @BindView(R.id.description)
    public TextView description;

    @BindView(R.id.dob_text)
    public TextView dob;

    @BindView(R.id.expiry_text)
    public TextView expiryText;

    @BindView(R.id.card_view)
    public RelativeLayout cardView;

    public DependantRenewItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dependant_renew, parent, false);
    }

}
