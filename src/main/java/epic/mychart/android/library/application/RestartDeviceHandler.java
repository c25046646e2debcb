/*
 * Reacts to device boot broadcasts by telling the appointment arrival monitoring manager that the
 * device has restarted.
 */
package epic.mychart.android.library.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RestartDeviceHandler extends BroadcastReceiver {
    /**
     * Covers both the standard boot-completed action and the quick-boot power-on action.
     */
    private static final List<String> restartActions = new ArrayList<>(Arrays.asList(Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON"));

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or null action matches nothing here, so the receiver ignores it.
        if (intent != null && restartActions.contains(intent.getAction())) {
            new AppointmentArrivalMonitoringManager();
            AppointmentArrivalMonitoringManager.onDeviceRestarted(context);
        }
    }
}
