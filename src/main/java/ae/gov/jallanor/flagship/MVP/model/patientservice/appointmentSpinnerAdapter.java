/*
 * Serves as the item list of a PowerSpinner: it keeps appointmentSpinnerItem rows, binds each one
 * into the library's default row layout styled like the spinner view, and turns a row click into a
 * selection. A selection stores the new index, puts the row's text on the spinner, then gives the
 * listener the old and new positions and items. setItems replaces the rows but keeps the stored
 * index, so a later selection may report an old index that no longer fits the list.
 */
package ae.gov.jallanor.flagship.MVP.model.patientservice;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import com.skydoves.powerspinner.PowerSpinnerInterface;
import com.skydoves.powerspinner.PowerSpinnerView;
import com.skydoves.powerspinner.databinding.ItemDefaultPowerSpinnerLibraryBinding;

import java.util.ArrayList;
import java.util.List;

public final class appointmentSpinnerAdapter extends RecyclerView.Adapter<appointmentSpinnerAdapter.IconSpinnerViewHolder>   implements PowerSpinnerInterface {

    private final PowerSpinnerView spinnerView;
    private OnSpinnerItemSelectedListener<appointmentSpinnerItem> onSpinnerItemSelectedListener;
    private final int compoundPadding;
    private final List<appointmentSpinnerItem> spinnerItems;
    /** The selected row, -1 before the first selection; the listener gets it as the old index. */
    private int index = -1;

    public appointmentSpinnerAdapter(PowerSpinnerView powerSpinnerView) {
        super();
        this.spinnerView = powerSpinnerView;
        // 12 pixels of gap between text and compound drawable; it is set on the spinner here, and
        // bind copies it from the spinner to every row.
        this.compoundPadding = 12;
        this.spinnerItems = new ArrayList<>();
        this.getSpinnerView().setCompoundDrawablePadding(this.compoundPadding);

    }

    @Override
    public int getItemCount() {
        return this.spinnerItems.size();
    }

    @Override
    public OnSpinnerItemSelectedListener<appointmentSpinnerItem> getOnSpinnerItemSelectedListener() {
        return this.onSpinnerItemSelectedListener;
    }

    @Override
    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener onSpinnerItemSelectedListener) {
        // Optional; while it is null a selection only updates the stored index and the spinner's
        // text.
        this.onSpinnerItemSelectedListener = onSpinnerItemSelectedListener;
    }

    @Override
    public void setItems(List itemList) {
        this.spinnerItems.clear();
        // addAll copies the element references, so later changes to the caller's list show up only
        // after another setItems call.
        this.spinnerItems.addAll(itemList);
        this.notifyDataSetChanged();
    }

    public PowerSpinnerView getSpinnerView() {
        return this.spinnerView;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void notifyItemSelected(int index) {
        PowerSpinnerView spinnerView = this.getSpinnerView();
        // An index outside 0 to size minus 1 throws here, before the stored index changes.
        appointmentSpinnerItem item = this.spinnerItems.get(index);
        int oldIndex = this.index;
        this.index = index;
        spinnerView.notifyItemSelected(index, item.getText());
        OnSpinnerItemSelectedListener onSpinnerItemSelectedListener = this.getOnSpinnerItemSelectedListener();
        if (onSpinnerItemSelectedListener != null) {
            // The range check covers the first selection and an index left over from a longer
            // list: a first click on row 2 gives the listener (-1, null, 2, item 2).
            appointmentSpinnerItem oldItem = oldIndex >= 0 && oldIndex < this.spinnerItems.size() ? this.spinnerItems.get(oldIndex) : null;
            onSpinnerItemSelectedListener.onItemSelected(oldIndex, oldItem, index, this.spinnerItems.get(index));
        }
    }

    public void onBindViewHolder(IconSpinnerViewHolder holder, final int position) {
        holder.bind(this.spinnerItems.get(position), this.getSpinnerView());
        // Each bind replaces the click listener on a recycled view, so a row reports the position
        // it was last bound to.
        holder.itemView.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                appointmentSpinnerAdapter.this.notifyItemSelected(position);
            }
        }));
    }

    @Override
    public IconSpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView adds the row view to its parent itself.
        ItemDefaultPowerSpinnerLibraryBinding binding = ItemDefaultPowerSpinnerLibraryBinding.inflate(inflater, parent, false);
        return new IconSpinnerViewHolder(binding);
    }

    public static final class IconSpinnerViewHolder extends RecyclerView.ViewHolder {

        private final ItemDefaultPowerSpinnerLibraryBinding binding;

        public IconSpinnerViewHolder(ItemDefaultPowerSpinnerLibraryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemDefaultPowerSpinnerLibraryBinding getBinding() {
            return this.binding;
        }

        public final void bind(appointmentSpinnerItem item, PowerSpinnerView spinnerView) {
            AppCompatTextView textView = this.binding.itemDefaultText;
            textView.setText(item.getText());
            textView.setTypeface(spinnerView.getTypeface());
            textView.setGravity(spinnerView.getGravity());
            // getTextSize() already returns pixels, so passing sp would scale the size a second
            // time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spinnerView.getTextSize());
            textView.setTextColor(spinnerView.getCurrentTextColor());
            textView.setCompoundDrawablePadding(spinnerView.getCompoundDrawablePadding());
            // The row takes the spinner's own padding, so the list text lines up with the text
            // shown on the closed spinner.
            this.binding.getRoot().setPadding(spinnerView.getPaddingLeft(), spinnerView.getPaddingTop(), spinnerView.getPaddingRight(), spinnerView.getPaddingBottom());
        }
    }
}
