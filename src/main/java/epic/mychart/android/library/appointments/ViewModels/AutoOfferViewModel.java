package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.WaitListEntry;

/**
 * An active offer from the automatic wait list of a booked appointment: the booked and the
 * offered time, with accept and decline.
 */
public class AutoOfferViewModel extends WaitListOfferViewModel {

    /**
     * Told whether the patient accepts the offer.
     */
    public interface Listener extends WaitListOfferListener {
    }

    public AutoOfferViewModel(WaitListEntry waitListEntry, Listener listener) {
        super(waitListEntry, listener);
    }
}
