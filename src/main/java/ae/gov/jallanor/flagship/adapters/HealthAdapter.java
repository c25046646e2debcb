/*
 * Binds healthModel entries to rows inflated from article_list_item. Each item, its position and a
 * Kotlin callback go to ViewHolder.bind. The list comes only from setEmployees and is read
 * directly by getItemCount, so it must be set before the RecyclerView queries the adapter.
 * setEmployees does not notify the adapter, so callers trigger the refresh.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthModel;
import ae.gov.jallanor.flagship.MVP.view.itemsr.ViewHolder;
import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<healthModel> employees;
    private final Function1<Integer, Unit> callback;

    @SuppressWarnings("unchecked")
    public HealthAdapter(Function1<? super Integer, Unit> callback) {
        // An unchecked cast drops the wildcard, so the callback can be stored and passed to
        // ViewHolder.bind as Function1<Integer, Unit>.
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public int getItemCount() {
        return this.employees.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, but onCreateViewHolder ignores it and builds the same
        // holder for every type.
        return this.employees.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        healthModel healthmodel = this.employees.get(position);
        viewHolder.bind(healthmodel, position, this.callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.article_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    public final void setEmployees(ArrayList<healthModel> arrayList) {
        this.employees = arrayList;
    }
}
