/*
 * Keeps the past section's appointments in one list and rebuilds the header and every row from it
 * after each change. replaceAppointments starts over with a new first page and addAppointments
 * appends later pages, each passing whether pagination has ended. refresh asks the listener for
 * the next page only while it has not. Row taps come back through the item listener and are passed
 * on as requests to show that appointment's details.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

/**
 * The patient's past appointments, newest first, one row each; more are loaded page by page until
 * the last page.
 */
public class PastSectionViewModel extends SectionViewModel implements SectionViewModel.PastSectionUpdater,
        AppointmentListItemViewModel.AppointmentItemListener, RefreshableViewModel {

    /**
     * Told when the past section needs more appointments or a reload, and which appointment was
     * opened.
     */
    public interface PastListener extends SectionDelegate {
        void onLoadMore();

        void onReload();

        void onShowDetails(Appointment appointment);
    }

    private PastListener listener;
    private final List<Appointment> appointments = new ArrayList<>();
    /**
     * Starts true, so refresh asks for nothing until a page reports that more remain.
     */
    private boolean paginationEnded = true;

    public PastSectionViewModel() {
    }

    @Override
    public boolean isReviewEnabled() {
        return Session.hasCurrentPatientFlag("RECENTAPPTS") || Session.hasCurrentPatientFlag("RECENTVISITS");
    }

    @Override
    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
        // A delegate of any other type is ignored and the previous listener is kept.
        if (delegate instanceof PastListener) {
            listener = (PastListener) delegate;
        }
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public boolean isPaginationEnded() {
        return paginationEnded;
    }

    @Override
    public void replaceAppointments(List<Appointment> newAppointments, boolean paginationEnded, List<OrganizationInfo> organizations) {
        // Clears first, so the new page replaces the old rows instead of being appended to them.
        appointments.clear();
        addAppointments(newAppointments, paginationEnded, organizations);
    }

    @Override
    public void addAppointments(List<Appointment> newAppointments, boolean paginationEnded, List<OrganizationInfo> organizations) {
        if (newAppointments != null) {
            appointments.addAll(newAppointments);
        }
        // The flag from the latest page wins; earlier pages do not count.
        this.paginationEnded = paginationEnded;
        // The whole list is re-sorted on every page: newest date first, appointments without a
        // date last. For example, days 1, none and 3 sort to 3, 1, none.
        java.util.Collections.sort(appointments, new java.util.Comparator<Appointment>() {
            @Override
            public int compare(Appointment a, Appointment b) {
                if (a.getDate() == null || b.getDate() == null) {
                    // If only a lacks a date it returns 1 and sorts after b; if only b lacks one
                    // it returns -1; if both lack one they are equal.
                    return a.getDate() == null ? (b.getDate() == null ? 0 : 1) : -1;
                }
                return b.getDate().compareTo(a.getDate());
            }
        });
        // An empty list clears the header, so the section shows no title.
        header.setValue(appointments.isEmpty() ? null : new SectionHeaderViewModel(
                new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_past_section_title), organizations,
                new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_happy_together_failed_organizations_popup_title)));
        List<AppointmentListItemViewModel> rows = new ArrayList<>();
        for (Appointment appointment : appointments) {
            rows.add(new AppointmentListItemViewModel.Row(appointment, this));
        }
        // Every row is rebuilt, not only the rows for the new page.
        items.setItems(rows);
    }

    /** Asks for the next page when there is one. */
    @Override
    public void refresh() {
        if (!paginationEnded && listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onItemAppointmentClicked(ListItemViewModel item, Appointment appointment) {
        if (listener != null) {
            listener.onShowDetails(appointment);
        }
    }

    @Override
    public void onAppointmentAction(Appointment appointment) {
        // No list item is passed, and onItemAppointmentClicked does not use it.
        onItemAppointmentClicked(null, appointment);
    }
}
