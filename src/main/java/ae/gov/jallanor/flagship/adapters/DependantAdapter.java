/*
 * Lists dependents with name, number, reformatted expiry date, initials and date of birth. Each
 * row's opacity and date colour depend on the dependent's expiry flag. Its background depends on a
 * single selected position set from outside through setSelectedPosition. That setter only stores
 * the value, so the caller has to notify the adapter for the new selection to appear. The header
 * text is shown on the first row only.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.view.items.DependantRenewItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class DependantAdapter extends RecyclerView.Adapter<DependantRenewItemHolder> {

    ArrayList<Dependent> dependents;
    Context context;

    /**
     * -1 means no row is selected, since no bound position equals it.
     */
    int selectedPosition = -1;
    public DependantAdapter(Context context, ArrayList<Dependent> list) {
        this.dependents = list;
        this.context = context;
    }

    /* get initials only with 2 letters */
    private String getInitials(String source) {

        String initials = "";
        try {
            if (source != null && !source.isEmpty()) {
                // Runs of spaces are collapsed so that split yields words, turning "ab  cd" into
                // "A C". Runs of five spaces leave an empty second token; its substring throws,
                // and the catch returns the first initial alone.
                source = source.replaceAll("   ", " ").replaceAll("  ", " ");
                String[] strings = source.split(" ");
                if (strings != null && strings.length > 0) {


                    initials = strings[0].substring(0, 1).toUpperCase();
                    if (strings.length > 1)
                        initials += " " + strings[1].substring(0, 1).toUpperCase();
                }
                // Only the first two words are used; a single word gives one letter.
                return initials;
            } else {
                return "";
            }
        } catch (Exception e) {
            return initials;
        }
    }

    @Override
    public int getItemCount() {
        return dependents == null ? 0 : dependents.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(DependantRenewItemHolder holder, int position) {

        Dependent dependent = dependents.get(position);

        holder.titleText.setText(dependent.getName());
        holder.description.setText(dependent.getHcNumber());
        // The expiry date arrives as year-month-day and is shown as day/month/year with English
        // digits.
        String expDate = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(dependent.getHcExpiryDate(), "yyyy-MM-dd"),
                            "dd/MM/yyyy", Locale.ENGLISH);
        holder.expiryText.setText(expDate);


        holder.imageTextView.setText(getInitials(dependent.getName()));

        // Expired dependents keep full opacity and a red date. The rest are drawn at half opacity
        // with the title colour.
        if (dependent.isHCExpired()) {
            holder.cardView.setAlpha(1f);
            holder.expiryText.setTextColor(context.getResources().getColor(R.color.red_25));

        } else {
            holder.cardView.setAlpha(0.5f);
            holder.expiryText.setTextColor(context.getResources().getColor(R.color.page_title_color));

        }

        // Without a DOB, the row's date of birth text is cleared.
        if (dependent.getDOB() != null)
            holder.dob.setText(dependent.getDOB());
        else
            holder.dob.setText("");

        holder.headerText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);


        // Setting the background on every bind keeps a recycled view from showing a previous row's
        // selection.
        if( selectedPosition == position)
            holder.cardView.setBackgroundResource(R.drawable.bkg_selected_service);
        else
            holder.cardView.setBackgroundResource(R.drawable.service_card_bkg);

    }

    @Override
    public int getItemViewType(int position) {


        // All rows share one view type and one holder class.
        return 0;
    }

    @Override
    public DependantRenewItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = DependantRenewItemHolder.inflate(viewGroup);
        return new DependantRenewItemHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
