/*
 * Shows a list of countries to pick one from, with a letter header above the first country of each
 * initial. It implements SectionIndexer so a fast scroller can jump by first letter. Only one
 * country is selected at a time: the checked row's Country is flagged, the one recorded in
 * selectedPosition is cleared, and the whole list is redrawn before the listener is told.
 * getSections must run before getPositionForSection, because it fills sectionStartPositions.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.view.items.ChooseCountryItemHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<ChooseCountryItemHolder> implements SectionIndexer{

    List<Country> countries;
    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0, whatever its letter.
        return 0;
    }
    public abstract static class CountryClickListener {
        public abstract void onCountrySelected(Country country);
    }
    CountryClickListener listener;
    public CountryAdapter(List<Country> countries) {
        this.countries = countries;
    }
    /**
     * Index of the currently selected country, or -1 when none has been picked since the list was
     * set.
     */
    int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Indexes into the list built by the last getSections call, so the section index must come
        // from the array that call returned.
        return sectionStartPositions.get(sectionIndex);
    }



    private ArrayList<Integer> sectionStartPositions;

    @Override
    public Object[] getSections() {
        // sections overall should be likely smaller than the number of items
        ArrayList<String> sectionsList = new ArrayList<>(50);
        sectionStartPositions = new ArrayList<>(50);

        final int count = countries.size();
        // Relies on the list being sorted by name: for Albania, Algeria and Bahrain the sections
        // are A and B, with start positions 0 and 2. Each name must be non-empty, because
        // charAt(0) is read.
        for (int i = 0; i < count; i++) {
            // take the first letter from each country name
            String section = String.valueOf(countries.get(i).getName().charAt(0)).toUpperCase();
            // if this section hasn't already been used add it!
            if (!sectionsList.contains(section)) {
                sectionsList.add(section);
                sectionStartPositions.add(i);
            }
        }

        // and convert it to an array
        return sectionsList.toArray(new String[0]);
    }



    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull ChooseCountryItemHolder holder, final int position) {
        holder.countryRadioButton.setText(countries.get(position).getName());
        holder.headerTextView.setText(countries.get(position).getName().substring(0,1).toUpperCase());
        // The header letter is hidden when the previous country starts with the same letter,
        // compared without case, so it appears only once per letter group.
        if (position > 0 && countries.get(position-1).getName().substring(0,1).toLowerCase().equals(countries.get(position).getName().substring(0,1).toLowerCase())){
            holder.headerTextView.setVisibility(View.GONE);
        }else holder.headerTextView.setVisibility(View.VISIBLE);

        // The old listener is detached before setChecked, so restoring the stored state of a
        // recycled row does not run the selection logic below.
        holder.countryRadioButton.setOnCheckedChangeListener(null);
        holder.countryRadioButton.setChecked(countries.get(position).isSelected());
        holder.countryRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flags the chosen country and clears the one picked before. notifyDataSetChanged
                // then rebinds all rows, so the old radio button shows as unchecked.
                countries.get(position).setIsSelected(true);
                if (selectedPosition != -1)
                    countries.get(selectedPosition).setIsSelected(false);
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null)
                    listener.onCountrySelected(countries.get(position));
            }
        });

    }

    @NonNull
    @Override
    public ChooseCountryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChooseCountryItemHolder.inflateView(parent);
        return new ChooseCountryItemHolder(view);
    }

    public void setListener(CountryClickListener listener) {
        this.listener = listener;
    }

    public void setCountries(List<Country> countries) {
        try {
            // Clears the flag in the outgoing list first, because Country objects keep their
            // selected state. Any exception thrown in this block is caught and ignored.
            if (selectedPosition != -1)
                this.countries.get(selectedPosition).setIsSelected(false);
            this.countries = countries;
            selectedPosition = -1;
            notifyDataSetChanged();
        }catch (Exception e){

        }
    }


}
