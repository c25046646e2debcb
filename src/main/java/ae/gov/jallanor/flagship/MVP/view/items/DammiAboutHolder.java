package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holder with a single title. ButterKnife fills titleText in the constructor.
 */
public class DammiAboutHolder extends RecyclerView.ViewHolder {

    @BindView(2131298154)
    public TextView titleText;

    public DammiAboutHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    /**
     * Inflated without attaching, because RecyclerView attaches holder views itself.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492947, parent, false);
    }

}
