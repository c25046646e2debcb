/*
 * Holds no state and cannot be made; it only groups the listener through which the appointment
 * list's sections report wait list changes and cancellations, offer taps, an empty list,
 * appointment changes and requests to refresh the list.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;

/**
 * The events that the sections of the appointment list send to the list.
 */
public final class AppointmentListSectionsViewModel {

    private AppointmentListSectionsViewModel() {
    }

    public interface AppointmentListListener extends ViewModelDelegate {
        void onWaitListUpdated(WaitListEntry waitListEntry);

        void onWaitListCancelled(WaitListEntry waitListEntry);

        void onOfferSelected(Appointment appointment);

        void onOfferClicked(Appointment appointment);

        void onEmptyState();

        void onAppointmentUpdated(Appointment appointment);

        void onAppointmentChanged(Appointment appointment);

        void onRefreshRequested();
    }
}
