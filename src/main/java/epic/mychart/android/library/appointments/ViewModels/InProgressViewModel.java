/*
 * Lists in-progress appointments as one section: a header with the section title and one
 * AppointmentItemViewModel per appointment. The header is set at construction and rebuilt on each
 * onAppointmentsLoaded, which also adds the failed organizations to it. Item events arrive here
 * because each item gets this object as its listener. They are forwarded to the InProgressListener
 * set through setDelegate.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A SectionViewModel for displaying a list of InProgress appointments
 */
public class InProgressViewModel extends SectionViewModel.Base implements AppointmentItemViewModel.Listener {

    /**
     * String resource used for both the initial header and the reloaded one.
     */
    private final int sectionTitle = R.string.wp_appointments_list_in_progress_section_title;
    /**
     * Target of forwarded item events; it is null until setDelegate gets an InProgressListener,
     * and while it is null each event is dropped.
     */
    private AppointmentArrivalPrefs.InProgressListener listener;

    public InProgressViewModel() {
        // Gives the section a header before any appointments load, without failed organizations.
        sections.setValue(new SectionHeaderViewModel(new AppointmentTextProvider.ResourceTextProvider(sectionTitle)));
    }

    @Override
    public void onAppointmentUpdated(Appointment appointment) {
        if (listener == null) {
            return;
        }
        listener.onAppointmentUpdated(appointment);
    }

    @Override
    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
        // Delegates of other types are ignored, and the current listener stays.
        if (delegate instanceof AppointmentArrivalPrefs.InProgressListener) {
            listener = (AppointmentArrivalPrefs.InProgressListener) delegate;
        }
    }

    @Override
    public void onAppointmentCompleted(Appointment appointment) {
        if (listener == null) {
            return;
        }
        listener.onAppointmentCompleted(appointment);
    }

    @Override
    public void onCancelAppointment(Appointment appointment) {
        if (listener == null) {
            return;
        }
        listener.onCancelAppointment(appointment);
    }

    @Override
    public void onAppointmentRemoved(Appointment appointment) {
        if (listener == null) {
            return;
        }
        listener.onAppointmentRemoved(appointment);
    }

    @Override
    public boolean isReviewEnabled() {
        // Review is enabled only when the session holds the APPTREVIEW security point.
        return Session.hasSecurityPoint("APPTREVIEW");
    }

    @Override
    public void onCancelRequested(Appointment appointment, AppointmentService.AppointmentCancellationType cancellationType) {
        if (listener == null) {
            return;
        }
        listener.onCancelRequested(appointment, cancellationType);
    }

    @Override
    public void onAppointmentsLoaded(List<Appointment> upcomingAppointments,
                                     List<Appointment> pendingAppointments,
                                     List<WaitListEntry> waitListAppointments,
                                     List<OrganizationInfo> failedOrganizations,
                                     List<Appointment> inProgressAppointments) {

        // Only the in-progress list and the failed organizations are used here; the other lists
        // passed in are not read by this section.
        AppointmentTextProvider sectionTitle = new AppointmentTextProvider.ResourceTextProvider(this.sectionTitle);
        AppointmentTextProvider failedTitle = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_happy_together_failed_organizations_popup_title);
        // The failed organizations and their popup title go into the header, which is replaced on
        // every load, even when there are no appointments.
        SectionHeaderViewModel headerViewModel = new SectionHeaderViewModel(sectionTitle, failedOrganizations, failedTitle);
        sections.setValue(headerViewModel);

        // An empty list clears the items but keeps the new header.
        if (inProgressAppointments.size() == 0) {
            this.items.clear();
            return;
        }

        List<AppointmentListItemViewModel> itemViewModels = new ArrayList<>();
        // Items keep the order of the incoming list, and each one gets this view model as its
        // listener.
        for (Appointment appointment : inProgressAppointments) {
            itemViewModels.add(new AppointmentItemViewModel(appointment, this));
        }
        this.items.setItems(itemViewModels);
    }
}
