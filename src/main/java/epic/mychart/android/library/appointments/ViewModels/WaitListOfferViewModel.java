/*
 * Exposes a wait-list entry's active offer as two info-banner properties, formatted offer dates,
 * and accept and decline actions forwarded to a listener. bind and the two-argument constructor
 * both go through bindEntry, which stores the entry only when its offer has Active status. The
 * date methods and the actions read that stored entry and return null or do nothing until one is
 * stored.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.appointments.Models.AutoWaitListAppointment;
import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;

import java.util.Date;

public class WaitListOfferViewModel implements BindableViewModel, AppointmentListItemViewModel {

    /**
     * Stays null until an entry with an active offer is bound; a later bind without one does not
     * clear it.
     */
    private WaitListEntry waitListEntry;
    private WaitListOfferViewModel.WaitListOfferListener listener;

    /**
     * Built from the appointment on the offer with false as the second argument, while
     * autoWaitListBanner uses the entry's own appointment with true.
     */
    public final ValueProperty<WaitListAppointmentInfoViewModel> offerBanner = new ValueProperty<>(null);

    public final ValueProperty<WaitListAppointmentInfoViewModel> autoWaitListBanner = new ValueProperty<>(null);

    public interface WaitListOfferListener {
        void onAccept(WaitListEntry waitListEntry);

        void onDecline(WaitListEntry waitListEntry);
    }

    private void bindEntry(WaitListEntry waitListEntry) {
        // An entry without an active offer leaves the stored entry and both banners unchanged, so
        // they may still show an earlier offer.
        if (!hasActiveOffer(waitListEntry)) {
            return;
        }

        this.waitListEntry = waitListEntry;
        Offer offer = waitListEntry.getOffer();

        if (offer != null) {
            AutoWaitListAppointment appointment = offer.getAutoWaitListAppointment();

            if (appointment != null) {
                offerBanner.setValue(new WaitListAppointmentInfoViewModel(appointment, false));
            } else {
                offerBanner.setValue(null);
            }
        } else {
            offerBanner.setValue(null);
        }

        // Set independently of the offer banner, so either, both or neither banner can be null.
        AutoWaitListAppointment appointment = waitListEntry.getAutoWaitListAppointment();
        if (appointment != null) {
            autoWaitListBanner.setValue(new WaitListAppointmentInfoViewModel(appointment, true));
        } else {
            autoWaitListBanner.setValue(null);
        }
    }

    private static boolean hasActiveOffer(WaitListEntry waitListEntry) {
        if (waitListEntry == null) {
            return false;
        }

        final Offer offer = waitListEntry.getOffer();
        if (offer == null) {
            return false;
        }
        return offer.getStatus() == Offer.OfferStatus.Active;
    }

    /**
     * data and data.appointment are dereferenced without a check and must be non-null; a null
     * wait-list entry yields false.
     */
    public static boolean isOfferActive(AppointmentData data) {
        return hasActiveOffer(data.appointment.getWaitListEntry());
    }

    public String getOfferDateText(Context context) {
        Offer offer = waitListEntry == null ? null : waitListEntry.getOffer();
        if (offer == null) {
            return null;
        }

        // A missing offer date falls back to the current time instead of returning null.
        Date offerDate = offer.getOfferDate();
        if (offerDate == null) {
            offerDate = new Date();
        }

        return AppointmentFilter.formatDate(context, offerDate);
    }

    /**
     * Same lookup and date fallback as getOfferDateText, but passes true to formatDateDescription.
     */
    public CharSequence getOfferDateDescription(Context context) {
        Offer offer = waitListEntry == null ? null : waitListEntry.getOffer();
        if (offer == null) {
            return null;
        }

        Date offerDate = offer.getOfferDate();
        if (offerDate == null) {
            offerDate = new Date();
        }

        return AppointmentFilter.formatDateDescription(context, offerDate, true);
    }

    public void acceptOffer() {
        // Does nothing until both a listener and a bound entry exist.
        if (listener != null && waitListEntry != null) {
            listener.onAccept(waitListEntry);
        }
    }

    public void declineOffer() {
        if (listener != null && waitListEntry != null) {
            listener.onDecline(waitListEntry);
        }
    }

    @Override
    public void setListener(Object object) {
        // Null and objects of other types are ignored, keeping the previous listener.
        if (object instanceof WaitListOfferViewModel.WaitListOfferListener) {
            listener = (WaitListOfferViewModel.WaitListOfferListener) object;
        }
    }

    @Override
    public void bind(AppointmentData data) {
        bindEntry(data.appointment.getWaitListEntry());
    }

    public WaitListOfferViewModel() {
    }

    /**
     * The listener is kept even when the entry has no active offer; the actions then stay inactive
     * until bind stores an entry.
     */
    public WaitListOfferViewModel(WaitListEntry waitListEntry, WaitListOfferListener listener) {
        this.listener = listener;
        bindEntry(waitListEntry);
    }
}
