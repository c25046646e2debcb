package epic.mychart.android.library.appointments.Views;

import epic.mychart.android.library.appointments.ViewModels.AppointmentViewModel2;

/**
 * The view of a section of an appointment's details.
 */
public interface IFutureDetailsSectionView {
    void setViewModel(AppointmentViewModel2 viewModel);
}
