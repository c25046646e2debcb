package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The visit guide item of an appointment's get-ready section and the actions around it.
 */
public class VisitGuideDetailViewModel extends FutureDetailItemViewModel {

    /**
     * Told about the actions of the appointment details' items.
     */
    public interface VisitGuideDetailListener {
        void onOpenAppointment(Appointment appointment);

        void onCancelAppointment(Appointment appointment);

        void onRescheduleAppointment(Appointment appointment);

        void onShowDetails(Appointment appointment);
    }

    private Appointment appointment;
    private VisitGuideDetailListener listener;

    @Override
    public void bind(AppointmentWithFlag aptWithFlag) {
        appointment = aptWithFlag.appointment;
        setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_pvg_loading_title));
    }

    @Override
    public void setListener(Object listener) {
        if (listener instanceof VisitGuideDetailListener) {
            this.listener = (VisitGuideDetailListener) listener;
        }
    }

    /** Opens the visit guide of the appointment. */
    public void openVisitGuide() {
        if (listener != null && appointment != null) {
            listener.onShowDetails(appointment);
        }
    }
}
