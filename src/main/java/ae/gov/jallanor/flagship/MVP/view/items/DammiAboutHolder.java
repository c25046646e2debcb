/*
 * Row holder exposing one title TextView, which ButterKnife fills in the constructor; inflate
 * builds the item_dammi_about row without attaching it, because the RecyclerView attaches rows
 * itself.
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

public class DammiAboutHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleTextView)
    public TextView titleText;

    public DammiAboutHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dammi_about, parent, false);
    }

}
