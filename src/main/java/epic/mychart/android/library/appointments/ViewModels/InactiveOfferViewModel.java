package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.WaitListEntry;

/**
 * An offer that can no longer be taken (accepted, declined or expired): shown without actions.
 */
public class InactiveOfferViewModel implements AppointmentListItemViewModel {
    private final WaitListEntry waitListEntry;

    public InactiveOfferViewModel(WaitListEntry waitListEntry) {
        this.waitListEntry = waitListEntry;
    }

    public WaitListEntry getWaitListEntry() {
        return waitListEntry;
    }

    public Offer.OfferStatus getStatus() {
        return waitListEntry.getOffer() == null ? Offer.OfferStatus.Unknown : waitListEntry.getOffer().getStatus();
    }
}
