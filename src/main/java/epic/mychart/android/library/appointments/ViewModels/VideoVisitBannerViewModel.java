/*
 * Keeps a video visit's banner text in one property. Loading an appointment starts in the
 * not-running state. onVideoVisitStarted and onVideoVisitEnded then switch between the running
 * text and the ready or not-ready text, and canJoinVideoVisit is checked again on every call.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The banner of a video visit: whether it can be joined now, or that it is running.
 */
public class VideoVisitBannerViewModel implements AppointmentViewModel2 {

    public final ValueProperty<AppointmentTextProvider> videoVisitText = new ValueProperty<>(null);

    private Appointment appointment;

    @Override
    public void loadAppointment(AppointmentContainer container) {
        appointment = container.appointment;
        updateText(false);
    }

    public void onVideoVisitStarted() {
        updateText(true);
    }

    public void onVideoVisitEnded() {
        updateText(false);
    }

    private void updateText(boolean running) {
        // Before any appointment is loaded, the banner has no text, even if a visit is reported as
        // started.
        if (appointment == null) {
            videoVisitText.setValue(null);
            return;
        }
        // Running takes precedence over the join check: a started visit gives the running text,
        // and otherwise canJoinVideoVisit picks ready or not ready.
        int text = running ? R.string.wp_appointments_video_visit_running
                : appointment.canJoinVideoVisit() ? R.string.wp_appointments_video_visit_ready : R.string.wp_appointments_video_visit_not_ready;
        videoVisitText.setValue(new AppointmentTextProvider.ResourceTextProvider(text));
    }
}
