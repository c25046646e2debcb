package epic.mychart.android.library.appointments.ViewModels;

/**
 * A view model that is bound to an appointment after it is made.
 */
public interface BindableViewModel {
    void setListener(Object listener);

    void bind(AppointmentData data);
}
