package com.brivitra.patientengagement.medications.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.medications.models.Medication;
import com.brivitra.patientengagement.medications.models.response.EncounterMedications;

import java.util.ArrayList;
import java.util.List;

/**
 * The medications of a hospital stay: one row per medication with its name and, below, its
 * instructions and start date.
 */
public class EncounterMedicationsAdapter extends RecyclerView.Adapter<EncounterMedicationsAdapter.MedicationViewHolder> {
    private final List<Medication> medications = new ArrayList<>();
    private final EncounterContext encounterContext;
    private final NavigationController navigationController;
    private final Fragment hostFragment;

    public EncounterMedicationsAdapter(Context context, EncounterContext encounterContext, EncounterMedications medications,
                                       NavigationController navigationController, Fragment hostFragment) {
        this.encounterContext = encounterContext;
        this.navigationController = navigationController;
        this.hostFragment = hostFragment;
        setMedications(context, medications);
    }

    public void setMedications(Context context, EncounterMedications encounterMedications) {
        medications.clear();
        if (encounterMedications != null && encounterMedications.getMedications() != null) {
            medications.addAll(encounterMedications.getMedications());
        }
    }

    @NonNull
    @Override
    public MedicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new MedicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationViewHolder holder, int position) {
        Medication medication = medications.get(position);
        holder.nameView.setText(medication.getName());
        String details = medication.getInstructions();
        if (medication.getStartDate() != null) {
            String started = DateUtil.formatDate(medication.getStartDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
            details = StringUtils.isBlankText(details) ? started : details + "\n" + started;
        }
        holder.detailView.setText(details);
        holder.detailView.setVisibility(StringUtils.isBlankText(details) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return medications.size();
    }

    static class MedicationViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView detailView;

        MedicationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(android.R.id.text1);
            detailView = itemView.findViewById(android.R.id.text2);
        }
    }
}
