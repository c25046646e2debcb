/*
 * Turns a medication administration popup model into RecyclerView rows, grouped into sections of
 * row kinds. buildSections runs on construction and on each setDetails call. It builds a header
 * section first, then one section for ungrouped medications and one per qualifying medication
 * group. getItemCount, getItemViewType, isGroupAt and shouldShowDivider all walk these sections by
 * cumulative row counts. getMedInfoAt and getMedicationGroupAt map a position back to model
 * objects purely by order, so they must stay in step with the order buildSections emits rows in.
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
import com.brivitra.patientengagement.happeningsoon.listeners.PopupLauncher;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders.HiddenMedHeaderViewHolder;
import com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders.MedInfoViewHolder;
import com.brivitra.patientengagement.happeningsoon.details.viewholders.SectionHeaderViewHolder;
import com.brivitra.patientengagement.happeningsoon.views.HeaderViewHolder;

import java.util.ArrayList;

/**
 * Adapter for rendering details of a medication administration event.
 */
public class MedAdminDetailsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the two
     * methods must use the same constants, and the values must stay distinct.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_MED_INFO = 1;
    private static final int VIEW_TYPE_SECTION_HEADER = 4;
    private static final int VIEW_TYPE_HIDDEN_INFO = 5;

    private EncounterContext encounterContext;
    /**
     * Current popup model; while it is null only the header row exists.
     */
    private EventPopupModel details;
    private Context context;
    private HappeningSoonEvent event;
    private ProviderSelectionListener listener;
    private NavigationController componentHost;
    private Fragment fragment;

    // Rows
    private ArrayList<Section> sections;
    /**
     * Number of rows in the first section: 1 for the event header, or 2 when a hidden-medication
     * row follows it. getMedInfoAt and shouldShowDivider use it as the position of the first row
     * after the header.
     */
    private int headerCount;

    /**
     * Sections are built right away, so the adapter can be attached with null details (as the
     * fragment does) and shows just the header until setDetails is called.
     */
    MedAdminDetailsAdapter(EncounterContext encounterContext,
                           EventPopupModel details,
                           Context context,
                           HappeningSoonEvent event,
                           ProviderSelectionListener listener,
                           NavigationController componentHost,
                           Fragment fragment) {
        this.encounterContext = encounterContext;
        this.details = details;
        this.context = context;
        this.event = event;
        this.listener = listener;
        this.componentHost = componentHost;
        this.fragment = fragment;
        buildSections();
    }

    @Override
    public int getItemCount() {
        // The total is the sum of all section sizes, e.g. sections of 2, 2 and 4 rows give 8.
        int count = 0;

        for (Section section : sections) {
            count += section.getRows().size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // sectionStart is the first position of the current section and sectionEnd is one past its
        // last; a section is skipped while the position lies beyond it. Example: sections of 2, 2
        // and 4 rows and position 4: the first two end at 2 and 4, so the third is chosen with
        // index 0, its linked-medications header, which gives VIEW_TYPE_SECTION_HEADER.
        int sectionStart = 0;
        int sectionEnd = 0;

        for (Section section : sections) {
            sectionEnd = sectionEnd + section.getRows().size();
            if (sectionEnd <= position) {
                sectionStart = sectionStart + section.getRows().size();
                continue;
            }

            int index = position - sectionStart;
            RowType type = section.getRows().get(index);

            switch (type) {
                case HEADER:
                    return VIEW_TYPE_HEADER;
                case MED_INFO:
                    return VIEW_TYPE_MED_INFO;
                case HIDDEN_MED_HEADER:
                    return VIEW_TYPE_HIDDEN_INFO;
                case LINKED_MEDICATIONS_HEADER:
                    return VIEW_TYPE_SECTION_HEADER;
                default:
                    break;
            }
            sectionStart = sectionStart + section.getRows().size();
        }

        // Reached for positions at or beyond getItemCount().
        throw new IllegalStateException("Unable to determine viewtype for position");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The theme is looked up on every bind and stays null when there is no organization
        // context or organization, so view holders may receive null.
        IPEOrganization organization = null;
        OrganizationContext organizationContext = null;
        IPETheme theme = null;
        organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null) {
            organization = organizationContext.getOrganization();
            if (organization != null) {
                theme = organization.getTheme();
            }
        }
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.wp_White));

        if (holder instanceof MedInfoViewHolder) {
            // The cast requires MedInfoViewHolder to implement PopupLauncher, or this throws
            // ClassCastException. The medication, its group flag and the divider choice are all
            // derived from the same position.
            PopupLauncher popupLauncher = (PopupLauncher) holder;
            EventPopupModel.MedAdminItem row = getMedInfoAt(position);
            Boolean isGroup = isGroupAt(position);
            Boolean shouldShowDivider = shouldShowDivider(position);
            popupLauncher.bind(row, encounterContext, isGroup, theme, listener, shouldShowDivider);
            // Action controls are bound only for medications that report actions, and they get the
            // navigation host and fragment they need to act.
            if (row.hasActions()) {
                ((MedInfoViewHolder) holder).bindActions(row, componentHost, encounterContext, fragment);
            }
        }

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bind(event);
        }

        if (holder instanceof SectionHeaderViewHolder) {
            // Title
            EventPopupModel.MedAdminGroup group = getMedicationGroupAt(position);
            ((SectionHeaderViewHolder)holder).bind(group, theme);
        }

        if (holder instanceof HiddenMedHeaderViewHolder) {
            // Hidden meds
            HiddenMedHeaderViewHolder hiddenMedHeaderViewHolder = (HiddenMedHeaderViewHolder) holder;
            // This row exists only when hasHiddenMedications was true when the sections were
            // built, so details is non-null here.
            boolean hasHiddenMedications = details.hasHiddenMedications();
            hiddenMedHeaderViewHolder.bind(hasHiddenMedications, details.getHiddenMedicationInfo(), theme);
        }
    }

    /**
     * Subtracts each section's size until the position goes negative, which identifies the owning
     * section. Example: sections of 2, 2 and 4 and position 5: 5-2=3, 3-2=1, 1-4=-3, so the third
     * section, a group, answers true.
     */
    private Boolean isGroupAt(int position) {
        for (Section section : sections) {
            position = position - section.getRows().size();
            if (position < 0) {
                return section.isGroup();
            }
        }
        // Only reached for positions at or past the total row count.
        throw new IllegalStateException("Unable to determine IsGroup for position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view, which defines the UI of the list item
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Inflates the layout matching each code from getItemViewType; any other code throws
        // below.
        if (viewType == VIEW_TYPE_HEADER) {
            View header = layoutInflater.inflate(R.layout.event_details_header_view_holder, parent, false);
            return new HeaderViewHolder(header);
        }

        if (viewType == VIEW_TYPE_HIDDEN_INFO) {
            View hiddenMedInfo = layoutInflater.inflate(R.layout.event_details_med_admin_hidden_header, parent, false);
            return new HiddenMedHeaderViewHolder(hiddenMedInfo);
        }

        if (viewType == VIEW_TYPE_MED_INFO) {
            View medInfo = layoutInflater.inflate(R.layout.event_details_med_admin_info, parent, false);
            return new MedInfoViewHolder(medInfo);
        }

        if (viewType == VIEW_TYPE_SECTION_HEADER) {
            View sectionHeader = layoutInflater.inflate(R.layout.event_details_section_header, parent, false);
            return new SectionHeaderViewHolder(sectionHeader);
        }

        throw new IllegalArgumentException("Invalid Viewtype");
    }

    private void buildSections() {
        // Header (and hidden info) should be in it's own section
        sections = new ArrayList<>();
        // The header section is always present, so the list shows at least the event header while
        // details are still loading.
        ArrayList<RowType> headerSection = new ArrayList<>();
        headerSection.add(RowType.HEADER);
        if (details != null) {
            if (details.hasHiddenMedications()) {
                headerSection.add(RowType.HIDDEN_MED_HEADER);
            }
        }
        headerCount = headerSection.size();
        // The header section is not a group, so shouldShowDivider and isGroupAt treat it as a
        // plain section.
        sections.add(new Section(null, headerSection, false));

        // With no details only the header section remains.
        if (details == null) {
            return;
        }


        // First section is all meds not in a group
        if (details.getMedications() != null) {
            // Ungrouped medications come first, one row each. Their section is added only when
            // non-empty, so a null or empty list adds nothing.
            ArrayList<RowType> listItems = new ArrayList<>();
            for (EventPopupModel.MedAdminItem item : details.getMedications()) {
                addMedInfoRows(item, listItems);
            }
            if (listItems.size() > 0) {
                sections.add(new Section(null, listItems, false));
            }
        }

        // Grouped Meds
        if (details.getMedicationGroups() != null) {
            // Groups are scanned in model order; getMedicationGroupAt and getMedInfoAt depend on
            // that order.
            for (EventPopupModel.MedAdminGroup group : details.getMedicationGroups()) {
                // Groups without medications get no section
                if (group.getMedications() == null) {
                    continue;
                }
                ArrayList<RowType> groupItems = new ArrayList<>();

                for (EventPopupModel.MedAdminItem item : group.getMedications()) {
                    addMedInfoRows(item, groupItems);
                }

                // A group with an empty medication list produces no rows and therefore no section,
                // which matches the skip rule in getMedicationGroupAt.
                if (groupItems.size() > 0) {
                    String title = null;
                    // Only groups with a header get a LINKED_MEDICATIONS_HEADER row at index 0, so
                    // a titled group section has one more row than it has medications.
                    if (group.getHeader() != null) {
                        title = group.getHeader();
                        // Add to beginning of list
                        groupItems.add(0, RowType.LINKED_MEDICATIONS_HEADER);
                    }
                    sections.add(new Section(title, groupItems, true));
                }
            }
        }
    }

    /**
     * Each medication yields exactly one MED_INFO row. The item itself is not stored, so rows are
     * matched back to items only by their order.
     */
    private void addMedInfoRows(EventPopupModel.MedAdminItem item, ArrayList<RowType> groupItems) {
            groupItems.add(RowType.MED_INFO);
    }

    /**
     * Walks the rows after the first section, counting from position 1. At each linked-medications
     * header it advances to the next group that has a header and a non-empty medication list,
     * which are the same groups buildSections gave such a row. When the counter equals the
     * position, the latest group is returned; otherwise the last group found, or null, is
     * returned.
     */
    private EventPopupModel.MedAdminGroup getMedicationGroupAt(int position) {
        EventPopupModel.MedAdminGroup group = null;
        int index = 1; // ignore header
        int groupIndex = 0;

        // We want to iterate over all sections look for a RowType.LINKED_MEDICATIONS_HEADER.
        // At that point use the group.

        for (int sectionIndex = 1; sectionIndex < sections.size(); sectionIndex++) {
            Section s = sections.get(sectionIndex);
            for (RowType type : s.getRows()) {
                if (type == RowType.LINKED_MEDICATIONS_HEADER) {
                    // Get the next group that has a header row
                    do {
                        // Each header row was emitted for one qualifying group, so this loop finds
                        // one group per header row met.
                        group = details.getMedicationGroups().get(groupIndex);
                        groupIndex++;
                    } while (group.getHeader() == null || group.getMedications() == null
                            || group.getMedications().isEmpty());
                }

                if (position == index) {
                    return group;
                }
                index++;
            }
        }

        return group;
    }

    /**
     * Starts counting at headerCount and pairs each MED_INFO row with the next entry of a flat
     * list: ungrouped medications first, then each group's medications. Example: a 2-row header
     * section, two ungrouped medications, then a titled group: position 2 gives item 0, position 3
     * gives item 1, position 4 is the group header, and position 5 gives item 2, the group's first
     * medication.
     */
    private EventPopupModel.MedAdminItem getMedInfoAt(int position) {
        int index = headerCount;
        int medInfoIndex = 0;

        ArrayList<EventPopupModel.MedAdminItem> listItems = new ArrayList<>();
        // details is not null-checked here; this is reached only for medication rows, which exist
        // only when details was non-null.
        if (details.getMedications() != null) {
            listItems.addAll(details.getMedications());
        }
        if (details.getMedicationGroups() != null) {
            for (EventPopupModel.MedAdminGroup group : details.getMedicationGroups()) {
                // Groups with null medications are skipped, just as buildSections skips them,
                // which keeps the list aligned with the MED_INFO rows.
                if (group.getMedications() != null) {
                    listItems.addAll(group.getMedications());
                }
            }
        }

        // We want to iterate over all sections look for a RowType.MED_INFO.
        EventPopupModel.MedAdminItem medInfo = null;
        for (int sectionIndex = 1; sectionIndex < sections.size(); sectionIndex++) {
            Section s = sections.get(sectionIndex);
            for (int i = 0; i < s.getRows().size(); i++) {
                RowType type = s.getRows().get(i);
                if (type == RowType.MED_INFO) {
                    // Get the next medication
                    medInfo = listItems.get(medInfoIndex);
                    medInfoIndex++;
                }

                // If a non-medication row sits at this position, the medication passed most
                // recently is returned, or null if there was none.
                if (position == index) {
                    return medInfo;
                }
                index++;
            }
        }

        return medInfo;
    }

    /**
     * Rows up to and including the first row after the header section never get a divider. Beyond
     * that, the owning section decides: in a group, only rows after the section's second row get
     * one; in a plain section, any row gets one if the section has more than one row.
     */
    private Boolean shouldShowDivider(int position) {
        if (position < headerCount + 1) {
            // Header is first item
            return false;
        }

        // Get the Group
        int index = 0;
        for (Section section : sections) {
            index = index + section.getRows().size();
            if (index > position) {
                if (section.isGroup()) {
                    // Example: for a group section starting at position 4, positions 4 and 5 give
                    // false (5 > 5 is false), and 6 onward give true.
                    return position > index - section.getRows().size() + 1;
                }
                return (section.getRows().size() > 1);
            }
        }
        // Only reached for positions past the last row.
        return true;
    }

    /**
     * Rebuilds every section from the new model and redraws the whole list, because row counts and
     * positions may all change.
     */
    public void setDetails(EventPopupModel details) {
        this.details = details;
        buildSections();
        notifyDataSetChanged();
    }

    /**
     * Row kinds placed in sections; getItemViewType maps only the kinds named in its switch to
     * view types.
     */
    private enum RowType {
        HEADER,
        HIDDEN_MED_HEADER,
        MED_INFO,
        ORDERING_PROVIDER,
        STATUS,
        LINKED_MEDICATIONS_HEADER;
    }

    /**
     * One contiguous block of rows. Its group flag is what isGroupAt passes to medication holders
     * and what shouldShowDivider checks.
     */
    private class Section {
        private Boolean group;
        private ArrayList<RowType> rows;

        Section(String title, ArrayList<RowType> rows, Boolean isGroup) {
            this.rows = rows;
            this.group = isGroup;
        }

        Boolean isGroup() {
            return group;
        }

        ArrayList<RowType> getRows() {
            return rows;
        }
    }
}
