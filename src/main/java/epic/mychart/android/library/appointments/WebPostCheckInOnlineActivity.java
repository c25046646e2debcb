package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

/**
 * The after-check-in steps of an appointment (forms the clinic asks for once the patient is checked in). The page of the portal's web server opened in the library's web view with a jump token.
 */
public class WebPostCheckInOnlineActivity extends JavaScriptWebViewActivity
{
    private static final String EXTRA_PARAMETERS = "extraParameters";
    private static final String EXTRA_ORG = "epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#org";
    private static final String EXTRA_CONTEXT_INDEX = "epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#contextindex";

    /**
     * @param csn     the appointment's contact serial number
     * @param orgInfo the organization of the appointment (an external one opens its own server)
     */
    public static Intent createIntent(Context context, String csn, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebPostCheckInOnlineActivity.class);
        ArrayList<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("csn", csn));
        intent.putParcelableArrayListExtra(EXTRA_PARAMETERS, parameters);
        intent.putExtra(EXTRA_ORG, orgInfo);
        return intent;
    }

    @Override
    protected void updateTitle()
    {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent)
    {
        menuType = 1;
        title = getString(R.string.wp_appointments_post_checkin_title);
        loadingContainer = findViewById(R.id.Loading_Container);
        OrganizationInfo extraOrg = intent.getParcelableExtra(EXTRA_ORG);
        if (extraOrg != null)
        {
            orgInfo = extraOrg;
        }
        ArrayList<Parameter> parameters = intent.getParcelableArrayListExtra(EXTRA_PARAMETERS);
        if (parameters == null)
        {
            parameters = new ArrayList<>();
        }
        parameters.add(new Parameter("supportsmobilebannerlinks", "1"));
        int contextIndex = intent.getIntExtra(EXTRA_CONTEXT_INDEX, -1);
        if (contextIndex >= 0)
        {
            loadUrlWithFlags("postcheckin", parameters, true, contextIndex);
        }
        else
        {
            loadUrlWithParams("postcheckin", parameters, true);
        }
    }
}
