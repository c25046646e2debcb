package epic.mychart.android.library.appointments.ViewModels;

/**
 * A part of the list that shows an appointment with its wait list entry.
 */
public interface AppointmentPairSectionViewModel {
    void setListener(Object listener);

    void bind(AppointmentListViewModel.AppointmentWaitListEntryPair appointmentPair);
}
