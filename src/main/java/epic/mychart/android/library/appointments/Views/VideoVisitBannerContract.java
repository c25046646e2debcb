/*
 * Declares the one extra call a video visit banner needs, which is receiving an appointment view
 * model to show.
 */
package epic.mychart.android.library.appointments.Views;

import epic.mychart.android.library.appointments.ViewModels.AppointmentViewModel2;

public interface VideoVisitBannerContract extends IFutureDetailsSectionView {
    void setViewModel(AppointmentViewModel2 viewModel);
}
