package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Renewal row holder with header, image text, title, description, dob, expiry text and a
 * RelativeLayout card.
 */
public class DependantRenewItemHolder extends RecyclerView.ViewHolder {

    @BindView
    public TextView headerText;

    @BindView
    public TextView imageTextView;

    @BindView
    public TextView titleText;

    @BindView
    public TextView description;

    @BindView
    public TextView dob;

    @BindView
    public TextView expiryText;

    @BindView
    public RelativeLayout cardView;

    public DependantRenewItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492957, parent, false);
    }

}
