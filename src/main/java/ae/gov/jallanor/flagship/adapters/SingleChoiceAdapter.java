/*
 * Shows a list of strings as radio buttons with at most one selected, tracking the choice as one
 * index shared by all rows. Selecting a row records its index and redraws the whole list so every
 * other row unchecks. The listener is then told which row was chosen.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.view.items.CommonSingleChoiceItemHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<CommonSingleChoiceItemHolder> {

    List<String> items;
    /**
     * The value -1 means nothing is selected, so no row starts checked.
     */
    int selectedPosition = -1;
    ChoiceListener listener;

    public SingleChoiceAdapter(List<String> items, ChoiceListener listener) {
        this.items = items;
        this.listener = listener;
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
    public CommonSingleChoiceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = CommonSingleChoiceItemHolder.inflateView(parent);
        return new CommonSingleChoiceItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommonSingleChoiceItemHolder holder, int position) {
        holder.radioButton.setText(items.get(position));

        // The old handler is removed before the checked state is set. Otherwise a recycled
        // holder's handler would fire for its previous row and change the selection during
        // binding.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(position == selectedPosition);

        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The isChecked flag is ignored, so any user-triggered change makes this row the
                // selection. The full redraw then rebinds every row against the new index.
                selectedPosition = position;
                notifyDataSetChanged();

                if (listener != null)
                    listener.onItemSelected(position);
            }
        });

    }

    static abstract public class ChoiceListener {
        public abstract void onItemSelected(int position);
    }
}
