/*
 * Holds at most one row, the visit guide row, which appears when any upcoming appointment passed
 * in has a visit guide. The section is always enabled and its header is never shown. The row gets
 * the listener that is held at load time.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The link to the patient's visit guide at the top of the list, shown when an upcoming
 * appointment has one.
 */
public class VisitGuideSectionViewModel extends SectionViewModel.Base {

    private VisitGuideItemViewModel.Listener listener;

    @Override
    public boolean isReviewEnabled() {
        return true;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
        // Set the delegate before appointments load: a row keeps the listener it was built with,
        // and a later delegate does not reach it.
        if (delegate instanceof VisitGuideItemViewModel.Listener) {
            listener = (VisitGuideItemViewModel.Listener) delegate;
        }
    }

    @Override
    public void onAppointmentsLoaded(List<Appointment> upcomingAppointments, List<Appointment> pendingAppointments, List<WaitListEntry> waitListEntries,
                                     List<OrganizationInfo> failedOrganizations, List<Appointment> inProgressAppointments) {
        boolean hasGuide = false;
        // The loop stops at the first appointment with a guide, and an empty list gives no row.
        for (Appointment appointment : upcomingAppointments) {
            if (appointment.hasPvg()) {
                hasGuide = true;
                break;
            }
        }
        List<AppointmentListItemViewModel> rows = new ArrayList<>();
        if (hasGuide) {
            rows.add(new VisitGuideItemViewModel(listener));
        }
        // All rows are replaced, so the row disappears once no upcoming appointment has a guide.
        items.setItems(rows);
    }
}
