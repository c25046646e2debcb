package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ObservableList;
import com.brivitra.patientengagement.core.observable.ValueProperty;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * A section of the appointment list (offers, upcoming, in progress, past...): its header and rows.
 * The list view model makes each section with no arguments, passes it its listener and feeds it
 * appointments; a section is shown only when the patient may see it.
 */
public abstract class SectionViewModel {

    /** The section's rows. */
    public final ObservableList<AppointmentListItemViewModel> items = new ObservableList<>(new ArrayList<AppointmentListItemViewModel>());

    /** The section's header. */
    public final ValueProperty<SectionHeaderViewModel> header = new ValueProperty<>(null);

    /**
     * A section fed by the upcoming-appointments call.
     */
    public interface UpcomingSectionUpdater {
        void updateAppointments(List<Appointment> pastAppointments, List<Appointment> futureAppointments, List<WaitListEntry> waitListEntries,
                                List<OrganizationInfo> organizations, List<Appointment> activeAppointments);
    }

    /**
     * A section fed by the past-appointments calls.
     */
    public interface PastSectionUpdater {
        void replaceAppointments(List<Appointment> appointments, boolean paginationEnded, List<OrganizationInfo> organizations);

        void addAppointments(List<Appointment> appointments, boolean paginationEnded, List<OrganizationInfo> organizations);
    }

    /**
     * Passes the receiver of the section's events: a {@link SectionDelegate} goes to
     * {@link #setDelegate}; anything else is ignored.
     */
    public void setListener(Object listener) {
        if (listener instanceof SectionDelegate) {
            setDelegate((SectionDelegate) listener);
        }
    }

    public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
    }

    /**
     * Whether the patient may see this section.
     */
    public abstract boolean isReviewEnabled();

    public boolean isEnabled() {
        return isReviewEnabled();
    }

    public boolean isHeaderVisible() {
        return header.getValue() != null;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /** Shows that the section's content is being loaded (no rows). */
    public void showLoading() {
        items.clear();
    }

    /** Shows that the section's content could not be loaded (no rows). */
    public void showError() {
        items.clear();
    }

    /**
     * A section of the upcoming appointments, rebuilt from each answer of the upcoming call.
     */
    public abstract static class Base extends SectionViewModel implements UpcomingSectionUpdater {

        /** The section's header (the same property as {@link #header}). */
        protected final ValueProperty<SectionHeaderViewModel> sections = header;

        @Override
        public void updateAppointments(List<Appointment> pastAppointments, List<Appointment> futureAppointments, List<WaitListEntry> waitListEntries,
                                       List<OrganizationInfo> organizations, List<Appointment> activeAppointments) {
            onAppointmentsLoaded(futureAppointments, pastAppointments, waitListEntries, organizations, activeAppointments);
        }

        /**
         * @param upcomingAppointments   appointments still to come
         * @param pendingAppointments    appointments of the upcoming answer whose time has passed
         * @param waitListEntries        the patient's wait list entries
         * @param failedOrganizations    organizations that could not be reached
         * @param inProgressAppointments E-Visits and on-demand visits
         */
        public abstract void onAppointmentsLoaded(List<Appointment> upcomingAppointments, List<Appointment> pendingAppointments,
                                                  List<WaitListEntry> waitListEntries, List<OrganizationInfo> failedOrganizations,
                                                  List<Appointment> inProgressAppointments);

        /** Drops the section's offers when the list is reset. */
        public void clearOffersOnReset() {
        }

        /** Drops the section's offers. */
        public void clearOffers() {
        }
    }

    /**
     * A section whose rows are {@link ListItemViewModel}s kept in {@link #sectionItems}; they are
     * also the section's {@link #items}.
     */
    public abstract static class Section extends SectionViewModel implements UpcomingSectionUpdater {

        protected final ValueProperty<SectionHeaderViewModel> sectionHeader = header;

        protected final SectionItems sectionItems = new SectionItems(items);

        @Override
        public void updateAppointments(List<Appointment> pastAppointments, List<Appointment> futureAppointments, List<WaitListEntry> waitListEntries,
                                       List<OrganizationInfo> organizations, List<Appointment> activeAppointments) {
            onAppointmentsLoaded(pastAppointments, futureAppointments, waitListEntries, organizations, activeAppointments);
        }

        public abstract void onAppointmentsLoaded(List<Appointment> pastAppointments, List<Appointment> futureAppointments,
                                                  List<WaitListEntry> waitlistEntries, List<OrganizationInfo> failedOrganizations,
                                                  List<Appointment> otherAppointments);

        @Override
        public <DelegateType extends SectionDelegate> void setDelegate(DelegateType delegate) {
            if (delegate instanceof ViewModelDelegate) {
                setDelegate((ViewModelDelegate) delegate);
            }
        }

        public <DelegateType extends ViewModelDelegate> void setDelegate(DelegateType delegate) {
        }
    }

    /**
     * The rows of a {@link Section}, written through to the section's items.
     */
    public static final class SectionItems {
        private final ObservableList<AppointmentListItemViewModel> target;

        SectionItems(ObservableList<AppointmentListItemViewModel> target) {
            this.target = target;
        }

        public int size() {
            return target.size();
        }

        public AppointmentListItemViewModel getLastItem() {
            return target.size() == 0 ? null : target.last();
        }

        public void replaceRange(com.brivitra.patientengagement.core.model.IndexRange range, List<? extends ListItemViewModel> newItems) {
            target.replaceRange(range, new ArrayList<AppointmentListItemViewModel>(newItems));
        }

        public void append(List<? extends ListItemViewModel> newItems) {
            target.addAll(new ArrayList<AppointmentListItemViewModel>(newItems));
        }

        public void setAll(List<? extends ListItemViewModel> newItems) {
            target.setItems(new ArrayList<AppointmentListItemViewModel>(newItems));
        }
    }
}
