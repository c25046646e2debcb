/*
 * Turns an admission-visit appointment into observable location data for a card: address,
 * secondary and tertiary lines, an add-to-calendar button, and, when the conditions allow, a
 * directions button and a call button with accessibility labels. loadAppointment fills the
 * ValueProperty fields, and it does so only when shouldShowLocation passes and the appointment has
 * a location. Otherwise every property keeps its earlier value, null at first. The tap methods
 * openMap, call and showDirections use the state loadAppointment stored and do nothing until it
 * has run and a LocationActionListener has been set through setListener.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AppointmentLocation;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;
import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * ViewModel allowing us to load data from an {@link Appointment} and display its location on the card view.
 *
 */
public class AppointmentLocationViewModel implements AppointmentViewModel2 {

    public final ValueProperty<AppointmentTextProvider> addressText = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> secondaryText = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> phoneText = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> tertiaryText = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> callPhone = new ValueProperty<>(null);

    public final ValueProperty<ActionItem> directionsButton = new ValueProperty<>(null);
    public final ValueProperty<ActionItem> addToCalendarButton = new ValueProperty<>(null);
    public final ValueProperty<ActionItem> callButton = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> mapAccessibilityLabel = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> callAccessibilityLabel = new ValueProperty<>(null);

    /**
     * Both appointment and departmentLatLng are filled only by loadAppointment. openMap and
     * showDirections do nothing while they are null.
     */
    @Nullable private Appointment appointment;
    @Nullable private LocationActionListener locationDetails;
    @Nullable private LatLng departmentLatLng;

    /**
     * Gets a value indicating whether the appointment location should be shown as a section in the detail view model.
     * @param container The container holding the appointment to check
     * @return boolean indicating whether we should use this appointment location as a section
     */
    public static boolean shouldShowLocation(@NonNull final AppointmentContainer container) {
        // Two checks in order: the appointment must be an admission visit, and it must have a
        // location. Any other appointment returns false before its location is read.
        final Appointment appointment = container.appointment;
        if (!appointment.isAdmissionVisit()) {
            return false;
        }

        AppointmentLocation appointmentLocation = appointment.getLocation();
        boolean useLocation = appointmentLocation != null;
        return useLocation;
    }

    public void openMap() {
        if (appointment == null || locationDetails == null) {
            return;
        }

        locationDetails.onOpenMap(appointment);
    }

    /**
     * Dials from callPhone, not from the text of the call button. loadAppointment sets callPhone
     * to null for telemedicine or blank contact numbers, so this then returns early.
     */
    public void call(final Context context) {
        final AppointmentTextProvider textProvider = callPhone.getValue();
        if (textProvider == null) { return; }

        final String phoneNumber = textProvider.getText(context);
        if (!StringUtils.isBlankText(phoneNumber) && (locationDetails != null)) {
            locationDetails.onCall(phoneNumber);
        }
    }

    public void showDirections(final Context context) {
        // The text in phoneText is what loadAppointment got from AppointmentFilter.getAddress. It
        // is passed on as the directions address together with the department coordinates. All
        // three of address, coordinates and listener must be present.
        final AppointmentTextProvider textProvider = phoneText.getValue();
        if (textProvider == null) { return; }

        final String address = textProvider.getText(context);
        if (!StringUtils.isBlankText(address) && (departmentLatLng != null) && (locationDetails != null)) {
            locationDetails.onShowDirections(address, departmentLatLng);
        }
    }

    /**
     * A listener of any other type is ignored, and the one set earlier stays in place.
     */
    @Override
    public void setListener(final Object listener) {
        if (listener instanceof LocationActionListener) {
            locationDetails = (LocationActionListener)listener;
        }
    }

    @Override
    public void loadAppointment(final @NonNull AppointmentContainer appointmentContainer) {
        final Appointment appointment = appointmentContainer.appointment;
        final AppointmentLocation location = appointment.getLocation();
        // Checking location == null again here lets the code below use location without a null
        // check.
        if (!shouldShowLocation(appointmentContainer) || location == null) {
            return;
        }

        this.appointment = appointment;

        // Name fallback: the location name, then the primary organization's name. If there is no
        // organization, the StringTextProvider holds null.
        String address = location.getName();
        if (StringUtils.isBlankText(address)) {
            OrganizationInfo orgInfo = appointment.getPrimaryOrgInfo();
            if (orgInfo != null ) {
                address = orgInfo.getOrganizationName();
            } else {
                address = null;
            }
        }
        addressText.setValue(new AppointmentTextProvider.StringTextProvider(address));

        final String phone = AppointmentFilter.getAddress(appointment);
        phoneText.setValue(new AppointmentTextProvider.StringTextProvider(phone));
        secondaryText.setValue(new AppointmentTextProvider.StringTextProvider(AppointmentFilter.getSecondaryText(appointment)));
        tertiaryText.setValue(new AppointmentTextProvider.StringTextProvider(AppointmentFilter.getTertiaryText(appointment)));

        final ActionItem item = new ActionItem(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointments_add_to_calendar_alert_action_title), R.drawable.wp_icon_add_to_cal);
        addToCalendarButton.setValue(item);

        // The departments are loaded before the primary department is read. If there is no primary
        // department, departmentLatLng becomes null, and showDirections then does nothing even
        // though the directions button may still appear.
        appointment.loadDepartments();
        final Department department = appointment.getPrimaryDepartment();
        departmentLatLng = department == null ? null : department.getLatLng();

        // Driving directions
        // Ensure we don't show this button if we have no address
        if (!StringUtils.isBlankText(phone) && Session.getCurrentPatientAccess().hasSecurityPoint("DRIVINGDIRECTIONS")) {
            final ActionItem action = new ActionItem(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_map_button_title), R.drawable.wp_icon_directions);
            directionsButton.setValue(action);
            mapAccessibilityLabel.setValue(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_acc_map_button_string, phone));
        } else {
            directionsButton.setValue(null);
            mapAccessibilityLabel.setValue(null);
        }

        // Call button
        String contactNumber = appointment.getContactNumber();
        // Ensure we hide the call button for telemedicine appointments
        if (appointment.isTelemedicine() || StringUtils.isBlankText(contactNumber)) {
            callPhone.setValue(null);
            callButton.setValue(null);
            callAccessibilityLabel.setValue(null);
        } else {
            callPhone.setValue(new AppointmentTextProvider.StringTextProvider(contactNumber));
            final ActionItem callAction = new ActionItem(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_call_button_title), R.drawable.wp_icon_call);
            callButton.setValue(callAction);
            callAccessibilityLabel.setValue(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_acc_call_button_string, contactNumber));
        }
    }

    /**
     * Interface to handle callbacks for when a user interacts with the directions, map or call buttons
     */
    public interface LocationActionListener {
        /**
         * Every parameter is Nullable. In this class, though, onShowDirections and onCall are
         * called only with a non-blank string and non-null coordinates, and onOpenMap only with a
         * loaded appointment.
         */
        void onShowDirections(@Nullable String address, @Nullable LatLng destination);
        void onCall(@Nullable String phone);
        void onOpenMap(@Nullable Appointment appointment);
    }
}
