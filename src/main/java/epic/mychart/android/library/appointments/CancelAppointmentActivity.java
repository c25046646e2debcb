/*
 * Reads the appointment and the request flag from the launching intent, shows a message naming the
 * appointment and sends the cancellation with the typed comments through AppointmentService when
 * the button is tapped. On success the caller gets the CSN back and the screen closes. On failure
 * the button comes back and a dialog is shown. The sending flag and the disabled button together
 * keep only one cancellation in flight.
 */
package epic.mychart.android.library.appointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;

/**
 * Cancels an appointment: shows which appointment, takes the patient's reason and sends the
 * cancellation. The result is RESULT_OK with the cancelled appointment's CSN (extra "csn") once
 * the server cancelled it.
 */
public class CancelAppointmentActivity extends TitledMyChartActivity
{
    /**
     * The extra keys carry the class's full name so they don't clash with other extras in the same
     * intent; createIntent and initState must use the same keys.
     */
    private static final String EXTRA_APPOINTMENT = "epic.mychart.android.library.appointments.CancelAppointmentActivity#appointment";
    private static final String EXTRA_IS_REQUEST = "epic.mychart.android.library.appointments.CancelAppointmentActivity#isrequest";
    /**
     * Public so the caller can read the cancelled appointment's CSN from the result intent.
     */
    public static final String RESULT_CSN = "csn";

    private Appointment appointment;
    private boolean isRequest;
    private EditText commentsField;
    private Button cancelButton;
    /**
     * True from the tap until the service calls back, in either onCancelled or onFailure;
     * cancelAppointment returns early while it is set.
     */
    private boolean sending;

    /**
     * @param isRequest true when the clinic is asked to cancel (a request), false when the
     *                  appointment is cancelled at once
     */
    public static Intent createIntent(Context context, Appointment appointment, boolean isRequest)
    {
        Intent intent = new Intent(context, CancelAppointmentActivity.class);
        // Stored as a Parcelable extra; initState reads it back with getParcelable under the same
        // key.
        intent.putExtra(EXTRA_APPOINTMENT, appointment);
        intent.putExtra(EXTRA_IS_REQUEST, isRequest);
        return intent;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.wp_apt_cancel_appointment;
    }

    @Override
    protected void initState(Bundle bundle)
    {
        // A null bundle leaves appointment null, and initViews then finishes the screen.
        if (bundle != null)
        {
            appointment = bundle.getParcelable(EXTRA_APPOINTMENT);
            // A missing flag counts as false, which selects the wording for an immediate
            // cancellation.
            isRequest = bundle.getBoolean(EXTRA_IS_REQUEST, false);
        }
    }

    @Override
    protected void restoreFromBundle(Bundle b)
    {
        // The saved bundle b is ignored: state always comes again from the launching intent's
        // extras, which is why saveState writes nothing.
        initState(getIntent() == null ? null : getIntent().getExtras());
    }

    @Override
    protected void saveState(Bundle outState)
    {
    }

    @Override
    protected void initViews()
    {
        setTitle(R.string.wp_appointments_cancel_title);
        TextView message = findViewById(R.id.wp_cancel_appointment_message);
        commentsField = findViewById(R.id.wp_cancel_appointment_comments);
        cancelButton = findViewById(R.id.wp_cancel_appointment_button);
        // Without an appointment the screen closes, and the return leaves the message and the
        // click listener unset.
        if (appointment == null)
        {
            finish();
            return;
        }
        String name = appointment.getDisplayName(this);
        // For example, with isRequest true the request wording is filled with the appointment's
        // display name; a null name is passed as an empty string so the text never shows "null".
        message.setText(getString(isRequest ? R.string.wp_appointments_cancel_request_message : R.string.wp_appointments_cancel_message,
                name == null ? "" : name));
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelAppointment();
            }
        });
    }

    @Override
    protected void loadData()
    {
        // Nothing is fetched, because the screen works only from the appointment in the intent, so
        // it is marked loaded at once.
        setDataLoaded(true);
    }

    /**
     * Sends the cancellation once; a second tap while it is on its way does nothing.
     */
    void cancelAppointment()
    {
        if (sending || appointment == null)
        {
            return;
        }
        sending = true;
        // The disabled button stops further taps; the flag also guards direct calls, since the
        // method is package-visible.
        cancelButton.setEnabled(false);
        // The field's current text is sent as the patient's reason; an empty field sends an empty
        // string.
        AppointmentService.cancelAppointment(appointment, commentsField.getText().toString(), new AppointmentService.CancelAppointmentCallback()
        {
            @Override
            public void onCancelled()
            {
                sending = false;
                Intent data = new Intent();
                // The CSN returned comes from the appointment passed in, not from the server's
                // reply.
                data.putExtra(RESULT_CSN, appointment.getCsn());
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(ServiceError error)
            {
                sending = false;
                // The button is re-enabled so the patient can retry. The dialog is skipped if the
                // activity is already finishing, because it would have no window to show in.
                cancelButton.setEnabled(true);
                if (!isFinishing())
                {
                    new AlertDialog.Builder(CancelAppointmentActivity.this)
                            .setTitle(R.string.wp_appointments_cancel_title)
                            .setMessage(R.string.wp_appointments_cancel_failed)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }
}
