/*
 * Shows each string of a list as the title of one row, in list order. The row count is the list
 * size, and the list is kept as passed in.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.view.items.DammiAboutHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DammiAboutAdapter extends RecyclerView.Adapter<DammiAboutHolder> {

    List<String> items;

    public DammiAboutAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public DammiAboutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = DammiAboutHolder.inflate(parent);

        return new DammiAboutHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DammiAboutHolder holder, int position) {
        // Each bind sets only the title, so the row's other views keep what the layout gives them.
        holder.titleText.setText(items.get(position));
    }
}
