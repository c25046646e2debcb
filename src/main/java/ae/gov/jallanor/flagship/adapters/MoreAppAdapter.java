/*
 * Shows one row per MoreApp with its title, category and image.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.MoreApp;
import ae.gov.jallanor.flagship.MVP.view.items.MoreAppHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppHolder> {

    List<MoreApp> apps;

    public MoreAppAdapter(List<MoreApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(MoreAppHolder holder, int position) {
        MoreApp app = apps.get(position);

        //Set Title
        holder.title.setText(app.getTitle());
        holder.categoryTextView.setText(app.getCategory());
        // getImage is used as a drawable resource id.
        holder.imageView.setImageResource(app.getImage());
    }

    @Override
    public MoreAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MoreAppHolder.inflateItemView(parent);
        return new MoreAppHolder(view);
    }
}
