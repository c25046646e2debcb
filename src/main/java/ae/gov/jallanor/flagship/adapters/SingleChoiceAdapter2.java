/*
 * Shows SheryanLookUpItem entries as radio-button rows where at most one is checked, tracked by
 * selectedPosition. Checking a row marks that item selected and clears the previously selected
 * item. It then redraws every row so the old one shows unchecked, and reports the item to
 * OnItemSelectedListener. setItems clears the flag in the old list before swapping lists and
 * resetting the selection.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.SheryanLookUpItem;
import ae.gov.jallanor.flagship.MVP.view.items.CommonSingleChoiceItemHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SingleChoiceAdapter2 extends RecyclerView.Adapter<CommonSingleChoiceItemHolder > {

    List<SheryanLookUpItem> items;

    /**
     * Position of the checked row, or -1 when nothing is chosen; binding checks a button only when
     * its position matches.
     */
    int selectedPosition = -1;

    /**
     * Optional; when null, selections are still recorded but nobody is told.
     */
    OnItemSelectedListener listener ;

    public SingleChoiceAdapter2(List<SheryanLookUpItem> items, OnItemSelectedListener listener) {
        super();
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
    public void onBindViewHolder(CommonSingleChoiceItemHolder itemHolder, final int position) {

        itemHolder.radioButton.setText(items.get(position).getDesc());

        // The listener is removed before setChecked, so neither rebinding recycled rows nor the
        // redraw after a selection fires it again.
        itemHolder.radioButton.setOnCheckedChangeListener(null);
        itemHolder.radioButton.setChecked(position == selectedPosition);

        itemHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new item is flagged and the previous one cleared. Choosing row 5 after row 2
                // sets item 5 true, item 2 false, and selectedPosition 5.
                items.get(position).setIsSelected(true);
                if(selectedPosition != -1)
                    items.get(selectedPosition).setIsSelected(false);


                selectedPosition = position;
                // A full redraw is needed because the previously checked row is a different view
                // and must be rebound unchecked.
                notifyDataSetChanged();
                if(listener != null)
                    listener.onItemSelected(items.get(position));
            }
        });

    }

    @Override
    public CommonSingleChoiceItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = CommonSingleChoiceItemHolder.inflateView(viewGroup);

        return new CommonSingleChoiceItemHolder(view);
    }

    public void setItems(List<SheryanLookUpItem> items) {
        // The selection flag is cleared on the outgoing list, so those items do not stay marked if
        // they are reused.
        if(selectedPosition != -1)
            this.items.get(selectedPosition).setIsSelected(false);
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public static abstract class OnItemSelectedListener {
        public abstract void onItemSelected(SheryanLookUpItem sheryanLookUpItem);
    }
}
