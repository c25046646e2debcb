package epic.mychart.android.library.appointments.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.observable.ObserverRegistry;
import com.brivitra.patientengagement.core.observable.ValueChangeHandler;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.AppointmentSelectionViewModel;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * Basic dialog view for displaying a list of rows linked to appointments
 */
public abstract class AppointmentSelectionDialog<RowViewModelType, ViewModelType extends AppointmentSelectionViewModel<RowViewModelType>> extends AppCompatDialogFragment {
    /**
     * Base dialog that lists rows for an appointment. Subclasses supply the row views and the
     * dismiss listener. One view model is set at construction and reused by every reload and
     * appointment change.
     */
    private LinearLayout rowLayout;
    private TextView titleLabel;
    private TextView subtitleLabel;
    private ProgressBar loadingIndicator;
    private TextView closeButton;

    private final ViewModelType viewModel;

    public AppointmentSelectionDialog(ViewModelType viewModel) {
        this.viewModel = viewModel;
    }

    //Apply the theme
    private void applyTheme() {
        IPETheme theme = SessionStore.getTheme();
        // Without a session theme, the colors from the layout are kept.
        if (theme == null) {
            return;
        }

        titleLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        subtitleLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        closeButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
    }

    /**
     * Creates an argument bundle for this class
     *
     * @param appointment The appointment to get a displays for
     *
     * @return The created bundle
     */
    protected static Bundle createArguments(Appointment appointment) {
        // The key must match the one read in onCreateDialog. A null appointment makes the dialog
        // fall back to reload().
        Bundle arguments = new Bundle();
        arguments.putParcelable("ComponentAppointmentSelectionDialog.CompositeAppointmentsKey", appointment);

        return arguments;
    }

    /** Reloads the data for this dialog */
    public void reload() {
        viewModel.reload();
    }

    /**
     * Creates the dialog
     *
     * @param savedInstanceState The saved instance state
     *
     * @return The created dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity parentActivity = getActivity();
        Bundle arguments = getArguments();
        // Without an activity or arguments, a plain dialog is returned. No views are looked up and
        // the view model is neither loaded nor bound.
        if ((parentActivity == null) || (arguments == null)) {
            return super.onCreateDialog(savedInstanceState);
        }

        //Create the view to display
        View view = getActivity().getLayoutInflater().inflate(R.layout.wp_component_appointment_selection_dialog, null);

        //Get references to the required values
        titleLabel = (TextView)view.findViewById(R.id.wp_title_label);
        // All view references must be set before applyTheme and the binding, which both use them.
        subtitleLabel = (TextView)view.findViewById(R.id.wp_subtitle_label);
        rowLayout = (LinearLayout)view.findViewById(R.id.wp_row_linear_layout);
        loadingIndicator = (ProgressBar)view.findViewById(R.id.wp_loading_indicator);
        closeButton = (TextView)view.findViewById(R.id.wp_close_button);

        // Must come after the lookups above, because it colors the title, subtitle and close
        // button.
        applyTheme();

        //Set up the close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //Determine the associated composite appointment
        Appointment compositeAppointment = arguments.getParcelable("ComponentAppointmentSelectionDialog.CompositeAppointmentsKey");

        //If the composite appointment isn't specified, use the default logic
        if (compositeAppointment == null) {
            // Both branches start a load before bindViewModel attaches the handler that draws
            // listState.
            viewModel.reload();
        }
        else {
            //Otherwise, load the data for the composite appointment
            viewModel.loadAppointment(compositeAppointment);
        }

        //Set the view model
        bindViewModel(viewModel);

        //Create the alert
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    /**
     * Handles the dialog being dismissed.
     *
     * @param dialog The dialog that was dismissed
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener may be null. Each subclass returns whatever listener it was given.
        super.onDismiss(dialog);

        //Let the listener know that it was dismissed
        DismissListener dismissListener = getDismissListener();
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }

    //Gets the listener used for dialog callbacks
    protected abstract DismissListener getDismissListener();

    //Create the view for a row from the associated view model
    protected abstract View createRowView(RowViewModelType rowViewModel);

    //Binds the view model to the view to display
    protected void bindViewModel(ViewModelType viewModel) {
        // Removes every handler this dialog registered earlier, so repeated binding doesn't stack
        // duplicates. Subclasses must subscribe their own events after calling this, or those
        // subscriptions are removed too.
        ObserverRegistry.unregisterAll(this);
        viewModel.listState.bind(this, new ValueChangeHandler<AppointmentSelectionDialog<RowViewModelType, ViewModelType>, AppointmentSelectionViewModel.ListResult<RowViewModelType>>() {
            @Override
            public void onValueChanged(AppointmentSelectionDialog<RowViewModelType, ViewModelType> appointmentSelectionDialog, AppointmentSelectionViewModel.ListResult<RowViewModelType> currentValue, AppointmentSelectionViewModel.ListResult<RowViewModelType> newValue) {
                // Null states are skipped, and so are updates arriving after the dialog has lost
                // its context.
                if (newValue == null || appointmentSelectionDialog.getContext() == null) {
                    return;
                }

                //Setup the label values
                AppModeUtil.setTextOrHide(appointmentSelectionDialog.titleLabel, newValue.getTitle(appointmentSelectionDialog.getContext()));
                AppModeUtil.setTextOrHide(appointmentSelectionDialog.subtitleLabel, newValue.getSubtitle(appointmentSelectionDialog.getContext()));
                // Rows are rebuilt from scratch on every state change.
                appointmentSelectionDialog.rowLayout.removeAllViews();

                // Dividers go only between rows: 3 rows get 2 dividers, and an empty list gets
                // none.
                boolean isFirstPass = true;

                for (RowViewModelType rowViewModel : newValue.getRows()) {
                    // Without an activity the divider is skipped, but the row is still added.
                    if (!isFirstPass && (appointmentSelectionDialog.getActivity() != null)) {
                        View divider = appointmentSelectionDialog.getActivity().getLayoutInflater().inflate(R.layout.wp_thin_separator, null);
                        appointmentSelectionDialog.rowLayout.addView(
                                divider,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        Math.round(appointmentSelectionDialog.getContext().getResources().getDimension(R.dimen.wp_separator_height))));
                    }
                    isFirstPass = false;

                    View rowView = appointmentSelectionDialog.createRowView(rowViewModel);
                    LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    rowLayoutParams.weight = 1;
                    appointmentSelectionDialog.rowLayout.addView(rowView, rowLayoutParams);
                }

                // While loading, the rebuilt rows stay hidden and only the progress indicator
                // shows.
                if (newValue.isLoading()) {
                    appointmentSelectionDialog.loadingIndicator.setVisibility(View.VISIBLE);
                    appointmentSelectionDialog.rowLayout.setVisibility(View.GONE);
                }
                else {
                    appointmentSelectionDialog.loadingIndicator.setVisibility(View.GONE);
                    appointmentSelectionDialog.rowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Selects the specified appointment and loads the associated display row models */
    public void selectAppointment(Appointment appointment) {
        viewModel.loadAppointment(appointment);
    }

    /** Provides a callback for dialogs that have been dismissed */
    public interface DismissListener {
        /** Called when a dialog has been dismissed */
        void onDismissed(AppointmentSelectionDialog dialog);
    }
}
