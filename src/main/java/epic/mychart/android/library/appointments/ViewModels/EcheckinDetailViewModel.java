package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The eCheck-In item of an appointment: its state (not started, in progress, done) and the
 * button that starts or continues it. In the selection dialog of a group appointment there is one
 * per component.
 */
public class EcheckinDetailViewModel implements DetailItemViewModel {

    /**
     * Told which appointment's eCheck-In the patient opened.
     */
    public interface EcheckinDetailListener {
        void onAppointmentSelected(Appointment appointment);
    }

    /**
     * Told about the eCheck-In state of the appointment the patient tapped.
     */
    public interface EcheckinListener {
        void tappedEcheckinButtonWithCompositeAppointment(Appointment appt);

        void onCheckInNotStarted(Appointment appointment);

        void onCheckInComplete(Appointment appointment);

        void onCheckInInProgress(Appointment appointment);
    }

    public final ValueProperty<AppointmentTextProvider> title = new ValueProperty<>(null);
    public final ValueProperty<Appointment.ECheckInStatus> status = new ValueProperty<>(Appointment.ECheckInStatus.Unknown);

    private Appointment appointment;
    private Object listener;

    /**
     * Shown for an appointment whose eCheck-In is open or done.
     */
    public static boolean shouldShow(Appointment appointment) {
        if (appointment == null) {
            return false;
        }
        return AppointmentFilter.isEcheckinEligible(appointment) || appointment.getCheckInStatus() == Appointment.ECheckInStatus.Completed;
    }

    @Override
    public void setListener(Object listener) {
        if (listener instanceof EcheckinListener || listener instanceof EcheckinDetailListener) {
            this.listener = listener;
        }
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
        title.setValue(appointment.getTitle());
        status.setValue(appointment.getCheckInStatus());
    }

    public Appointment getAppointment() {
        return appointment;
    }

    @Override
    public void bind(AppointmentWithFlag aptWithFlag) {
        setAppointment(aptWithFlag.appointment);
    }

    public String getTitle(Context context) {
        AppointmentTextProvider text = title.getValue();
        return text == null ? "" : text.getText(context);
    }

    /**
     * The patient tapped the item: a group appointment asks which component; otherwise the
     * listener hears the eCheck-In state.
     */
    public void onTapped() {
        if (appointment == null) {
            return;
        }
        if (listener instanceof EcheckinDetailListener) {
            ((EcheckinDetailListener) listener).onAppointmentSelected(appointment);
            return;
        }
        if (!(listener instanceof EcheckinListener)) {
            return;
        }
        EcheckinListener echeckinListener = (EcheckinListener) listener;
        if (appointment.hasComponentAppointments()) {
            echeckinListener.tappedEcheckinButtonWithCompositeAppointment(appointment);
            return;
        }
        switch (appointment.getCheckInStatus()) {
            case Completed:
                echeckinListener.onCheckInComplete(appointment);
                break;
            case InProgress:
                echeckinListener.onCheckInInProgress(appointment);
                break;
            default:
                echeckinListener.onCheckInNotStarted(appointment);
                break;
        }
    }
}
