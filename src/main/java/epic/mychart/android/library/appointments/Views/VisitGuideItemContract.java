package epic.mychart.android.library.appointments.Views;

import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;

/** The child item for an appointment in order to present a visit guide */
public interface VisitGuideItemContract {
    /**
     * Sets the view model
     *
     * @param viewModel The view model
     */
    void setViewModel(AppointmentListItemViewModel viewModel);
}
