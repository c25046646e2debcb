/*
 * Builds a one-TextView screen in code, with no layout file, that shows the stored monitored
 * appointment as its JSON text or a fixed message.
 */
package epic.mychart.android.library.location.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;

/**
 * A screen for testers that shows the appointment the device watches for arrival.
 */
public class AppointmentMonitoringDebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16 dp to pixels: at a display density of 2.0 the padding is 32 px, rounded to
        // the nearest pixel.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        MonitoredForArrivalAppointment appointment = AppointmentArrivalMonitoringManager.getMonitoredAppointment(this);
        // getMonitoredAppointment gives null both when nothing is stored and when the stored CSN
        // is empty, so both cases show the message.
        text.setText(appointment == null ? "No appointment is monitored for arrival." : appointment.toString());
        setContentView(text);
    }
}
