package epic.mychart.android.library.healthadvisories;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the patient mark a health reminder complete, as another app (a reference from the
 * server) asks: the server's "HealthReminderMarkComplete" web mode with the caller's server
 * name, device token, enabled apps and session passed on as parameters.
 */
public class HealthAdvisoryMarkCompleteActivity extends JavaScriptWebViewActivity {

    static final String EXTRA_SERVER_NAME = "HealthAdvisoryMarkCompleteActivity#serverName";
    static final String EXTRA_DEVICE_TOKEN = "HealthAdvisoryMarkCompleteActivity#deviceToken";
    static final String EXTRA_ENABLED_APPS = "HealthAdvisoryMarkCompleteActivity#enabledApps";
    static final String EXTRA_SESSION = "HealthAdvisoryMarkCompleteActivity#session";

    public static Intent createIntent(Context context, String serverName, String deviceToken, String enabledApps, String session) {
        Intent intent = new Intent(context, HealthAdvisoryMarkCompleteActivity.class);
        intent.putExtra(EXTRA_SERVER_NAME, serverName);
        intent.putExtra(EXTRA_DEVICE_TOKEN, deviceToken);
        intent.putExtra(EXTRA_ENABLED_APPS, enabledApps);
        intent.putExtra(EXTRA_SESSION, session);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(this.title);
    }

    /**
     * The page is opened once its jump token arrives; until then only the title is shown.
     */
    @Override
    protected void initializeViews() {
        setTitle(this.title);
    }

    @Override
    protected void readIntentExtras(Intent data) {
        menuType = 1;
        loadingContainer = findViewById(R.id.Loading_Container);
        title = BaseFeatureType.HEALTH_REMINDERS_LIST.getName(this);
        List<Parameter> params = new ArrayList<>();
        if (data != null) {
            addParameter(params, "serverName", data.getStringExtra(EXTRA_SERVER_NAME));
            addParameter(params, "deviceToken", data.getStringExtra(EXTRA_DEVICE_TOKEN));
            addParameter(params, "enabledApps", data.getStringExtra(EXTRA_ENABLED_APPS));
            addParameter(params, "session", data.getStringExtra(EXTRA_SESSION));
        }
        loadUrlWithParams("HealthReminderMarkComplete", params, true);
    }

    private static void addParameter(List<Parameter> params, String name, String value) {
        if (value != null) {
            params.add(new Parameter(name, value));
        }
    }
}
