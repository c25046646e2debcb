/*
 * Builds the "today" section of the appointment list from the upcoming call. Each appointment in
 * that call's past list becomes one row, with this section as the row's listener; Base hands that
 * list in as pendingAppointments. Row taps go to an AppointmentActions.Listener passed through
 * setDelegate, and they do nothing until one is set.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

/**
 * The appointments of the upcoming answer whose time has passed today (they are not past visits
 * yet): one row each.
 */
public class UpcomingSectionViewModel extends SectionViewModel.Base implements AppointmentListItemViewModel.AppointmentItemListener {

    private AppointmentActions.Listener listener;

    public UpcomingSectionViewModel() {
    }

    @Override
    public boolean isReviewEnabled() {
        // The section is shown only when the current patient has this flag in the session.
        return Session.hasCurrentPatientFlag("APPTREVIEW");
    }

    @Override
    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
        // Delegates of any other type are ignored, and the earlier listener is kept.
        if (delegate instanceof AppointmentActions.Listener) {
            listener = (AppointmentActions.Listener) delegate;
        }
    }

    @Override
    public void onAppointmentsLoaded(List<Appointment> upcomingAppointments, List<Appointment> pendingAppointments, List<WaitListEntry> waitListEntries,
                                     List<OrganizationInfo> failedOrganizations, List<Appointment> inProgressAppointments) {
        // With nothing pending, both the header and the rows are cleared, so isHeaderVisible and
        // hasItems report false and the section shows nothing.
        if (pendingAppointments.isEmpty()) {
            sections.setValue(null);
            items.clear();
            return;
        }
        // The header carries the organizations that could not be reached, along with the title of
        // the popup that lists them.
        sections.setValue(new SectionHeaderViewModel(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_today_section_title),
                failedOrganizations, new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_happy_together_failed_organizations_popup_title)));
        List<AppointmentListItemViewModel> rows = new ArrayList<>();
        for (Appointment appointment : pendingAppointments) {
            rows.add(new AppointmentListItemViewModel.Row(appointment, this));
        }
        // setItems replaces every row in one step. For example, two pending appointments give
        // exactly two rows, whatever the section held before.
        items.setItems(rows);
    }

    @Override
    public void onItemAppointmentClicked(ListItemViewModel item, Appointment appointment) {
        if (listener != null) {
            listener.onShowDetails(appointment);
        }
    }

    @Override
    public void onAppointmentAction(Appointment appointment) {
        if (listener != null) {
            listener.onOpenAppointment(appointment);
        }
    }
}
