/*
 * Wraps the item_simple row layout for a RecyclerView. It declares no bound fields, and inflate
 * builds the row unattached so the RecyclerView can add it.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SimpleItemHolder extends RecyclerView.ViewHolder {

    public SimpleItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple, parent, false);
    }


}
