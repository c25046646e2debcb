/*
 * Shows a wait list offer for the loaded appointment only while that offer is active; otherwise
 * the offer property is null.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;

/**
 * The active wait list offer of an appointment in its details, with accept and decline.
 */
public class WaitListOfferSectionViewModel implements AppointmentViewModel2 {

    public final ValueProperty<WaitListOfferViewModel> offer = new ValueProperty<>(null);

    private Object listener;

    @Override
    public void setListener(Object listener) {
        this.listener = listener;
    }

    @Override
    public void loadAppointment(AppointmentContainer container) {
        // A new offer view model is built on each load and takes the listener held at that moment,
        // so setListener must come first for the offer to report its actions.
        WaitListOfferViewModel viewModel = new WaitListOfferViewModel();
        viewModel.setListener(listener);
        viewModel.bind(new AppointmentData(container.appointment));
        offer.setValue(WaitListOfferViewModel.isOfferActive(new AppointmentData(container.appointment)) ? viewModel : null);
    }
}
