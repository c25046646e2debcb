package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.model.IndexRange;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.customobjects.AppointmentTextProvider.ResourceTextProvider;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel for handling the appointment list page state
 */
public class AppointmentListViewModel2 extends SectionViewModel.Section implements AppointmentListItemViewModel.AppointmentItemListener, MoreAppointmentsItemViewModel.MoreItemsListener {

    public interface AppointmentListListener extends ViewModelDelegate {
        void onAppointmentAction(Appointment appointment);
        void onAppointmentDetails(Appointment appointment);
    }

    private AppointmentListListener listener;

    private final int futureSectionTitle;

    /**
     * Pending list of appointments not yet shown
     */
    private final List<Appointment> pendingAppointments = new ArrayList<>();

    /**
     * Initializes the view model
     */
    public AppointmentListViewModel2() {
        this.futureSectionTitle = R.string.wp_appointments_list_future_section_title;
        sectionHeader.setValue(new SectionHeaderViewModel(new ResourceTextProvider(futureSectionTitle)));
    }

    /**
     * Turns all pending appointments into list items. A trailing "more" item is replaced by them;
     * otherwise they are appended.
     */
    private void rebuildItems() {
        List<ListItemViewModel> items = new ArrayList<>();

        for (Appointment appt : pendingAppointments) {
            items.add(new AppointmentListItemViewModel.Row(appt, this));
        }

        if (sectionItems.getLastItem() instanceof MoreAppointmentsItemViewModel) {
            IndexRange range = new IndexRange(sectionItems.size() - 1, 1);
            sectionItems.replaceRange(range, items);
        } else {
            sectionItems.append(items);
        }

        // Cleared after use, so a second call adds no duplicates.
        pendingAppointments.clear();
    }

    /**
     * Called when the given more appointments item has updated the items it contains.
     */
    @Override
    public void onItemsChanged(MoreAppointmentsItemViewModel moreAppointmentsItem) {
        // Any "more" item triggers the same rebuild of this section.
        rebuildItems();
    }

    /**
     * Callback on click of a single appointment item in the list
     */
    @Override
    public void onItemAppointmentClicked(ListItemViewModel item, Appointment appointment) {
        if (listener == null) {
            return;
        }

        listener.onAppointmentDetails(appointment);
    }

    @Override
    public void onAppointmentAction(Appointment appointment) {
        if (listener == null) {
            return;
        }

        listener.onAppointmentAction(appointment);
    }

    /**
     * Override to provide type strictness.
     * Only delegates implementing {@link AppointmentListListener} are kept as the listener.
     * @param delegate The delegate listener
     */
    @Override
    public <DelegateType extends ViewModelDelegate> void setDelegate(DelegateType delegate) {
        // Delegates of any other type are ignored, and the previous listener stays.
        if (delegate instanceof AppointmentListListener) {
            this.listener = (AppointmentListListener) delegate;
        }
    }

    @Override
    public void showLoading() {
        // Replaces the whole section. Drops pending appointments so a later "more" cannot add
        // stale ones.
        sectionItems.setAll(new ArrayList<ListItemViewModel>() { {
            add(new LoadingItemViewModel());
        } });

        pendingAppointments.clear();
    }

    @Override
    public void showError() {
        sectionItems.setAll(new ArrayList<ListItemViewModel>() { {
            add(new MessageItemViewModel(new ResourceTextProvider(R.string.wp_generic_data_cannot_be_loaded_message)));
        } });

        pendingAppointments.clear();
    }

    @Override
    public boolean isReviewEnabled() {
        return Session.hasCurrentPatientFlag("APPTREVIEW");
    }

    /**
     * Initializes the section with the loaded appointments
     */
    @Override
    public void onAppointmentsLoaded(List<Appointment> pastAppointments,
                                     List<Appointment> futureAppointments,
                                     List<WaitListEntry> waitlistEntries,
                                     List<OrganizationInfo> failedOrganizations,
                                     List<Appointment> otherAppointments) {
        // Create section header for visit lists
        SectionHeaderViewModel futureSection =
                new SectionHeaderViewModel(new ResourceTextProvider(futureSectionTitle),
                        failedOrganizations,
                        new ResourceTextProvider(R.string.wp_appointments_list_happy_together_failed_organizations_popup_title));
        // The header is rebuilt with the failed organizations; the title stays the same.
        sectionHeader.setValue(futureSection);
        pendingAppointments.clear();

        List<ListItemViewModel> items = new ArrayList<>();

        // Create future cards for appointments
        if (futureAppointments.size() > 0) {
            // A "more" item never hides a single appointment. With 4 future appointments all 4 are
            // shown. With 5, 3 are shown, 2 are pending and a "more" item follows.
            for (int i = 0; i < futureAppointments.size(); i++) {
                // Choose when to route to the pending list.
                //  - If there's more than 4, then everything after the 3rd item goes to the pending list
                //  - If there's exactly 4, then everything after the 3rd item goes to the front list
                //  - If there's fewer than 4, then everything goes to the front list
                if (i < 3 || (i == 3 && futureAppointments.size() == 4)) {
                    items.add(new AppointmentListItemViewModel.Row(futureAppointments.get(i), this));
                } else {
                    pendingAppointments.add(futureAppointments.get(i));
                }
            }

            // Add the "more appointments" item if there are pending items
            if (pendingAppointments.size() > 0) {
                items.add(new MoreAppointmentsItemViewModel(this));
            }
        } else if (pastAppointments.size() == 0) {
            // No appointments at all
            items.add(new MessageItemViewModel(new ResourceTextProvider(R.string.wp_appointments_list_future_list_no_appointments_message)));
        }

        // Replaces any earlier contents, including a previous "more" item.
        sectionItems.setAll(items);
    }
}
