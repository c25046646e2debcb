package epic.mychart.android.library.scheduling;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * The start of scheduling an appointment: the portal's scheduling page in the library's web view
 * (with a jump token). The origin says where the patient goes once an appointment is scheduled.
 */
public class ScheduleStartActivity extends JavaScriptWebViewActivity {

    /**
     * Where scheduling was started from.
     */
    public enum Origin {
        APPOINTMENTS_ACTIVITY,
        MAIN_ACTIVITY,
        LIBRARY
    }

    public static final String ACTION_START = "epic.mychart.android.library.scheduling.library.ACTION_START";
    public static final String EXTRA_ORIGIN = "epic.mychart.android.library.scheduling.library.EXTRA_ORIGIN";
    private static final String EXTRA_CSN = "epic.mychart.android.library.scheduling.library.EXTRA_CSN";

    public static Intent makeIntent(Context context, Origin origin) {
        Intent intent = new Intent(context, ScheduleStartActivity.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_ORIGIN, origin);
        return intent;
    }

    /**
     * Scheduling again after an appointment (its CSN) was scheduled.
     */
    public static Intent createIntent(Context context, String csn, Origin origin) {
        Intent intent = makeIntent(context, origin);
        intent.putExtra(EXTRA_CSN, csn);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        menuType = 1;
        title = getString(R.string.wp_sch_schedule_title_emsg);
        loadingContainer = findViewById(R.id.Loading_Container);
        ArrayList<Parameter> params = new ArrayList<>();
        if (intent != null && intent.getStringExtra(EXTRA_CSN) != null) {
            params.add(new Parameter("csn", intent.getStringExtra(EXTRA_CSN)));
        }
        loadUrlWithParams("scheduling", params, true);
    }
}
