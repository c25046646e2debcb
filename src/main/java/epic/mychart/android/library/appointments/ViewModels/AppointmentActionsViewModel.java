/*
 * Builds the text and button data for an appointment card's action row: a title, subtitle and
 * detail text, a primary cancel and/or reschedule button, an optional add-to-calendar button, and
 * an accessibility label. The constructor works all of this out once from the appointment. Most
 * text is held as AppointmentTextProvider objects that turn into strings only when a getter is
 * given a Context. When the user taps, showDetails, viewAppointment and changeAppointment pass the
 * appointment to the optional AppointmentActionListener, and every call does nothing if no
 * listener was given.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.AppointmentService.CancelRescheduleAvailability;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * A viewModel that allows us to display the buttons for viewing details, and cancelling/rescheduling a {@link Appointment} appointment.
 */
public class AppointmentActionsViewModel {
    private AppointmentTextProvider title;
    private AppointmentTextProvider subtitle;
    private AppointmentTextProvider detail;
    private ActionItem primaryAction;
    private ActionItem secondaryAction;
    /**
     * Starts as NONE. The constructor replaces it with the availability computed for the
     * appointment at construction time.
     */
    private CancelRescheduleAvailability availability = CancelRescheduleAvailability.NONE;
    private AppointmentActionListener listener;
    private AppointmentTextProvider accessibilityLabel;

    /**
     * Set only by the constructor, whose parameter is NonNull. The methods below read it without a
     * null check.
     */
    @Nullable private Appointment appointment;

    /**
     * The title and detail are built lazily. Each callback runs AppointmentFilter again every time
     * its getter is called with a Context, so the text can follow resource and locale changes.
     */
    public AppointmentActionsViewModel(@NonNull final Appointment appointment, @Nullable AppointmentActionListener listener) {
        this.appointment = appointment;
        this.listener = listener;

        this.setTitle(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String createText(@NonNull Context context) {
                return AppointmentFilter.getTitle(context, appointment);
            }
        }));

        this.setDetail(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String createText(@NonNull Context context) {
                return AppointmentFilter.getDetailText(context, appointment);
            }
        }));

        // The subtitle comes straight from AppointmentFilter.getSubtitleText. It is not wrapped in
        // a callback the way the title and detail are.
        this.setSubtitle(AppointmentFilter.getSubtitleText(appointment));

        // Cancel/reschedule button
        final CancelRescheduleAvailability availability = AppointmentService.getCancelRescheduleAvailability(appointment);
        this.setAvailability(availability);
        // The default of 1 picks the singular plural form for a plain appointment. Only the CANCEL
        // case reads it.
        int count = 1;
        // For NONE no case matches. primaryAction and accessibilityLabel then stay null, and
        // getPrimaryAction and getAccessibilityLabel return null.
        switch (availability) {
            case CANCEL_RESCHEDULE:
                AppointmentTextProvider textProvider = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_change_appointment_button_title_cancel_reschedule);
                this.setPrimaryAction(new ActionItem(textProvider, R.drawable.wp_icon_change_appointment));
                accessibilityLabel = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_acc_cancel_reschedule_appointment_button);
                break;
            case RESCHEDULE:
                textProvider = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_change_appointment_button_title_reschedule);
                this.setPrimaryAction(new ActionItem(textProvider, R.drawable.wp_icon_change_appointment));
                accessibilityLabel = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_acc_reschedule_appointment_button);
                break;
            case CANCEL:
                // A group appointment uses its component count instead. For example, 3 components
                // give finalCount 3, so the cancel button and its label use the plural form for 3.
                if (appointment.hasComponentAppointments()) {
                    count = appointment.getComponentAppointments().size();
                }
                final int finalCount = count;
                AppointmentTextProvider.CallbackTextProvider callbackTextProvider = new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
                    @Override
                    public String createText(Context context) {
                        // The checks run in order: an upcoming ED visit gets its own label, then
                        // an e-visit gets a label built from the custom e-visit title. Only then
                        // does the text fall back to the count-based plural string.
                        if (appointment != null && appointment.isUpcomingEd()) {
                            return context.getResources().getString(R.string.wp_future_visit_change_visit_button_title_cancel);
                        } else {
                            if (appointment != null && appointment.isEVisit()) {
                                return context.getResources().getString(R.string.wp_future_appointment_change_appointment_button_title_cancel_evisit,
                                        CustomStrings.getCustomString(context, CustomStrings.StringType.EVISIT_TITLE));
                            }
                            return context.getResources().getQuantityString(R.plurals.wp_future_appointment_change_appointment_button_title_cancel, finalCount);
                        }
                    }
                });
                this.setPrimaryAction(new ActionItem(callbackTextProvider, R.drawable.wp_icon_cancel));
                accessibilityLabel = new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
                    @Override
                    public String createText(Context context) {
                        if (appointment != null && appointment.isUpcomingEd()) {
                            return context.getResources().getString(R.string.wp_visit_acc_cancel_visit_button);
                        } else {
                            return context.getResources().getQuantityString(R.plurals.wp_appointment_acc_cancel_appointment_button, finalCount);
                        }
                    }
                });
                break;
        }

        // Add to calendar button title
        if (AppointmentFilter.canAddToCalendar(appointment)) {
            AppointmentTextProvider calendarTextProdiver = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_add_to_calendar_alert_action_title);
            this.setSecondaryAction(new ActionItem(calendarTextProdiver, R.drawable.wp_icon_add_to_cal));
        }
    }

    /**
     * Called only from changeAppointment in the CANCEL case. It picks a listener callback from the
     * appointment's cancellation type.
     */
    private void handleCancel() {
        if (listener == null) {
            return;
        }

        AppointmentService.AppointmentCancellationType type = AppointmentService.getCancellationType(appointment);
        switch (type) {
            case DIRECT:
                listener.onDirectCancel(appointment);
                break;

            case NONE:
                listener.onCancelVisit(appointment);
                break;

            // A CALL cancellation needs a contact number. When the number is blank, this falls
            // back to the same onCancelVisit path as NONE, so the user is never asked to call an
            // empty number.
            case CALL:
                if (StringUtils.isBlankText(appointment.getContactNumber())) {
                    listener.onCancelVisit(appointment);
                } else {
                    listener.onCallRequested(appointment);
                }
                break;

            case REQUEST:
                listener.onRequestCancellation(appointment);
                break;
        }
    }

    /**
     * Reads the detail through the detail provider. The provider is the same
     * AppointmentFilter.getDetailText call that canShowDetails makes, unless setDetail has
     * replaced it. The listener fires only when both strings are non-blank.
     */
    public void showDetails(Context context) {
        if (listener == null) {
            return;
        }

        String address = appointment.getEarlyArrivalReason();
        String phone = getDetail(context);
        if (!StringUtils.isBlankText(address) && !StringUtils.isBlankText(phone)) {
            listener.onDetailsUpdated(address, phone);
        }
    }

    public void setAvailability(CancelRescheduleAvailability availability) {
        this.availability = availability;
    }

    public void setDetail(AppointmentTextProvider detail) {
        this.detail = detail;
    }

    // ****** Getters and Setters *******//

    public void setSecondaryAction(ActionItem secondaryAction) {
        this.secondaryAction = secondaryAction;
    }

    public ActionItem getSecondaryAction() {
        return secondaryAction;
    }

    /**
     * Returns null only if the detail provider was set to null. After the constructor runs it is
     * never null.
     */
    @Nullable
    public String getDetail(final Context context) {
        if (detail == null) {
            return null;
        }

        return detail.getText(context);
    }

    public void setSubtitle(AppointmentTextProvider subtitle) {
        this.subtitle = subtitle;
    }

    public void setPrimaryAction(ActionItem action) {
        this.primaryAction = action;
    }

    public CancelRescheduleAvailability getAvailability() {
        return availability;
    }

    /**
     * Null when availability was NONE at construction, because no switch case set a label.
     */
    public String getAccessibilityLabel(final Context context) {
        if (accessibilityLabel == null) {
            return null;
        }

        return accessibilityLabel.getText(context);
    }

    public void setTitle(AppointmentTextProvider title) {
        this.title = title;
    }

    public ActionItem getPrimaryAction() {
        return primaryAction;
    }

    /**
     * Null only if setSubtitle was given null, including when AppointmentFilter.getSubtitleText
     * returned null.
     */
    @Nullable
    public String getSubtitle(final Context context) {
        if (subtitle == null) {
            return null;
        }

        return subtitle.getText(context);
    }

    @Nullable
    public String getTitle(final Context context) {
        if (title == null) {
            return null;
        }

        return title.getText(context);
    }

    public void viewAppointment() {
        if (listener == null) {
            return;
        }

        listener.onViewAppointment(appointment);
    }

    /**
     * Availability is computed again at tap time rather than taken from the stored field. The
     * button the user saw reflects construction time, while the action reflects the appointment's
     * state now. NONE does nothing.
     */
    public void changeAppointment() {
        CancelRescheduleAvailability availability = AppointmentService.getCancelRescheduleAvailability(appointment);
        switch (availability) {
            case CANCEL_RESCHEDULE:
                if (listener != null) listener.onCancelReschedule(appointment);
                break;
            case CANCEL:
                this.handleCancel();
                break;
            case RESCHEDULE:
                if (listener != null) listener.onReschedule(appointment);
                break;
        }
    }

    /**
     * Uses the same non-blank test as showDetails but calls AppointmentFilter.getDetailText
     * directly. This lets a view decide whether to offer the details action without a listener
     * being set.
     */
    public boolean canShowDetails(Context context) {
        String address = appointment.getEarlyArrivalReason();
        String phone = AppointmentFilter.getDetailText(context, appointment);
        return !StringUtils.isBlankText(address) && !StringUtils.isBlankText(phone);
    }

    /**
     * Callbacks through which the view model passes user actions out. Every method except
     * onDetailsUpdated gets the appointment the view model was built with.
     */
    public interface AppointmentActionListener {
        void onCancelReschedule(Appointment appointment);
        void onDirectCancel(Appointment appointment);
        void onReschedule(Appointment appointment);
        void onRequestCancellation(Appointment appointment);
        void onCallRequested(Appointment appointment);
        void onCancelVisit(Appointment appointment);
        void onViewAppointment(Appointment appointment);
        void onDetailsUpdated(String address, String phone);
    }
}
