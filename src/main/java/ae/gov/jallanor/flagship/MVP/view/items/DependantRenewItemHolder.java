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

    @BindView(2131297304)
    public TextView headerText;

    @BindView(2131297360)
    public TextView imageTextView;

    @BindView(2131298154)
    public TextView titleText;

    @BindView(2131296982)
    public TextView description;

    @BindView(2131297019)
    public TextView dob;

    @BindView(2131297172)
    public TextView expiryText;

    @BindView(2131296773)
    public RelativeLayout cardView;

    public DependantRenewItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492957, parent, false);
    }

}
