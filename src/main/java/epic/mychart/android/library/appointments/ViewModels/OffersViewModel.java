/*
 * Shows the wait-list offers section: a header, one item for each wait-list entry that carries an
 * offer, and a saved sorted copy of the entries for later lookup. onAppointmentsLoaded rebuilds
 * the header and copies and sorts the entries. It then picks an inactive, auto or wait-list offer
 * item for each entry and passes the entries to AppointmentService. Accept and decline events from
 * the items are forwarded to the OffersListener set through setDelegate. findWaitListEntry matches
 * an appointment to a saved entry by CSN.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AutoWaitListAppointment;
import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

import com.brivitra.patientengagement.core.utilities.CollectionUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives accept and decline events from the offer items it creates in onAppointmentsLoaded.
 */
public class OffersViewModel extends SectionViewModel.Base
        implements AutoOfferViewModel.Listener, WaitListOfferViewModel.WaitListOfferListener {

    private final int sectionTitle = R.string.wp_appointments_list_offers_section_title;
    private OffersListener listener;
    /**
     * Sorted copy of the last loaded entries; findWaitListEntry searches it, and both clear
     * methods empty it.
     */
    private final List<WaitListEntry> waitListEntries = new ArrayList<>();

    public OffersViewModel() {
        sections.setValue(new SectionHeaderViewModel(new AppointmentTextProvider.ResourceTextProvider(sectionTitle)));
    }

    @Override
    public void onAccept(WaitListEntry entry) {
        // Events are dropped while no OffersListener has been set; onDecline works the same way.
        if (listener == null) {
            return;
        }
        listener.onAccept(entry);
    }

    @Override
    public void onDecline(WaitListEntry entry) {
        if (listener == null) {
            return;
        }
        listener.onDecline(entry);
    }

    @Override
    public void onAppointmentsLoaded(List<Appointment> upcomingAppointments,
                                     List<Appointment> pendingAppointments,
                                     List<WaitListEntry> waitListEntries,
                                     List<OrganizationInfo> failedOrganizations,
                                     List<Appointment> inProgressAppointments) {
        AppointmentTextProvider sectionTitle = new AppointmentTextProvider.ResourceTextProvider(this.sectionTitle);
        AppointmentTextProvider failedTitle = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_list_happy_together_failed_organizations_popup_title);
        SectionHeaderViewModel headerVM = new SectionHeaderViewModel(sectionTitle,
                failedOrganizations,
                failedTitle);
        sections.setValue(headerVM);

        // The list is cleared and refilled rather than replaced, so the final field keeps the same
        // instance.
        this.waitListEntries.clear();
        this.waitListEntries.addAll(waitListEntries);
        // Sorting uses WaitListEntry's natural ordering, and the items follow that order.
        Collections.sort(this.waitListEntries);

        List<AppointmentListItemViewModel> offersVM = new ArrayList<>();
        for (WaitListEntry entry : this.waitListEntries) {
            Offer offer = entry.getOffer();
            // Entries without an offer get no item at all.
            if (offer == null) {
                continue;
            }

            // Any offer that is not Active shows as an inactive item, whatever kind of entry it
            // belongs to.
            if (offer.getStatus() != Offer.OfferStatus.Active) {
                offersVM.add(new InactiveOfferViewModel(entry));
                continue;
            }

            // Active offers become either an auto offer item or a wait-list offer item, and both
            // kinds are given this view model as their listener.
            if (entry.isAutoOffer()) {
                offersVM.add(new AutoOfferViewModel(entry, this));
            } else {
                offersVM.add(new WaitListOfferViewModel(entry, this));
            }
        }
        this.items.setItems(offersVM);

        // The service receives the list as it was passed in, not the sorted copy.
        AppointmentService.processWaitListEntries(waitListEntries);
    }

    @Override
    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
        if (delegate instanceof OffersListener) {
            listener = (OffersListener) delegate;
        }
    }

    @Override
    public void clearOffersOnReset() {
        // Clears the items and the saved entries; the header is left as it was.
        items.clear();
        waitListEntries.clear();
    }

    @Override
    public void clearOffers() {
        // Has the same effect as clearOffersOnReset.
        items.clear();
        waitListEntries.clear();
    }

    public WaitListEntry findWaitListEntry(final Appointment appointment) {

        // In order to find the accompanying wait list entry, compare their appointment CSNs.
        final String csn = appointment.getCsn();
        // A blank appointment CSN returns null at once, so blank CSNs never match each other.
        if (StringUtils.isBlankText(csn)) {
            return null;
        }

        // Returns the first saved entry, in sorted order, whose auto wait-list appointment has a
        // non-blank CSN equal to the appointment's; entries without an auto wait-list appointment
        // never match.
        return CollectionUtils.findFirst(waitListEntries, new CollectionUtils.Predicate<WaitListEntry>() {
            @Override
            public boolean test(WaitListEntry waitListEntry) {
                AutoWaitListAppointment auto = waitListEntry.getAutoWaitListAppointment();
                if (auto == null) {
                    return false;
                }

                String appointmentCsn = auto.getCsn();
                if (StringUtils.isBlankText(appointmentCsn)) {
                    return false;
                }

                return appointmentCsn.equals(csn);
            }
        });
    }

    @Override
    public boolean isReviewEnabled() {
        // Review for this section depends on the AUTOWAITLIST security point.
        return Session.hasSecurityPoint("AUTOWAITLIST");
    }

    public interface OffersListener {
        void onAccept(WaitListEntry entry);

        void onDecline(WaitListEntry entry);
    }
}
