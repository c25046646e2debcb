package epic.mychart.android.library.billing;

import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;

/**
 * The patient's cost estimates, the portal's page in the library's web view (with a jump token).
 */
public class WebPatientEstimatesActivity extends JavaScriptWebViewActivity {

    @Override
    protected void updateTitle() {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        menuType = 1;
        title = getString(R.string.wp_bil_estimates_title_emsg);
        loadingContainer = findViewById(R.id.Loading_Container);
        loadUrlWithParams("estimates", null, true);
    }
}
