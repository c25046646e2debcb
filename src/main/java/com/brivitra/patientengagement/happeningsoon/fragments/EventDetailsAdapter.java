/*
 * Turns appointment or surgery details into a flat list of typed rows for a RecyclerView and binds
 * each row to its view holder. rebuildItems starts every list with one header row for the event.
 * It then appends the appointment rows if appointment details are set, otherwise the surgery rows;
 * each group is a section title row followed by its entries. onCreateViewHolder and
 * onBindViewHolder branch on the same integer view types, so a row's type decides both its layout
 * and the holder cast used to bind it. The fragment pushes loaded details through the two setters,
 * which rebuild the whole list.
 */
package com.brivitra.patientengagement.happeningsoon.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.AppointmentDetails2;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;
import com.brivitra.patientengagement.happeningsoon.model.ProcedureInfo;
import com.brivitra.patientengagement.happeningsoon.model.SurgeryDetails;
import com.brivitra.patientengagement.happeningsoon.details.viewholders.InstructionsViewHolder;
import com.brivitra.patientengagement.happeningsoon.details.viewholders.ProcedureViewHolder;
import com.brivitra.patientengagement.happeningsoon.details.viewholders.ProviderViewHolder;
import com.brivitra.patientengagement.happeningsoon.details.viewholders.SectionHeaderViewHolder;
import com.brivitra.patientengagement.happeningsoon.views.HeaderViewHolder;

import java.util.ArrayList;

/**
 * Recyclerview adapter for displaying infomation relavant to Surgeries and Appointments.
 *
 */

class EventDetailsAdapter extends RecyclerView.Adapter {

    /**
     * One row of the list. viewType selects which other field carries the content: 0 header with
     * no data, 1 section title, 2 procedure, 3 procedure name, 4 provider, 5 instruction. The
     * numbers tested in onCreateViewHolder and onBindViewHolder must match these.
     */
    private static class ListItem {
        int viewType;
        String sectionTitle;
        OrderingProvider provider;
        ProcedureInfo procedure;
        String procedureName;
        String instructionText;
        String patientInstructionText;

        static ListItem createHeaderItem() {
            ListItem item = new ListItem();
            item.viewType = 0;
            return item;
        }

        static ListItem createSectionItem(String title) {
            ListItem item = new ListItem();
            item.viewType = 1;
            item.sectionTitle = title;
            return item;
        }

        static ListItem createProcedureItem(ProcedureInfo procedure) {
            ListItem item = new ListItem();
            item.viewType = 2;
            item.procedure = procedure;
            return item;
        }

        static ListItem createProcedureNameItem(String name) {
            ListItem item = new ListItem();
            item.viewType = 3;
            item.procedureName = name;
            return item;
        }

        static ListItem createProviderItem(OrderingProvider provider) {
            ListItem item = new ListItem();
            item.viewType = 4;
            item.provider = provider;
            return item;
        }

        /**
         * Stores the text in exactly one of two fields, so the binder can tell patient
         * instructions from plain ones by which field is non-null.
         */
        static ListItem createInstructionItem(String instruction, boolean isPatientInstruction) {
            ListItem item = new ListItem();
            item.viewType = 5;
            if (isPatientInstruction) {
                item.patientInstructionText = instruction;
            } else {
                item.instructionText = instruction;
            }
            return item;
        }
    }

    /**
     * Null until setAppointmentDetails runs. When set, it takes precedence over surgeryDetails in
     * rebuildItems.
     */
    private AppointmentDetails2 appointmentDetails;
    private SurgeryDetails surgeryDetails;
    private ArrayList<ListItem> items;
    private EncounterContext encounterContext;
    private Context context;
    private HappeningSoonEvent event;
    private ProviderSelectionListener listener;
    private NavigationController componentHost;
    /**
     * Passed to procedure rows that have details, together with the host and the encounter
     * context.
     */
    private Fragment fragment;

    EventDetailsAdapter(EncounterContext encounterContext, Context context, HappeningSoonEvent event, ProviderSelectionListener providerSelectionListener, NavigationController componentHost, Fragment fragment) {
        this.encounterContext = encounterContext;
        this.context = context;
        this.event = event;
        listener = providerSelectionListener;
        this.componentHost = componentHost;
        this.fragment = fragment;

        // Section titles need a context. With a null context, items stays null and the list
        // reports zero rows.
        if (context != null) {
            rebuildItems();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 only when there are no items, and in that case getItemCount reports zero
        // rows.
        if (items != null) {
            return items.get(position).viewType;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The theme is looked up from the session store on every bind. It is null when there is no
        // organization context or organization, and only section headers receive it.
        IPETheme theme = null;
        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null) {
            IPEOrganization organization = organizationContext.getOrganization();
            if (organization != null) {
                theme = organization.getTheme();
            }
        }

        // Every bound holder, whatever its type, gets a white background, including holders reused
        // from other positions.
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.wp_White));
        // The holder casts below rely on onCreateViewHolder having built the holder for this same
        // view type.
        int type = items.get(position).viewType;
        if (type == 0) {
            HeaderViewHolder headerView = (HeaderViewHolder) holder;
            headerView.bind(event);
        } else if (type == 1) {
            SectionHeaderViewHolder sectionView = (SectionHeaderViewHolder) holder;
            sectionView.bind(items.get(position).sectionTitle, theme);
        } else if (type == 2) {
            ProcedureViewHolder procedureView = (ProcedureViewHolder) holder;
            ProcedureInfo procedureInfo = items.get(position).procedure;

            // Extra details are bound only when the procedure reports them. The basic procedure
            // fields are bound for every procedure row.
            if (procedureInfo.hasDetails()) {
                procedureView.bindProcedureDetails(procedureInfo, componentHost, encounterContext, fragment);
            }
            procedureView.bindProcedure(procedureInfo);

        } else if (type == 3) {
            // Type 3 reuses ProcedureViewHolder but binds only the name, for appointments that
            // list names without full procedure data.
            ProcedureViewHolder procedureView = (ProcedureViewHolder) holder;
            String procedureName = items.get(position).procedureName;
            procedureView.bindProcedureName(procedureName);
        } else if (type == 4) {
            ProviderViewHolder providerView = (ProviderViewHolder) holder;
            OrderingProvider orderingProvider = items.get(position).provider;
            providerView.bind(orderingProvider, encounterContext, listener);
        } else if (type == 5) {
            InstructionsViewHolder instructionView = (InstructionsViewHolder) holder;
            ListItem listItem = items.get(position);
            // Patient instruction text takes precedence, and encounterContext is passed only for
            // that binding.
            if (listItem.patientInstructionText != null) {
                instructionView.bindPatientInstructions(listItem.patientInstructionText, encounterContext);
            } else if (listItem.instructionText != null) {
                instructionView.bindInstructions(listItem.instructionText);
            }
        } else {
            throw new IllegalArgumentException("Invalid Viewtype");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.event_details_header_view_holder, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.event_details_section_header, parent, false);
            return new SectionHeaderViewHolder(v);
        } else if (viewType == 2 || viewType == 3) {
            View procedureView = inflater.inflate(R.layout.event_details_appointment_procedure, parent, false);
            return new ProcedureViewHolder(procedureView);
        } else if (viewType == 4) {
            View providerView = inflater.inflate(R.layout.event_details_appointment_provider, parent, false);
            return new ProviderViewHolder(providerView);
        } else if (viewType == 5) {
            View instructionView = inflater.inflate(R.layout.event_details_appointment_instructions_view_holder, parent, false);
            return new InstructionsViewHolder(instructionView);
        } else {
            throw new IllegalArgumentException("Invalid Viewtype");
        }
    }

    /**
     * Replaces the list rather than editing it, so a repeated call never duplicates rows. With no
     * details set, the list holds only the header row.
     */
    private void rebuildItems() {
        items = new ArrayList<>();
        items.add(ListItem.createHeaderItem());
        if (appointmentDetails != null) {
            addAppointmentItems();
        } else if (surgeryDetails != null) {
            addSurgeryItems();
        }
        notifyDataSetChanged();
    }

    /**
     * Sections come in the order procedures, providers, then instructions, and a section title is
     * added only when its section has data. Full procedure entries take precedence; procedure
     * names are used only when there are no procedures.
     */
    private void addAppointmentItems() {

        if (appointmentDetails.hasProcedures()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_procedures)));
            for (ProcedureInfo procedure : appointmentDetails.getProcedures()) {
                items.add(ListItem.createProcedureItem(procedure));
            }
        } else if (appointmentDetails.hasProcedureNames()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_procedures)));
            for (String procedureName : appointmentDetails.getProcedureNames()) {
                items.add(ListItem.createProcedureNameItem(procedureName));
            }
        }

        if (appointmentDetails.hasProviders()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_providers)));
            for (OrderingProvider provider : appointmentDetails.getProviders()) {
                items.add(ListItem.createProviderItem(provider));
            }
        }

        // Example: with general, patient and plain instructions all present, the rows are the
        // title, the general text, then the patient text. The plain text is left out because
        // patient text is preferred.
        if (appointmentDetails.hasInstructions() || appointmentDetails.hasGeneralInstructions()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_instructions)));

            if (appointmentDetails.hasGeneralInstructions()) {
                items.add(ListItem.createInstructionItem(appointmentDetails.getGeneralInstructions(), false));
            }

            if (appointmentDetails.hasInstructions()) {
                if (appointmentDetails.getPatientInstructions() != null) {
                    items.add(ListItem.createInstructionItem(appointmentDetails.getPatientInstructions(), true));
                } else if (appointmentDetails.getInstructions() != null) {
                    items.add(ListItem.createInstructionItem(appointmentDetails.getInstructions(), false));
                }
            }
        }
    }

    /**
     * Same section order as appointments, but without the procedure-name fallback or general
     * instructions.
     */
    private void addSurgeryItems() {
        if (surgeryDetails.hasProcedures()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_procedures)));
            for (ProcedureInfo procedure : surgeryDetails.getProcedures()) {
                items.add(ListItem.createProcedureItem(procedure));
            }
        }

        if (surgeryDetails.hasProviders()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_providers)));
            for (OrderingProvider provider : surgeryDetails.getProviders()) {
                items.add(ListItem.createProviderItem(provider));
            }
        }

        if (surgeryDetails.hasInstructions()) {
            items.add(ListItem.createSectionItem(context.getString(R.string.wp_happening_soon_appointment_details_instructions)));
            if (surgeryDetails.hasInstructions()) {
                if (surgeryDetails.getPatientInstructions() != null) {
                    items.add(ListItem.createInstructionItem(surgeryDetails.getPatientInstructions(), true));
                } else if (surgeryDetails.getInstructions() != null) {
                    items.add(ListItem.createInstructionItem(surgeryDetails.getInstructions(), false));
                }
            }
        }
    }

    /**
     * Rebuilds from scratch, so rows from an earlier load are dropped, and the adapter is notified
     * once the new list is in place.
     */
    void setAppointmentDetails(AppointmentDetails2 appointmentDetails) {
        this.appointmentDetails = appointmentDetails;
        rebuildItems();
        notifyDataSetChanged();
    }


    /**
     * Changes no rows while appointment details are also set, because rebuildItems checks
     * appointments first.
     */
    void setSurgeryDetails(SurgeryDetails surgeryDetails) {
        this.surgeryDetails = surgeryDetails;
        rebuildItems();
        notifyDataSetChanged();
    }
}
