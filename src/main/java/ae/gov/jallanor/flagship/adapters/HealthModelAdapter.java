/*
 * Binds a list of health model entries. Each entry goes to a ViewHolder along with its position
 * and the callback given at construction. setItems replaces the list without notifying the
 * adapter. getItemCount and getItemViewType read the list directly, so setItems must run before
 * the adapter is attached. The view type is the entry's getType. Type 0 inflates
 * item_health_model_first, and every other type inflates item_health_model into the same holder
 * class.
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

public final class HealthModelAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Function1<Integer, Unit> callback;
    /**
     * Null until setItems is called.
     */
    public ArrayList<healthModel> employee;

    public HealthModelAdapter(Function1<? super Integer, Unit> callback) {
        super();
        // A function that accepts any supertype of Integer can take Integer arguments, so calls
        // made through the narrowed type match what it accepts.
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<healthModel> arrayList = this.employee;
        healthModel item = arrayList.get(position);
        healthModel healthChartModel = item;

        return healthChartModel.getType();
    }


    @Override
    public int getItemCount() {
        ArrayList<healthModel> employeesList = this.employee;

        int itemCount = employeesList.size();
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        ArrayList<healthModel> arrayList = this.employee;
        healthModel employee = arrayList.get(position);
        // The holder receives the callback itself together with the position.
        itemHolder.bind(employee, position, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;

        Context context_h;

        context_h = viewGroup.getContext();

        if (viewType == 0) {
            // Type 0 gets one layout and every other type the second one.
            view = LayoutInflater.from(context_h).inflate(R.layout.item_health_model_first, viewGroup, false);
            return new ViewHolder(view);
        }
        view = LayoutInflater.from(context_h).inflate(R.layout.item_health_model, viewGroup, false);
        return new ViewHolder(view);
    }

    public final void setItems(ArrayList<healthModel> employees) {
        this.employee = employees;
    }

}
