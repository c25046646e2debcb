/*
 * Fills three stacked text views from one of two kinds of model. An AppointmentDetailsViewModel
 * supplies the provider, the department with its address, and the phone number. Any other model
 * supplies an appointment through AppointmentAware, and the view shows that appointment's name,
 * time text and location. The section hides itself when the model has nothing to show.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.AppointmentDetailsViewModel;
import epic.mychart.android.library.appointments.ViewModels.AppointmentViewModel2;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The view of a section of an appointment's details: the appointment's main facts (its title, when
 * it is and where), or for the details section the provider, the department and its phone number.
 */
public class FutureDetailsSectionView extends LinearLayout implements IFutureDetailsSectionView {

    private final TextView titleView;
    private final TextView whenView;
    private final TextView whereView;

    public FutureDetailsSectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        whenView = new TextView(context);
        whereView = new TextView(context);
        addView(titleView);
        addView(whenView);
        addView(whereView);
    }

    @Override
    public void setViewModel(final AppointmentViewModel2 viewModel) {
        // Details models take their own path and never reach the appointment lookup below.
        if (viewModel instanceof AppointmentDetailsViewModel) {
            showDetails((AppointmentDetailsViewModel) viewModel);
            return;
        }
        Appointment appointment = null;
        // A model that does not implement AppointmentAware leaves the appointment null and so
        // hides the section.
        if (viewModel instanceof AppointmentAware) {
            appointment = ((AppointmentAware) viewModel).getAppointment();
        }
        if (appointment == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back to VISIBLE because an earlier model may have hidden this reused
        // view.
        setVisibility(VISIBLE);
        Context context = getContext();
        titleView.setText(appointment.getDisplayName(context));
        whenView.setText(AppointmentFilter.getDetailText(context, appointment));
        whereView.setText(AppointmentFilter.getLocationDescription(appointment));
    }

    /**
     * The provider and where the visit takes place: provider name, department (with its address)
     * and the phone number.
     */
    private void showDetails(AppointmentDetailsViewModel details) {
        Context context = getContext();
        String provider = text(context, details.providerNameItem.getValue());
        String department = text(context, details.departmentItem.getValue());
        String address = text(context, details.addressItem.getValue());
        String phone = text(context, details.phoneItem.getValue());
        // The section is hidden only when all four texts are empty; a phone number alone is enough
        // to keep it shown.
        boolean any = !(provider.isEmpty() && department.isEmpty() && address.isEmpty() && phone.isEmpty());
        setVisibility(any ? VISIBLE : GONE);
        titleView.setText(provider);
        // Department and address share the middle line. "Cardiology" with an empty address gives
        // "Cardiology"; an empty department with "1 Main St" gives "1 Main St"; both together give
        // "Cardiology", a line break, then "1 Main St".
        whenView.setText(address.isEmpty() ? department : department.isEmpty() ? address : department + "\n" + address);
        whereView.setText(phone);
    }

    private static String text(Context context, AppointmentTextProvider provider) {
        // Mapping a missing provider or missing text to "" lets showDetails test for emptiness and
        // concatenate without null checks.
        String value = provider == null ? null : provider.getText(context);
        return value == null ? "" : value;
    }

    /**
     * A section that tells which appointment it shows.
     */
    public interface AppointmentAware {
        Appointment getAppointment();
    }
}
