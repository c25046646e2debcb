package epic.mychart.android.library.prelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * Lets the user choose the organization to log in to: it opens the organization list and hands
 * the chosen organization back to the caller (under {@link #EXTRA_ADD_ORG_ID}).
 */
public class PreferredProvidersActivity extends Activity {

    public static final String EXTRA_ADD_ORG_ID = "epic.mychart.android.library.prelogin.PreferredProvidersActivity.Extra_addorgid";
    private static final int REQUEST_CHOOSE = 1;

    /**
     * @return true when the app is branded for one organization and has no organization to choose
     */
    public static boolean shouldHide() {
        return MyChartManager.isBrandedApp() && WebServer.getCustomServerType() != WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, WebServerListActivity.class), REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
