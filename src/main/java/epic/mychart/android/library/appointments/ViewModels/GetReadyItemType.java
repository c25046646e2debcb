/*
 * Lists the items of the get-ready section with the view model class to make for each. Whether an
 * item appears for an appointment is decided by calling that same class's static check, so the
 * class and its check stay paired in one constant.
 */
package epic.mychart.android.library.appointments.ViewModels;

/**
 * The items of the get-ready section of an appointment's details, each with its view model class
 * and when it is shown.
 */
public enum GetReadyItemType {
    ECHECKIN(EcheckinDetailViewModel.class),
    CONFIRM(ConfirmAppointmentViewModel.class),
    COPAY(CopayDetailViewModel.class),
    PATIENT_INSTRUCTIONS(PatientInstructionsViewModel.class),
    VISIT_GUIDE(VisitGuideDetailViewModel.class);

    private final Class<? extends DetailItemViewModel> itemViewModelClass;

    GetReadyItemType(Class<? extends DetailItemViewModel> itemViewModelClass) {
        this.itemViewModelClass = itemViewModelClass;
    }

    public Class<? extends DetailItemViewModel> getItemViewModelClass() {
        return itemViewModelClass;
    }

    /**
     * Each constant has its own case, so the default false is reached only by a constant added
     * without one.
     */
    public boolean shouldDisplayItem(AppointmentWithFlag appointmentWithFlag) {
        switch (this) {
            case ECHECKIN:
                return EcheckinDetailViewModel.shouldShow(appointmentWithFlag.appointment);
            case CONFIRM:
                return ConfirmAppointmentViewModel.shouldShowConfirm(appointmentWithFlag);
            case COPAY:
                return CopayDetailViewModel.shouldShow(appointmentWithFlag.appointment);
            case PATIENT_INSTRUCTIONS:
                return PatientInstructionsViewModel.hasInstructions(appointmentWithFlag);
            case VISIT_GUIDE:
                // Decided by the appointment itself rather than by a view model check.
                return appointmentWithFlag.appointment.hasPvg();
            default:
                return false;
        }
    }
}
