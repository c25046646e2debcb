package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import com.brivitra.patientengagement.core.observable.ValueProperty;

/**
 * Implements the Barcode card view model for an {@link Appointment}. Exposes the help text and image of the appointment,
 * and determines if the patient can actually check in for this appointment
 */

public class CheckInBarcodeViewModel implements AppointmentViewModel2 {

    /**
     * The text observable containing the help text of the barcode section
     */
    public final ValueProperty<AppointmentTextProvider> helpText = new ValueProperty<>(null);

    /**
     * The text observable containing the barcode value
     */
    public final ValueProperty<AppointmentTextProvider> barcodeValue = new ValueProperty<>(null);

    /**
     * The image observable containing the barcode image
     */
    public final ValueProperty<Bitmap> barcodeImage = new ValueProperty<>(null);

    /**
     * Whether or not check-in should be enabled
     */
    public final ValueProperty<Boolean> checkInEnabled = new ValueProperty <>(true);

    /**
     * Helper function to determine if a view should be shown based on the conditions of the Appointment
     *
     * @param container {@link AppointmentContainer} that contains the appointment to check in for
     * @return a boolean denoting if we should show the check-in options
     */
    public static boolean shouldShowBarcode(@NonNull AppointmentContainer container) {
        return AppointmentFilter.shouldShowBarcode(container.appointment);
    }

    @Override
    public void loadAppointment(final @NonNull AppointmentContainer appointmentContainer) {
        // When no barcode should be shown, all properties keep their current values: null for the
        // texts and image, true for checkInEnabled.
        if (!shouldShowBarcode(appointmentContainer)) {
            return;
        }

        final Appointment appointment = appointmentContainer.appointment;
        helpText.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String createText(Context context) {
                String helpText = context.getString(R.string.wp_appointment_barcode_section_title_help_text);
                String mainAppointmentDepartmentName = AppointmentFilter.getDepartmentName(context, appointment);
                // If check-in isn't completed and eCheckIn is possible, the reminder is appended
                // after the help text. If it is completed, the completion line goes first.
                // Otherwise only the help text is returned.
                if (appointment.getCheckInStatus() != Appointment.ECheckInStatus.Completed &&
                        AppointmentFilter.isEcheckinEligible(appointment)) {
                    helpText += "\n" + context.getString(R.string.wp_appointment_barcode_section_title_echeckin_uncompleted, mainAppointmentDepartmentName);
                } else if (appointment.getCheckInStatus() == Appointment.ECheckInStatus.Completed) {
                    helpText = context.getString(R.string.wp_appointment_barcode_section_title_echeckin_completed, mainAppointmentDepartmentName) + "\n" + helpText;
                }

                return helpText;
            }
        }));

        // For a parent with components, the first component with a barcode supplies both the value
        // and the image. If none has one, both are cleared. The local enabled only tracks this
        // search; it does not feed checkInEnabled.
        boolean enabled = false;
        if (appointment.hasComponentAppointments()) {
            for (Appointment componentAppt : appointment.getComponentAppointments()) {
                if (AppointmentFilter.hasBarcode(componentAppt)) {
                    barcodeValue.setValue(new AppointmentTextProvider.StringTextProvider(componentAppt.getBarcodeKey()));
                    barcodeImage.setValue(componentAppt.getBarcodeBitmap());
                    enabled = true;
                    break;
                }
            }
            if (!enabled) {
                // No component appointment has a barcode
                barcodeValue.setValue(null);
                barcodeImage.setValue(null);
            }
        } else {
            // Without components, the parent's own barcode key and bitmap are used without a
            // hasBarcode check.
            barcodeValue.setValue(new AppointmentTextProvider.StringTextProvider(appointment.getBarcodeKey()));
            barcodeImage.setValue(appointment.getBarcodeBitmap());
        }

        MonitoredForArrivalAppointment locationAppt = new MonitoredForArrivalAppointment(appointment, 0);
        // Check-in is disabled while arrival monitoring is active for this appointment.
        this.checkInEnabled.setValue(!locationAppt.isMonitoringActive());
    }

    /**
     * The barcode card takes no listener.
     */
    @Override
    public void setListener(final Object listener) { }
}
