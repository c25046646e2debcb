/*
 * Builds the list card for one appointment: header, title, subtitle, composite-part text and
 * location text, a flag for location text, an optional nested AppointmentDetailsViewModel and an
 * optional add-to-calendar action. Text that needs a Context is wrapped in callbacks, which
 * compute it from the captured appointment only when the view asks. The card acts as the nested
 * model's DetailsListener and relays call and map requests to the ItemListener set through
 * setListener. Card-level events such as update and cancel go to a separate row Listener. When the
 * relevant listener is null, the action does nothing.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.AppointmentTextProvider.ResourceTextProvider;
import epic.mychart.android.library.common.viewmodels.ActionItem;

public class AppointmentItemViewModel implements AppointmentDetailsViewModel.DetailsListener, AppointmentViewModel {
    public final ValueProperty<AppointmentTextProvider> headerItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> titleItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> subtitleItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> locationItem = new ValueProperty<>(null);
    /**
     * Null whenever hasProviderInfo is false for the appointment. showProviderInfo carries the
     * same decision as a Boolean.
     */
    public final ValueProperty<AppointmentDetailsViewModel> detailsViewModel = new ValueProperty<>(null);
    public final ValueProperty<Boolean> hasLocationText = new ValueProperty<>(null);
    public final ValueProperty<Boolean> showProviderInfo = new ValueProperty<>(null);
    public final ValueProperty<ActionItem> addToCalendarButton = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> compositeVisitItem = new ValueProperty<>(null);

    private Appointment appointment;
    /**
     * Receives tap actions: dial, map, calendar and directions. It is unset until setListener is
     * called.
     */
    private ItemListener listener;
    /**
     * Receives section events. Only the row constructor sets it, so on cards made with a position
     * it stays null.
     */
    private Listener rowListener;

    /**
     * A card of a list section (e.g. in progress), reporting its actions to the section.
     */
    public AppointmentItemViewModel(Appointment appt, Listener rowListener) {
        // Delegates with position 0, so on these cards the composite part label numbers the
        // appointment as part 1.
        this(appt, 0);
        this.rowListener = rowListener;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    /**
     * Reports that the card's appointment changed.
     */
    public void notifyAppointmentUpdated() {
        // Does nothing on cards built with the position constructor, because they have no row
        // listener.
        if (rowListener != null) {
            rowListener.onAppointmentUpdated(appointment);
        }
    }

    /**
     * Asks to cancel the card's appointment.
     */
    public void cancelAppointment() {
        if (rowListener != null) {
            rowListener.onCancelAppointment(appointment);
        }
    }

    /**
     * position is zero-based and is used only for the composite part number.
     */
    public AppointmentItemViewModel(Appointment appt, int position) {
        appointment = appt;

        headerItem.setValue(appt.getTitle());        // Set the header
        // The title prefers the visit type and falls back to the time range. The subtitle below
        // does the reverse, so the time range never appears in both.
        titleItem.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {        // Set the title item

            @Override
            public String createText(Context context) {
                String visitType = AppointmentFilter.getVisitTypeText(context, appt);
                if (StringUtils.isBlankText(visitType)) {
                    return AppointmentFilter.getTimeRangeText(context, appt);
                }

                return visitType;
            }

        }));

        compositeVisitItem.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {        // Set the composite visit item

            @Override
            public String createText(Context context) {
                String visitType = AppointmentFilter.getVisitTypeText(context, appt);
                if (StringUtils.isBlankText(visitType)) {
                    visitType = AppointmentFilter.getTimeRangeText(context, appt);
                }

                // When both the visit type and the time range are blank, it returns null rather
                // than a bare part label.
                if (StringUtils.isBlankText(visitType)) {
                    return null;
                }

                // Part label for composite appointments
                String compositeVisits = context.getString(R.string.wp_appointment_acc_composite_visit_part, Integer.toString(position + 1));

                return compositeVisits + " " + visitType;
            }

        }));

        subtitleItem.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {        // Set the subtitle item

            @Override
            public String createText(Context context) {
                String visitType = AppointmentFilter.getVisitTypeText(context, appt);

                if (StringUtils.isBlankText(visitType)) {  // If there's no visit type, then don't show the time range
                    return null;
                }

                return AppointmentFilter.getTimeRangeText(context, appt);
            }

        }));

        locationItem.setValue(AppointmentFilter.getLocationTextProvider(appt));        // Set the location item

        // Uses the location description rather than the location provider above, so the flag and
        // the shown text can come from different AppointmentFilter calls.
        hasLocationText.setValue(!StringUtils.isBlankText(AppointmentFilter.getLocationDescription(appt)));        // Show location item only if there's text

        boolean hasProviderInfo = AppointmentDetailsViewModel.hasProviderInfo(appt);
        showProviderInfo.setValue(hasProviderInfo);
        if (hasProviderInfo) {
            // This card registers as the nested model's listener before binding, so call and map
            // taps from the details panel reach this card's ItemListener.
            AppointmentDetailsViewModel viewModel = new AppointmentDetailsViewModel();
            viewModel.setListener(this);
            viewModel.bindAppointment(appt);
            detailsViewModel.setValue(viewModel);
        } else {
            detailsViewModel.setValue(null);
        }

        // Set up "Add to calendar" item
        // Not offered for on-demand or upcoming ED visits
        if (!appt.isOnDemand() && !appt.isUpcomingEd()) {
            AppointmentTextProvider title = new ResourceTextProvider(R.string.wp_appointments_add_to_calendar_alert_action_title);
            addToCalendarButton.setValue(new ActionItem(title, R.drawable.wp_icon_add_to_cal));  // Set the add to calendar button
        } else {
            addToCalendarButton.setValue(null);
        }
    }

    @Override
    public void onCall(String number) {
        // Relays the number, which the details model has already checked for blank text.
        if(listener != null) {
            listener.dialPhone(number);
        }
    }

    @Override
    public void onShowDirections(String locationText, LatLng latLng) {
        if (listener != null) {
            listener.showMap(locationText, latLng);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void addToCalendar() {
        if (listener != null) {
            listener.addToCalendar(appointment);
        }
    }

    public void openDirections(Context context) {
        // Requires an ItemListener, a non-blank early-arrival reason and non-blank visit type
        // text. If any is missing, nothing is sent.
        if (listener == null) {
            return;
        }

        String arrivalReason = appointment.getEarlyArrivalReason();
        String locationText = AppointmentFilter.getVisitTypeText(context, appointment);
        if (StringUtils.isBlankText(arrivalReason) || StringUtils.isBlankText(locationText)) {
            return;
        }

        listener.openDirections(arrivalReason, locationText);
    }

    /**
     * Implemented by whatever hosts the card. The card calls these methods only after a listener
     * has been set.
     */
    public interface ItemListener {
        void dialPhone(String number);
        void addToCalendar(Appointment appt);
        void showMap(String title, LatLng center);
        void openDirections(String locationDescription, String address);
    }

    /**
     * Told about the actions on a card of a list section.
     */
    public interface Listener {
        void onAppointmentUpdated(Appointment appointment);

        void onAppointmentCompleted(Appointment appointment);

        void onCancelAppointment(Appointment appointment);

        void onAppointmentRemoved(Appointment appointment);

        void onCancelRequested(Appointment appointment, epic.mychart.android.library.appointments.Services.AppointmentService.AppointmentCancellationType cancellationType);
    }
}
