/*
 * Draws one row per Boolean in the given list, with true giving a light background and false a
 * dark one, using LineViewHolder for every row.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.view.items.LineViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    
    private final List<Boolean> indicators;
    public LineAdapter(Context context, List<Boolean> indicators) {
        super();
        this.indicators = indicators;
    }

    @Override
    public int getItemCount() {
        return this.indicators.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        // The cast holds because onCreateViewHolder only creates LineViewHolder instances. A null
        // entry fails when it is unboxed.
        if (this.indicators.get(position))
        {
            ((LineViewHolder) holder).setLightBackground();
        } else {
            ((LineViewHolder) holder).setDarkBackground();
        }

    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View createView = ae.gov.jallanor.flagship.MVP.view.items.LineViewHolder.Companion.createView(parent);
        return new LineViewHolder(createView);
    }
}
