/*
 * Binds FilterItem entries to checkbox rows, with optional first-letter headers, and serves as a
 * SectionIndexer for fast scrolling. onBindViewHolder shows a header only on the first row of each
 * run of names sharing a first letter. Ticking a box writes the choice back into the item and
 * posts an EVENT_MD_UPDATE_FILTER_ITEMS MessageEvent on the default EventBus. getSections rebuilds
 * both the letter list and the first-row positions that getPositionForSection reads, so
 * getSections has to run first.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.items.ChooseSpecialityItemHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpecialityAdapter extends RecyclerView.Adapter<ChooseSpecialityItemHolder> implements SectionIndexer {

    List<FilterItem> items;

    /**
     * When true, every header is hidden and getSections returns an empty array, so no fast-scroll
     * sections exist.
     */
    boolean hideHeaders = false;
    public ChooseSpecialityAdapter(List<FilterItem> items, boolean hideHeaders) {
        super();
        this.items = items;
        this.hideHeaders = hideHeaders;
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
    public void onBindViewHolder(ChooseSpecialityItemHolder itemHolder, final int position) {

        itemHolder.specialityCheckBox.setText(items.get(position).getName());

        // Null or empty names get no header; otherwise the header is the upper-cased first
        // character.
        if(hideHeaders){
            itemHolder.headerTextView.setVisibility(View.GONE);
        }else {
            // Set Header Text
            if (items.get(position).getName() != null && items.get(position).getName().length() > 0) {
                itemHolder.headerTextView.setText(items.get(position).getName().substring(0, 1).toUpperCase());

                // The header shows on the first row, or when the previous name is null or empty,
                // or when its first letter differs. The letters are compared in lower case, so
                // "Anesthesia" followed by "allergy" hides the second header.
                if (position > 0 && items.get(position - 1).getName() != null && items.get(position - 1).getName().length() > 0) {


                    if (position > 0 && (items.get(position - 1).getName().substring(0, 1).toLowerCase().equals(items.get(position).getName().substring(0, 1).toLowerCase()))) {
                        itemHolder.headerTextView.setVisibility(View.GONE);
                    } else {
                        itemHolder.headerTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemHolder.headerTextView.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.headerTextView.setVisibility(View.GONE);
            }
        }

        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not write into another item or post an event.
        itemHolder.specialityCheckBox.setOnCheckedChangeListener(null);
        itemHolder.specialityCheckBox.setChecked(items.get(position).isSelected());

        itemHolder.specialityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection lives in the FilterItem list, which is why rebinding with
                // isSelected restores it.
                items.get(position).setIsSelected(isChecked);

                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MD_UPDATE_FILTER_ITEMS));
            }
        });

    }

    @Override
    public ChooseSpecialityItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = ChooseSpecialityItemHolder.inflateView(viewGroup);

        return new ChooseSpecialityItemHolder(view);
    }

    /**
     * Replaces the list and redraws every row; selection state comes with the new items.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the first item of each section, in the same order as the array from
     * getSections; it stays null until getSections runs.
     */
    private ArrayList<Integer> sectionPositions;

    @Override
    public Object[] getSections() {

        if(hideHeaders){
            return new String[0];
        }

        List<String> sections = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        // A letter is added only the first time it appears. Names "Cardio", "Chest", "Derm" give
        // sections ["C", "D"] and positions [0, 2]. On an unsorted list, letters follow
        // first-appearance order.
        for (int i = 0, size = items.size(); i < size; i++) {
            String section = "";
            if (items.get(i).getName() != null && items.get(i).getName().length() > 0) {
                section = String.valueOf(items.get(i).getName().charAt(0)).toUpperCase();

                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the positions filled by the last getSections call; an index beyond them throws
        // IndexOutOfBoundsException.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }
}
