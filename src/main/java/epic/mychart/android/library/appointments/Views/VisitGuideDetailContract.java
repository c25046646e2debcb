/*
 * Declares how a visit guide detail row receives its detail item view model.
 */
package epic.mychart.android.library.appointments.Views;

import epic.mychart.android.library.appointments.ViewModels.DetailItemViewModel;

public interface VisitGuideDetailContract {
    void setViewModel(DetailItemViewModel viewModel);
}
