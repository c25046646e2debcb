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
 * Shows the patient's health reminders (health maintenance topics that are due). The page is the server's "HealthReminders" web mode, opened in the library's web view with a jump token.
 */
public class HealthAdvisoriesActivity extends JavaScriptWebViewActivity {

    static final String EXTRA_PARAMETERS = "ExtraParameters";

    public static Intent createIntent(Context context) {
        return new Intent(context, HealthAdvisoriesActivity.class);
    }

    /**
     * Opens the page with extra query parameters for the server.
     */
    public static Intent createIntent(Context context, ArrayList<Parameter> parameters) {
        Intent intent = createIntent(context);
        intent.putParcelableArrayListExtra(EXTRA_PARAMETERS, parameters);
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
        List<Parameter> params = data == null ? null : data.<Parameter>getParcelableArrayListExtra(EXTRA_PARAMETERS);
        loadUrlWithParams("HealthReminders", params, true);
    }
}
