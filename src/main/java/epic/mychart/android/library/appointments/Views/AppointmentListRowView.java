/*
 * Draws one row of the appointment list as a title line and a detail line, chosen by the type of
 * the row's view model, and routes taps back to that model. setViewModel stores the model and
 * fills both lines. A tap calls the matching action only for appointment rows, the "more" row and
 * active wait list offers; it does nothing for the other types. The same view is rebound whenever
 * setViewModel is called again.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.AppointmentItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.InactiveOfferViewModel;
import epic.mychart.android.library.appointments.ViewModels.LoadingItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.MessageItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.MoreAppointmentsItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.SpacerItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.WaitListOfferViewModel;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;

/**
 * A row of the appointment list: an appointment (its title and when it is), an offer, a message,
 * the "more" row or an empty spacer. A tap on an appointment opens it.
 */
public class AppointmentListRowView extends LinearLayout implements VisitGuideItemContract {

    private final TextView titleView;
    private final TextView detailView;
    private AppointmentListItemViewModel viewModel;

    public AppointmentListRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same padding resource is used on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.wp_appointment_row_padding);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // The ids let the two text views be found by id inside the row.
        titleView.setId(R.id.wp_appointment_row_title);
        detailView = new TextView(context);
        detailView.setId(R.id.wp_appointment_row_detail);
        addView(titleView);
        addView(detailView);
        // A single click listener serves the view's whole lifetime and acts on whichever model was
        // bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked();
            }
        });
    }

    private void onRowClicked() {
        // The types are checked in this order. A tap before any model is bound, or on a message,
        // loading, spacer or inactive offer row, does nothing.
        if (viewModel instanceof AppointmentListItemViewModel.Row) {
            ((AppointmentListItemViewModel.Row) viewModel).onClick();
        } else if (viewModel instanceof MoreAppointmentsItemViewModel) {
            ((MoreAppointmentsItemViewModel) viewModel).showMore();
        } else if (viewModel instanceof WaitListOfferViewModel) {
            ((WaitListOfferViewModel) viewModel).acceptOffer();
        }
    }

    @Override
    public void setViewModel(AppointmentListItemViewModel viewModel) {
        this.viewModel = viewModel;
        Context context = getContext();
        String title = null;
        String detail = null;
        Appointment appointment = null;
        // The first matching branch wins. The appointment branches only pick out the appointment,
        // and their text is filled in below.
        if (viewModel instanceof AppointmentListItemViewModel.Row) {
            appointment = ((AppointmentListItemViewModel.Row) viewModel).getAppointment();
        } else if (viewModel instanceof AppointmentItemViewModel) {
            appointment = ((AppointmentItemViewModel) viewModel).getAppointment();
        } else if (viewModel instanceof MessageItemViewModel) {
            title = ((MessageItemViewModel) viewModel).getText(context);
        } else if (viewModel instanceof LoadingItemViewModel) {
            title = context.getString(R.string.wp_appointments_list_loading);
        } else if (viewModel instanceof MoreAppointmentsItemViewModel) {
            title = context.getString(R.string.wp_appointments_list_more);
        } else if (viewModel instanceof WaitListOfferViewModel) {
            title = context.getString(R.string.wp_wait_list_offer_header);
            detail = ((WaitListOfferViewModel) viewModel).getOfferDateText(context);
        } else if (viewModel instanceof InactiveOfferViewModel) {
            title = context.getString(R.string.wp_wait_list_offer_header);
            // The status is shown by its enum constant name.
            detail = ((InactiveOfferViewModel) viewModel).getStatus().name();
        } else if (viewModel instanceof SpacerItemViewModel) {
            // A spacer shows no text. Its height, or 0 when unset, becomes the row's minimum
            // height in pixels.
            Integer height = ((SpacerItemViewModel) viewModel).height.getValue();
            setMinimumHeight(height == null ? 0 : height);
        }
        if (appointment != null) {
            // For appointment rows, the display name and detail text replace anything set above.
            title = appointment.getDisplayName(context);
            detail = AppointmentFilter.getDetailText(context, appointment);
        }
        titleView.setText(title);
        // A line left null is hidden with GONE so it takes no space; for example, a "more" row
        // shows only its title.
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        detailView.setText(detail);
        // An empty detail string is also hidden rather than shown as a blank line.
        detailView.setVisibility(detail == null || detail.isEmpty() ? GONE : VISIBLE);
        // New layout params on each bind make the row fill the list's width and wrap its content
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
