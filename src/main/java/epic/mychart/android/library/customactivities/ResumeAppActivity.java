package epic.mychart.android.library.customactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a notification: brings the host app back to the front where the user left it (or
 * starts it), then goes away.
 */
public class ResumeAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launch.setPackage(null);
            startActivity(launch);
        }
        finish();
    }
}
