/*
 * Turns one appointment into observable display values for a details panel (provider, department,
 * location, address, info, phone, image) plus call and map action items, and passes call and
 * directions taps on to a listener. bindAppointment fills the properties from the appointment.
 * Until it has run, dialPhone and openDirections have no text to read. departmentLatLng is the
 * state that bindAppointment leaves for openDirections. The listener comes from setListener or
 * from attachListener, which ignores objects that are not a DetailsListener. The static
 * hasProviderInfo check decides whether this panel has anything to show, both here and in callers.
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
import epic.mychart.android.library.customobjects.AppointmentTextProvider.StringTextProvider;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.images.ImageSource;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.utilities.Session;

/**
 * AppointmentViewModel representing the details of an appointment (info, provider etc.)
 */
public class AppointmentDetailsViewModel implements AppointmentViewModel2 {
    /**
     * Each property starts null and stays null when bindAppointment returns early. A null value
     * marks that field as absent for the bound appointment.
     */
    public final ValueProperty<AppointmentTextProvider> providerNameItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> providerStatusItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> departmentItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> addressItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> locationItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> infoItem = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> phoneItem = new ValueProperty<>(null);
    /**
     * Holds the Provider itself as the image source. It is set only when
     * ProviderImageView.canDisplayImage accepts that provider.
     */
    public final ValueProperty<ImageSource> providerData = new ValueProperty<>(null);

    // Button action properties
    public final ValueProperty<ActionItem> callButton = new ValueProperty<>(null);
    public final ValueProperty<ActionItem> mapButton = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> callLabel = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> mapLabel = new ValueProperty<>(null);

    /**
     * Starts true, and no code in this class changes it.
     */
    public final ValueProperty<Boolean> loadingState = new ValueProperty<>(true);

    /**
     * Coordinates of the primary department, kept by bindAppointment for openDirections. It is
     * null for admissions or when there is no department, and then openDirections does nothing.
     */
    private LatLng departmentLatLng;

    private DetailsListener listener;

    public interface DetailsListener {
        void onCall(String number);
        void onShowDirections(String locationText, LatLng latLng);
    }

    /**
     * Checks whether an appointment has enough provider information to display
     */
    static public boolean hasProviderInfo(Appointment appt) {
        // Provider info is not displayed if an admission has procedures
        if (appt.isAdmissionVisit() && appt.countProcedures() > 0) {
            // Example: an admission with two procedures returns false here, even if its provider
            // has a name.
            return false;
        } else {
            Provider clinician = appt.getProvider();

            // A null provider counts the same as a blank provider name.
            boolean hasProviderName = !StringUtils.isBlankText((clinician == null) ? null : clinician.getName());
            if (hasProviderName) {
                return true;
            } else if (!appt.isAdmissionVisit()) {
                Department department = appt.getPrimaryDepartment();
                boolean hasDepartmentName = !StringUtils.isBlankText((department != null) ? department.getName() : null);
                return hasDepartmentName;
            } else {
                return false;
            }
        }
    }

    /**
     * Checks whether an AppointmentItem has enough provider information to display
     */
    public static boolean hasProviderInfoForItem(AppointmentItem item) {
        return hasProviderInfo(item.appointment);
    }

    /**
     * Initiates dialing of the item's phone number via a delegate
     */
    public void dialPhone(Context context) {
        // Reads back the text bindAppointment stored. It is null when the appointment had no
        // number to show, and then nothing is dialed.
        AppointmentTextProvider provider = phoneItem.getValue();
        if (provider == null) {
            return;
        }

        String number = provider.getText(context);
        // The text is resolved with the given Context. Blank text or a missing listener drops the
        // request without any feedback.
        if (!StringUtils.isBlankText(number) && listener != null) {
            listener.onCall(number);
        }
    }

    /**
     * Requests directions to the appointment location via a delegate
     */
    public void openDirections(Context context) {
        AppointmentTextProvider provider = locationItem.getValue();
        if (provider == null) {
            return;
        }

        String location = provider.getText(context);
        // Both the location text and the department coordinates are required, so an appointment
        // with a location description but no LatLng never reaches the listener.
        if (!StringUtils.isBlankText(location) && departmentLatLng != null) {
            // Copies the field into a local so that the null check and the call use the same
            // reference.
            DetailsListener listener = this.listener;
            if (listener != null) {
                listener.onShowDirections(location, departmentLatLng);
            }
        }
    }

    /**
     * Populates the item details with the data from the appointment
     */
    public void bindAppointment(Appointment appt) {
        // Populate item details with appt data
        Provider clinician = appt.getProvider();
        Department department = appt.getPrimaryDepartment();

        // Nothing to show without provider info
        if (!hasProviderInfo(appt)) {
            // Returning here leaves every property at its current value. That is null on a fresh
            // instance, but on an instance bound before, the earlier values remain.
            return;
        }

        // Set provider item
        if (clinician != null) {
            String clinicianName = clinician.getName();
            providerNameItem.setValue(new StringTextProvider(clinicianName));

            // Set provider status item
            if (appt.isAdmissionVisit() && !StringUtils.isBlankText(clinicianName) && !appt.isHovPreAdmission()) {
                // The admitting-provider status appears only for admissions with a non-blank
                // provider name for which isHovPreAdmission is false.
                providerStatusItem.setValue(new ResourceTextProvider(R.string.wp_appointment_provider_is_admitting_provider));
            } else {
                providerStatusItem.setValue(null);
            }
        } else {
            providerNameItem.setValue(null);
            providerStatusItem.setValue(null);
        }

        // Set department item
        if (appt.isAdmissionVisit()) {
            // Admissions show no department row and store no coordinates, which also keeps
            // openDirections from calling the listener.
            departmentItem.setValue(null);
            departmentLatLng = null;
        } else {
            if (AppointmentFilter.shouldShowDepartmentName(appt)) {
                departmentItem.setValue(new StringTextProvider(department.getName()));
            } else {
                departmentItem.setValue(null);
            }

            // Coordinates are kept even when shouldShowDepartmentName hides the department name.
            departmentLatLng = (department == null) ? null : department.getLatLng();
        }

        // Set location item
        if (appt.isAdmissionVisit()) {
            // Admissions clear every location-related property together, including address and
            // info.
            locationItem.setValue(null);
            mapButton.setValue(null);
            mapLabel.setValue(null);
            addressItem.setValue(null);
            infoItem.setValue(null);
        } else {
            String locationDesc = AppointmentFilter.getLocationDescription(appt);
            if (StringUtils.isBlankText(locationDesc)) {
                locationItem.setValue(null);
                mapButton.setValue(null);
                mapLabel.setValue(null);
            } else {
                locationItem.setValue(new StringTextProvider(locationDesc));
                // The map button and its label require the current patient's DRIVINGDIRECTIONS
                // security point. Without it, the location text is still set.
                if (Session.getCurrentPatientAccess().hasSecurityPoint("DRIVINGDIRECTIONS")) {
                    ActionItem newMapButton = new ActionItem(new ResourceTextProvider(R.string.wp_future_appointment_map_button_title), R.drawable.wp_icon_directions);
                    mapButton.setValue(newMapButton);
                    // Upcoming ED visits use a different label resource from other appointments,
                    // and both are formatted with the location description.
                    int mapLabelTextId = appt.isUpcomingEd() ? R.string.wp_visit_acc_map_button_string : R.string.wp_appointment_acc_map_button_string;
                    mapLabel.setValue(new ResourceTextProvider(mapLabelTextId, locationDesc));
                } else {
                    mapButton.setValue(null);
                    mapLabel.setValue(null);
                }
            }

            // Address and info are only shown for non-admission visits
            addressItem.setValue(new StringTextProvider(AppointmentFilter.getAddress(appt)));
            // Address and info are set for every non-admission, even when AppointmentFilter
            // returns blank text. The provider wraps whatever string comes back.
            infoItem.setValue(new StringTextProvider(AppointmentFilter.getAdditionalInfo(appt)));
        }

        // Set call info item
        if (AppointmentFilter.shouldShowPhoneNumber(appt)) {
            // The same number feeds the phone row, which dialPhone reads later, and the call
            // label's format argument.
            String phoneNumber = appt.getContactNumber();
            phoneItem.setValue(new StringTextProvider(phoneNumber));

            ActionItem newCallButton = new ActionItem(new ResourceTextProvider(R.string.wp_future_appointment_call_button_title), R.drawable.wp_icon_call);
            callButton.setValue(newCallButton);
            callLabel.setValue(new ResourceTextProvider(R.string.wp_appointment_acc_call_button_string, phoneNumber));
        } else {
            phoneItem.setValue(null);
            callButton.setValue(null);
            callLabel.setValue(null);
        }

        // Set provider image depending on whether data is available
        if (ProviderImageView.canDisplayImage(clinician)) {
            // The Provider is stored directly as the ImageSource, so the image view reads from the
            // same object that supplied the name.
            providerData.setValue(clinician);
        } else {
            providerData.setValue(null);
        }
    }

    /**
     * Replaces any listener set earlier, including one set through attachListener.
     */
    public void setListener(DetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachListener(Object obj) {
        // Objects that do not implement DetailsListener are ignored, and the current listener
        // stays in place.
        if (obj instanceof DetailsListener) {
            this.listener = (DetailsListener)obj;
        }
    }

    @Override
    public void bindAppointmentItem(AppointmentItem item) {
        bindAppointment(item.appointment);
    }
}
