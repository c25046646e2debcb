package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

/**
 * The questionnaires the patient is asked to fill in before an appointment. The page of the portal's web server opened in the library's web view with a jump token.
 */
public class WebAppointmentQuestionnairesActivity extends JavaScriptWebViewActivity
{
    private static final String EXTRA_PARAMETERS = "extraParameters";
    private static final String EXTRA_ORG = "epic.mychart.android.library.appointments.WebAppointmentQuestionnairesActivity#org";
    private static final String EXTRA_CONTEXT_INDEX = "epic.mychart.android.library.appointments.WebAppointmentQuestionnairesActivity#contextindex";

    /**
     * @param csn     the appointment's contact serial number
     * @param orgInfo the organization of the appointment (an external one opens its own server)
     */
    public static Intent createIntent(Context context, String csn, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebAppointmentQuestionnairesActivity.class);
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
        title = getString(R.string.wp_appointments_questionnaires_title);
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
            loadUrlWithFlags("appointmentquestionnaires", parameters, true, contextIndex);
        }
        else
        {
            loadUrlWithParams("appointmentquestionnaires", parameters, true);
        }
    }
}
