package epic.mychart.android.library.appointments.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AppointmentLocation;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.Provider;

/**
 * The display and eligibility rules of appointments: which appointments are shown, the texts of
 * their cards (title, time, visit type, department, location) and whether they can be checked in,
 * joined by video or added to the calendar.
 */
public final class AppointmentFilter {

    private AppointmentFilter() {
    }

    /**
     * A message the appointment screens show in an alert.
     */
    public static final class MessageFilter {
        private final String title;
        private final String message;

        MessageFilter(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public void show(Context context) {
            if (context != null) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
            }
        }
    }

    public static MessageFilter getErrorFilter(Context context) {
        return new MessageFilter(context.getString(R.string.wp_appt_filter_error_title), context.getString(R.string.wp_appt_filter_error_message));
    }

    public static MessageFilter getCheckInHelpFilter(Context context) {
        return new MessageFilter(context.getString(R.string.wp_appt_filter_checkin_help_title), context.getString(R.string.wp_appt_filter_checkin_help_message));
    }

    public static MessageFilter getVideoSupportFilter(Context context) {
        return new MessageFilter(context.getString(R.string.wp_appt_filter_video_support_title), context.getString(R.string.wp_appt_filter_video_support_message));
    }

    // region eligibility

    /**
     * An appointment is valid when it has a CSN or a date.
     */
    public static boolean isValidAppointment(Appointment appointment) {
        return appointment != null && (!isBlank(appointment.getCsn()) || appointment.getDate() != null || !isBlank(appointment.getDateText()));
    }

    /**
     * Shown in lists: valid and not cancelled.
     */
    public static boolean isDisplayable(Appointment appointment) {
        return isValidAppointment(appointment) && !appointment.isCanceled();
    }

    /**
     * The patient may announce arrival: allowed by the server, not cancelled and not arrived yet.
     */
    public static boolean isArrivalEligible(Appointment appointment) {
        return appointment != null && !appointment.isCanceled() && appointment.isUserInitiatedArrivalAllowed()
                && appointment.getArrivalStatus() == Appointment.ArrivalStatus.DEFAULT;
    }

    /**
     * eCheck-In is open (not started or in progress) for a shown appointment.
     */
    public static boolean isEcheckinEligible(Appointment appointment) {
        if (appointment == null || appointment.isCanceled()) {
            return false;
        }
        Appointment.ECheckInStatus status = appointment.getCheckInStatus();
        return status == Appointment.ECheckInStatus.NotStarted || status == Appointment.ECheckInStatus.InProgress;
    }

    public static boolean hasBarcode(Appointment appointment) {
        return appointment != null && !isBlank(appointment.getBarcodeKey());
    }

    /**
     * The check-in barcode is shown when the appointment or one of its components has one.
     */
    public static boolean shouldShowBarcode(Appointment appointment) {
        if (appointment == null || appointment.isCanceled()) {
            return false;
        }
        if (hasBarcode(appointment)) {
            return true;
        }
        for (Appointment component : appointment.getComponentAppointments()) {
            if (hasBarcode(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A telemedicine appointment whose video visit can be joined now.
     */
    public static boolean isJoinableVideoVisit(Appointment appointment) {
        return appointment != null && appointment.isTelemedicine() && appointment.canJoinVideoVisit() && !appointment.isCanceled();
    }

    /**
     * A group of appointments of which at least one is a video visit.
     */
    public static boolean isGroupVideoVisit(Appointment appointment) {
        if (appointment == null || !appointment.hasComponentAppointments()) {
            return false;
        }
        for (Appointment component : appointment.getComponentAppointments()) {
            if (component.isTelemedicine()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A future, timed, not cancelled appointment can be added to the calendar.
     */
    public static boolean canAddToCalendar(Appointment appointment) {
        return appointment != null && !appointment.isCanceled() && appointment.getDate() != null && !appointment.isTimeNull()
                && appointment.getDate().after(new Date());
    }

    public static boolean shouldShowDepartmentName(Appointment appointment) {
        return appointment != null && !appointment.isTelemedicine() && appointment.getPrimaryDepartment() != null
                && !isBlank(appointment.getPrimaryDepartment().getName());
    }

    public static boolean shouldShowPhoneNumber(Appointment appointment) {
        return appointment != null && appointment.hasContactNumber();
    }

    // endregion

    // region texts

    public static boolean hasHeaderText(Appointment appointment) {
        return appointment != null && (appointment.getDate() != null || !isBlank(appointment.getDateText()));
    }

    /**
     * The date of the appointment, long form (e.g. "Tuesday, March 3, 2026").
     */
    public static String getHeaderText(Context context, Appointment appointment) {
        Date date = appointment.getDate();
        if (date == null) {
            return appointment.getDateText();
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
        format.setTimeZone(displayZone(appointment));
        return format.format(date);
    }

    /**
     * The start time, or empty for an appointment without a time.
     */
    public static String getTimeText(Context context, Appointment appointment) {
        Date date = appointment.getDate();
        if (date == null || appointment.isTimeNull() || appointment.shouldHideVisitTime()) {
            return "";
        }
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(displayZone(appointment));
        return format.format(date);
    }

    /**
     * "10:00 AM - 10:30 AM" when the duration is known, otherwise the start time.
     */
    public static String getTimeRangeText(Context context, Appointment appointment) {
        String start = getTimeText(context, appointment);
        Integer minutes = appointment.getDurationMinutes();
        if (isBlank(start) || minutes == null || minutes <= 0 || Boolean.FALSE.equals(appointment.getCanDisplayDuration())) {
            return start;
        }
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(displayZone(appointment));
        return start + " - " + format.format(new Date(appointment.getDate().getTime() + minutes * 60000L));
    }

    public static String getVisitTypeText(Context context, Appointment appointment) {
        return appointment.getCategoryName();
    }

    public static String getTitle(Context context, Appointment appointment) {
        return appointment.getDisplayName(context);
    }

    /**
     * The date and time of the appointment on one line.
     */
    public static String getDetailText(Context context, Appointment appointment) {
        if (!hasHeaderText(appointment)) {
            return "";
        }
        String time = getTimeRangeText(context, appointment);
        return isBlank(time) ? getHeaderText(context, appointment) : getHeaderText(context, appointment) + " " + time;
    }

    /**
     * The provider's name.
     */
    public static AppointmentTextProvider getSubtitleText(Appointment appointment) {
        Provider provider = appointment.getPrimaryProvider();
        return new AppointmentTextProvider.StringTextProvider(provider == null ? "" : provider.getName());
    }

    public static String getDepartmentName(Context context, Appointment appointment) {
        Department department = appointment.getPrimaryDepartment();
        return department == null ? "" : department.getName();
    }

    /**
     * The department name, or for an admission its location's name.
     */
    public static AppointmentTextProvider getLocationTextProvider(Appointment appointment) {
        return new AppointmentTextProvider.StringTextProvider(getLocationDescription(appointment));
    }

    public static String getLocationDescription(Appointment appointment) {
        AppointmentLocation location = appointment.getLocation();
        if (appointment.isAdmissionVisit() && location != null && !isBlank(location.getName())) {
            return location.getName();
        }
        Department department = appointment.getPrimaryDepartment();
        return department == null ? "" : department.getName();
    }

    public static String getAddress(Appointment appointment) {
        AppointmentLocation location = appointment.getLocation();
        if (location != null && !isBlank(location.getAddress())) {
            return location.getAddress();
        }
        return getLocationDescription(appointment);
    }

    public static String getAdditionalInfo(Appointment appointment) {
        String reason = appointment.getEarlyArrivalReason();
        return reason == null ? "" : reason;
    }

    public static String getSecondaryText(Appointment appointment) {
        AppointmentLocation location = appointment.getLocation();
        return location == null || location.getAddress() == null ? "" : location.getAddress();
    }

    public static String getTertiaryText(Appointment appointment) {
        String phone = appointment.getContactNumber();
        return phone == null ? "" : phone;
    }

    public static String formatDate(Context context, Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /**
     * "Today", "Tomorrow"... for dates near now; otherwise the date.
     *
     * @param relative whether near dates are described relative to now
     */
    public static CharSequence formatDateDescription(Context context, Date date, boolean relative) {
        if (relative) {
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            long days = Math.abs(now.getTimeInMillis() - then.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS;
            if (days < 7) {
                return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTimeInMillis(), DateUtils.DAY_IN_MILLIS);
            }
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    // endregion

    private static TimeZone displayZone(Appointment appointment) {
        TimeZone zone = appointment.getDisplayTimeZone();
        return zone == null ? TimeZone.getDefault() : zone;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
