package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.familyaccess.WebFamilyAccessActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.telemedicine.TelemedicineUtil;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity that allows direct launching into a web page URL.
 */
public class CustomWebModeJumpActivity extends JavaScriptWebViewActivity {

    /**
     * The key to the name of the Epic activity to display.
     */
    private static final String EXTRA_EPIC_ACTIVITY = "extraActivity";

    /**
     * The key to the name of the custom web mode to display.
     */
    private static final String EXTRA_MODE = "extraMode";

    /**
     * Name of the mode used to open this activity.
     */
    private String mode;

    /**
     * Returns a new Intent for this class, with the given custom web mode parameters.
     * @param context An Android Context.
     * @param epicActivity The name of the Epic activity to display.
     * @param customModeName The name of the custom web activity to load.
     * @return A new CustomWebModeJumpActivity intent with the correct extras.
     */
    public static Intent newIntent(Context context, String epicActivity, String customModeName) {
        // The two extra keys set here are the ones readIntentExtras reads back when no webmode
        // query parameter is present.
        Intent intent = new Intent(context, CustomWebModeJumpActivity.class);
        intent.putExtra(EXTRA_EPIC_ACTIVITY, epicActivity);
        intent.putExtra(EXTRA_MODE, customModeName);
        return intent;
    }

    /**
     * Places the parameters of this activity into an existing intent.
     * @param intent The intent.
     * @param epicActivity The name of the Epic activity.
     * @param customModeName The name of the custom web activity.
     */
    public static void putExtras(Intent intent, String epicActivity, String customModeName) {
        // Writes the same keys as newIntent, so an intent built either way is read identically.
        intent.putExtra(EXTRA_EPIC_ACTIVITY, epicActivity);
        intent.putExtra(EXTRA_MODE, customModeName);
    }

    /**
     * Open the custom mode page.
     */
    private void openCustomMode(String mode, OrganizationInfo orgInfo, HashMap<String, String> parameters) {

        this.orgInfo = orgInfo;

        // Callers pass null when there were no query parameters or no extraParameters; an empty
        // map still lets mode be added.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        // A blank mode is neither sent nor stored, so this.mode keeps its old value and openPdf
        // and logoutAndFinish take their default paths.
        if (!StringUtils.isBlankText(mode)) {
            // Put after the caller's entries, so it replaces any "mode" already in the map.
            parameters.put("mode", mode);
            this.mode = mode;
            if (mode.equals("symptomchecker")) {
               // Only the symptom checker gets this flag, sent as the string "true" or "false".
               parameters.put("isXorgFeatureAvailable", Boolean.toString(TelemedicineUtil.isXorgFeatureAvailable()));
            }
        }

        // Convert HashMap to List.
        List<Parameter> params = new ArrayList<>();
        // Parameter order follows HashMap iteration order, so it is not fixed.
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> pair : parameters.entrySet()) {
                params.add(new Parameter(pair.getKey(), pair.getValue()));
            }
        }

		// The page of another organization (Happy Together) is asked for with that organization's id.
		if (orgInfo != null && orgInfo.isExternal() && !StringUtils.isBlankText(orgInfo.getOrganizationID())) {
			params.add(new Parameter("h2g_org_id", orgInfo.getOrganizationID()));
		}
		loadUrlWithParams("custommode", params, true /*loadKeyPage*/);
    }

    private boolean handleFamilyAccess(Uri pdf) {
        //open familyAccess if required
        boolean isFamilyAccess = false;
        // Both checks keep toLowerCase from running on a missing value; matching "FamilyAccess" in
        // any case.
        if (pdf.getQueryParameterNames().contains("mode") &&
                pdf.getQueryParameter("mode") != null) {
            String webmode = pdf.getQueryParameter("mode").toLowerCase();
            isFamilyAccess = webmode.equals("familyaccess");
        }

        // A family access link opens WebFamilyAccessActivity instead and reports the link as
        // handled.
        if(isFamilyAccess) {
            startActivity(WebFamilyAccessActivity.makeIntent(CustomWebModeJumpActivity.this));
            return true;
        }
        else {
            return super.openPdf(pdf);
        }
    }

    @Override
    protected void setupTitle() {
        setTitle(title);
    }

    /*************************** JavaScriptWeb View Overrides ***************************/

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        menuType = 1;

        loadingContainer = findViewById(R.id.Loading_Container);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            ArrayList<Parameter> parameters = getIntent().getParcelableArrayListExtra("queryparameters");
            HashMap<String, String> sendParameters = null;
            String webMode = null;
            String orgId = null;
            if (parameters != null) {
                sendParameters = new HashMap<>();
                for (Parameter param : parameters) {
                    // The webmode and h2g_org_id names are matched in any case and consumed here
                    // rather than forwarded. Every other name goes to the page, and for duplicate
                    // names the last value wins.
                    if ("webmode".equalsIgnoreCase(param.getName())) {
                        webMode = param.getValue();
                    } else if (param.getName().equalsIgnoreCase("h2g_org_id")) {
                        orgId = param.getValue();
                    } else {
                        sendParameters.put(param.getName(), param.getValue());
                    }
                }
            }
            // A webmode query parameter takes precedence over the extras, and on this path no
            // title is read. A blank org ID gives a default OrganizationInfo; otherwise the org is
            // external with an empty name.
            if (!StringUtils.isBlankText(webMode)) {
                openCustomMode(webMode, StringUtils.isBlankText(orgId) ? new OrganizationInfo() : new OrganizationInfo(orgId, "", true /* isExternal */), sendParameters);
            } else {
                // Fallback path, reading the extras written by newIntent or putExtras.
                String customMode = bundle.getString(CustomWebModeJumpActivity.EXTRA_MODE);
                this.title = bundle.getString(EXTRA_EPIC_ACTIVITY);
                HashMap<String, String> parametersToAddToLink = (HashMap<String, String>) bundle.getSerializable("extraParameters");

                openCustomMode(customMode, new OrganizationInfo(bundle.getString("extraOrgID"),
                                bundle.getString("extraOrgName"), bundle.getBoolean("extraIsExternal")),
                        parametersToAddToLink);
            }
        }
    }

    @Override
    protected boolean openPdf(Uri pdf) {

        // Only the pregnancyhubenroll mode intercepts these links for family access.
        if("pregnancyhubenroll".equals(mode)){
            return handleFamilyAccess(pdf);
        }
        return super.openPdf(pdf);
    }

    @Override
    protected void logoutAndFinish() {
        // For medslist, the COMMUNITY_MEDREFILL_COMPLETE intent is passed to d.e.a.a.b(this).d
        // before finishing.
        if ("medslist".equals(mode)) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("epic.mychart.android.library.utilities.COMMUNITY_MEDREFILL_COMPLETE"));
        }
        else if ("pregnancyhubenroll".equals(mode)) {
            IHomePageComponentAPI homePageAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            Context context = webView.getContext();
            // The home page is shown only when the component is registered and a context exists;
            // otherwise this step is skipped. super.logoutAndFinish runs in every mode.
            if (context != null && homePageAPI != null) {
                homePageAPI.showHomepage(context);
            }
        }

        super.logoutAndFinish();
    }
}
