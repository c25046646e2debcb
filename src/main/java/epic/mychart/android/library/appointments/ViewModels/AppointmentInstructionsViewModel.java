/*
 * Chooses which instruction text and header to show for an appointment or a surgical case, and
 * publishes them through two observable properties. In each path HTML text is tried first and
 * marked primary, then plain text, which is not primary. For appointments, a surgery appointment
 * takes precedence and gets a fixed resource text. The static has* checks follow the same choices,
 * so callers can leave out a section that would end up empty.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.SurgicalCase;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/*
  View model for instructions. This view model will determine which instruction text is to be
  displayed for an appointment or a surgical case.
 */
public class AppointmentInstructionsViewModel implements AppointmentSectionViewModel {

  /**
   * Pairs a text provider with isPrimary, which is true only when the text came from an HTML
   * field.
   */
  public static class InstructionsItem {

    public final AppointmentTextProvider text;
    public final boolean isPrimary;

    /**
     * Returns null when the appointment is not a surgery and both instruction fields are blank.
     * For example, a non-surgery appointment with blank HTML text and the plain text "Bring ID"
     * yields that plain text with isPrimary false.
     */
    public static InstructionsItem fromAppointment(Appointment appt) {
      // Surgery appointments get the default surgery text even when they carry their own
      // instructions, because this check runs first.
      if(appt.isSurgery())
        return new InstructionsItem(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_default_surgery_patient_instructions), false);
      if(!StringUtils.isBlankText(appt.getHtmlPatientInstructions()))
        return new InstructionsItem(new AppointmentTextProvider.StringTextProvider(appt.getHtmlPatientInstructions()), true);
      if(!StringUtils.isBlankText(appt.getPatientInstructions()))
        return new InstructionsItem(new AppointmentTextProvider.StringTextProvider(appt.getPatientInstructions()), false);
      return null;
    }

    private InstructionsItem(AppointmentTextProvider text, boolean isPrimary) {
      this.text = text;
      this.isPrimary = isPrimary;
    }
  }

  public final ValueProperty<InstructionsItem> instructionItem = new ValueProperty<>(null);
  public final ValueProperty<AppointmentTextProvider> headerText = new ValueProperty<>(null);

  public AppointmentInstructionsViewModel() {}

  public static boolean hasSurgicalInstructions(SurgicalCase surgicalCase) {
    return !StringUtils.isBlankText(surgicalCase.getHtmlInstructions()) ||
      !StringUtils.isBlankText(surgicalCase.getInstructions());
  }

  public static boolean hasInstructions(AppointmentWithFlag appointment) {
    return hasAppointmentInstructions(appointment.appointment);
  }

  /**
   * True for any surgery appointment whatever its text, which matches fromAppointment: it returns
   * an item for every surgery appointment.
   */
  public static boolean hasAppointmentInstructions(Appointment appointment) {
    return appointment.isSurgery() ||
      !StringUtils.isBlankText(appointment.getHtmlPatientInstructions()) ||
      !StringUtils.isBlankText(appointment.getPatientInstructions());
  }

  public void showAppointmentInstructions(Appointment appointment) {
    // Unlike bind, this uses the appointment's own title as the header rather than the fixed
    // instructions header.
    headerText.setValue(appointment.getTitle());
    instructionItem.setValue(InstructionsItem.fromAppointment(appointment));
  }

  /**
   * The header is set to the surgical instructions resource in every case. instructionItem is set
   * to null when both fields of the case are blank, which clears any earlier value.
   */
  public AppointmentInstructionsViewModel(SurgicalCase surgicalCase) {
    headerText.setValue(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_surgical_instructions));
    if(!StringUtils.isBlankText(surgicalCase.getHtmlInstructions()))
      instructionItem.setValue(new InstructionsItem(new AppointmentTextProvider.StringTextProvider(surgicalCase.getHtmlInstructions()), true));
    else if(!StringUtils.isBlankText(surgicalCase.getInstructions())) {
      instructionItem.setValue(new InstructionsItem(new AppointmentTextProvider.StringTextProvider(surgicalCase.getInstructions()), false));
    }
    else {
      instructionItem.setValue(null);
    }
  }

  /**
   * Leaves headerText as it is and has no surgery branch, so a surgery appointment shown here gets
   * its own text or nothing.
   */
  public void showInstructionsText(Appointment appointment) {
    if (!StringUtils.isBlankText(appointment.getHtmlPatientInstructions()))
      instructionItem.setValue(new InstructionsItem(new AppointmentTextProvider.StringTextProvider(appointment.getHtmlPatientInstructions()), true));
    else if(!StringUtils.isBlankText(appointment.getPatientInstructions()))
      instructionItem.setValue(new InstructionsItem(new AppointmentTextProvider.StringTextProvider(appointment.getPatientInstructions()), false));
    else instructionItem.setValue(null);
  }

  @Override
  public void bind(AppointmentWithFlag appointment) {
    // When there is nothing to show, both properties keep their previous values instead of being
    // cleared.
    if (!hasInstructions(appointment))
      return;

    headerText.setValue(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_patient_instructions_header_title));
    instructionItem.setValue(InstructionsItem.fromAppointment(appointment.appointment));
  }

  @Override
  public void setListener(Object listener) {

  }
}
