package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;

/**
 * The "start video visit" button of an appointment's details: shown for a video visit that can be
 * joined, hidden while the visit runs.
 */
public class StartVideoButtonViewModel {

    /** Whether the button is shown. */
    public final ValueProperty<Boolean> visible = new ValueProperty<>(false);

    private Appointment appointment;

    public void bind(Context context, Appointment appointment) {
        this.appointment = appointment;
        visible.setValue(AppointmentFilter.isJoinableVideoVisit(appointment));
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public ValueProperty<Boolean> getVisibilityState() {
        return visible;
    }

    public void show() {
        visible.setValue(appointment != null && AppointmentFilter.isJoinableVideoVisit(appointment));
    }

    public void hide() {
        visible.setValue(false);
    }

    public void reset() {
        appointment = null;
        visible.setValue(false);
    }
}
