/*
 * Lists most-used services in dashboard_service_item rows, each bound by a NewsViewHolder that
 * receives the item and a callback taking a String. setMostUsed must be called before the list is
 * shown, because getItemCount reads mostUsed directly, and it does not notify the RecyclerView.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.MVP.view.items.NewsViewHolder;
import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MostUsedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<MostUsed> mostUsed;
    private final Function1<String, Unit> callback;

    public MostUsedAdapter(Function1<? super String, Unit> callback) {
        // An unchecked cast that only narrows the wildcard type; the holder receives this same
        // function object.
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public int getItemCount() {
        return mostUsed.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        viewHolder.bind(mostUsed.get(position), callback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_service_item, parent, false);
        return new NewsViewHolder(view);
    }

    public final void setMostUsed(List<MostUsed> item) {
        mostUsed = item;
    }
}
