package epic.mychart.android.library.appointments.ViewModels;

/**
 * A row of an appointment list that shows an appointment (its binding may need the section to
 * load more).
 */
public interface AppointmentViewModel extends AppointmentListItemViewModel {
}
