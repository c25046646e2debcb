/*
 * Builds the patient instructions item for an appointment made of component appointments.
 * hasInstructions decides visibility from the components alone. bind then sets the header text and
 * a list that holds one instructions view model for the parent, if the parent has instructions,
 * followed by one for each component that has them.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.utilities.CollectionUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A DetailItemViewModel that handles the logic to display the patient instructions in an appointment
 */
public class PatientInstructionsViewModel implements DetailItemViewModel {
    /**
     * Header text; it stays null until bind finds instructions.
     */
    public final ValueProperty<AppointmentTextProvider> instructionsItem = new ValueProperty<>(null);
    /**
     * Instruction entries, parent first and then components in their given order; null until bind
     * finds instructions.
     */
    public final ValueProperty<List<AppointmentInstructionsViewModel>> instructionItems = new ValueProperty<>(null);

    @Override
    public void bind(final AppointmentWithFlag aptWithFlag) {
        // Returns without touching either property.
        if (!hasInstructions(aptWithFlag)) {
            // If we have no instructions in this appointment, we shouldn't show the
            // instructions item
            return;
        }

        instructionsItem.setValue(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_patient_instructions_header_title));

        List<AppointmentInstructionsViewModel> itemViewModels = new ArrayList<>();
        // The parent's own instructions are added only when some component has instructions,
        // because the check above looks only at components. For example, a parent with
        // instructions whose two components have none shows nothing.
        if (AppointmentInstructionsViewModel.hasAppointmentInstructions(aptWithFlag.appointment)) {
            AppointmentInstructionsViewModel viewModel = new AppointmentInstructionsViewModel();
            viewModel.showInstructionsText(aptWithFlag.appointment);
            itemViewModels.add(viewModel);
        }

        List<Appointment> componentAppointments = aptWithFlag.appointment.getComponentAppointments();
        for (Appointment appointment : componentAppointments) {
            if (AppointmentInstructionsViewModel.hasAppointmentInstructions(appointment)) {
                AppointmentInstructionsViewModel viewModel = new AppointmentInstructionsViewModel();
                viewModel.showAppointmentInstructions(appointment);
                itemViewModels.add(viewModel);
            }
        }
        instructionItems.setValue(itemViewModels);
    }

    /**
     * This item raises no events, so any listener is ignored.
     */
    @Override
    public void setListener(Object listener) {
    }

    /**
     * Determines whether or not the Patient Instructions Item should be displayed
     *
     * @return Returns true if any of the component appointments contain instructions
     */
    public static boolean hasInstructions(AppointmentWithFlag aptWithFlag) {
        Appointment appointment = aptWithFlag.appointment;
        // An appointment without components returns false at once, whatever its own instructions
        // are.
        if (!appointment.hasComponentAppointments()) {
            return false;
        }

        // True as soon as one component has instructions.
        return CollectionUtils.anyMatch(appointment.getComponentAppointments(), new CollectionUtils.Predicate<Appointment>() {
            @Override
            public boolean test(Appointment appointment) {
                return AppointmentInstructionsViewModel.hasAppointmentInstructions(appointment);
            }
        });
    }
}
