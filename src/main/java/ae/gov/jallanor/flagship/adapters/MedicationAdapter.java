/*
 * Lists medications grouped by visit date. A section header shows only on the first row of each
 * run of equal visit dates, so entries with the same date must be next to each other. Each row
 * shows the drug, the instructions in the current language, and a dose line built from quantity,
 * unit and duration.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Medication;
import ae.gov.jallanor.flagship.MVP.view.items.PSMedicationHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MedicationAdapter extends RecyclerView.Adapter<PSMedicationHolder> {

    Context context;
    List<Medication> medications;

    public MedicationAdapter(Context context, List<Medication> list) {
        this.context = context;
        this.medications = list;
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return medications.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PSMedicationHolder holder, int position) {
        Medication medication = medications.get(position);


        // The comparison ignores case and looks only at the previous entry. Equal dates separated
        // by another date therefore each get a header.
        if(position > 0 && medications.get(position-1).getVisitDate().toLowerCase().equals(medication.getVisitDate().toLowerCase())){
            holder.sectionLayout.setVisibility(View.GONE);
        }else {
            holder.sectionLayout.setVisibility(View.VISIBLE);


        }
        // The section text is set even when the header is hidden, so a recycled view that becomes
        // visible again shows the right date.
        holder.sectionTextView.setText(medication.getVisitDateFormatted());
        holder.nameTextView.setText(medication.getDrugDescription());
        holder.descriptionTextView.setText( FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? medication.getInstructions() : medication.getInstructionsArabic() );

        // Missing values get placeholders: "-" for quantity and unit, "0" for duration. Quantity
        // "2", unit "tablet" and an empty duration give "2 tablet  .  0 " followed by the days
        // text.
        String quantity =  medication.getQuantity() ;
        if  (quantity ==  null || quantity.isEmpty() )quantity = "-";
        String dailyUnit =  medication.getUnit() ;
        if  (dailyUnit == null || dailyUnit.isEmpty() )dailyUnit = "-";
        String duration =  medication.getDuration() ;
        if  (duration == null || duration.isEmpty() )duration = "0";

        String description = quantity + " " + dailyUnit + "  .  " + duration + " " + context.getString(R.string.days);
        holder.dailyDoseTextView.setText(description);


    }
    @Override
    public PSMedicationHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =  PSMedicationHolder.inflateItemView(viewGroup);
        return new PSMedicationHolder(view);
    }
}
