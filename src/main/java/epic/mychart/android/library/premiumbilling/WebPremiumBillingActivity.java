/*
 * Opens the premium billing feature in a JavaScript web view. newIntent builds a launch Intent
 * only when the alert's patient holds one of the feature's security flags and the server supports
 * the feature. readIntentExtras sets the title and menu type, then starts loading the
 * "PremiumBilling" page with the parcelable "parameters" extra when there is one. Each time a page
 * finishes loading, the current patient's alerts are refreshed before the base class handles the
 * load.
 */
package epic.mychart.android.library.premiumbilling;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.alerts.models.AlertModel;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.Session;

public class WebPremiumBillingActivity extends JavaScriptWebViewActivity
{
    public static Intent newIntent(final Context context, final AlertModel alert)
    {
        int currentPatientIndex = alert.getPatientIndex();
        String[] flags = BaseFeatureType.PREMIUM_BILLING.getSecurityPointStrings().toArray(new String[0]);
        // Returns null instead of an Intent when either check fails, so callers must handle a null
        // result.
        return Session.hasAnyFlagForPatientAt(flags, currentPatientIndex) && BaseFeatureType.PREMIUM_BILLING.isServerSupported() ? new Intent(context, WebPremiumBillingActivity.class) : null;
    }

    @Override
    protected void initializeViews()
    {
        // Shows the title field that readIntentExtras assigns from the feature's name.
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent)
    {
        menuType = 1;
        title = BaseFeatureType.PREMIUM_BILLING.getName(this);
        loadingContainer = findViewById(R.id.Loading_Container);

        if (intent.hasExtra("parameters"))
        {
            loadUrlWithParams("PremiumBilling", intent.getParcelableArrayListExtra("parameters"), true);
        }
        else
        {
            loadUrlWithParams("PremiumBilling", null, true);
        }
    }

    @Override
    protected void onPageLoaded(WebView view, String url)
    {
        //Force a refresh of the alerts once the page has loaded.
        AlertManager.getInstance().refreshAlerts(this, Session.getCurrentPatientAccess());

        super.onPageLoaded(view, url);
    }
}
