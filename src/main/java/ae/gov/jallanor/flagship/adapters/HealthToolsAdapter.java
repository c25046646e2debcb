/*
 * Shows health kit entries as RecyclerView rows, picking one of four row holders from each entry's
 * numeric type. getItemViewType passes that type to RecyclerView, which hands it to
 * onCreateViewHolder to build a holder with a matching layout. onBindViewHolder reads the type
 * again and casts the holder to the same class before binding, so the two branch chains must stay
 * in step. Types 0, 1 and 2 each get their own holder, and any other value falls through to the
 * sleep holder.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel;
import ae.gov.jallanor.flagship.MVP.view.items.BloodPressureToolHolder;
import ae.gov.jallanor.flagship.MVP.view.items.HealthToolHolder;
import ae.gov.jallanor.flagship.MVP.view.items.activityToolHolder;
import ae.gov.jallanor.flagship.MVP.view.items.sleepToolHolder;

import ae.gov.jallanor.flagship.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class HealthToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so the adapter sees later changes to the caller's list, but RecyclerView
     * only redraws after a notify call.
     */
    private List<healthKitModel> items;

    public HealthToolsAdapter(Context context, List<healthKitModel> healthList) {
        this.context = context;
        this.items = healthList;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // These branches must match onCreateViewHolder type for type, or the cast throws
        // ClassCastException for a holder of another class.
        if (items.get(position).getType()==0){
            ((activityToolHolder)holder).bind(items.get(position),position);
        }else if (items.get(position).getType()==1){
            ((HealthToolHolder)holder).bind(items.get(position),position);
        }
        else if (items.get(position).getType()==2){
            ((BloodPressureToolHolder)holder).bindHealth(items.get(position));
        }
        else {
            ((sleepToolHolder)holder).bind(items.get(position),position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType==0){
            return new activityToolHolder(LayoutInflater.from(context).inflate(R.layout.item_health_tool_activity, parent, false),context);
        }else if (viewType==1){
            return new HealthToolHolder(LayoutInflater.from(context).inflate(R.layout.item_health_tool, parent, false),context);
        }else if (viewType==2){
            return new BloodPressureToolHolder(LayoutInflater.from(context).inflate(R.layout.item_health_tool_blood_pressure, parent, false),context);
        }
        else {
            // Sleep rows reuse the generic health tool layout and differ only in their holder
            // class.
            return new sleepToolHolder(LayoutInflater.from(context).inflate(R.layout.item_health_tool, parent, false),context);
        }

    }
}
