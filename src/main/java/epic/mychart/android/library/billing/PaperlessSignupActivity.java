package epic.mychart.android.library.billing;

import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;

/**
 * The sign-up for paperless billing, the portal's page in the library's web view (with a jump token).
 */
public class PaperlessSignupActivity extends JavaScriptWebViewActivity {

    @Override
    protected void updateTitle() {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        menuType = 1;
        title = getString(R.string.wp_bil_paperless_title_emsg);
        loadingContainer = findViewById(R.id.Loading_Container);
        loadUrlWithParams("paperlessbilling", null, true);
    }
}
