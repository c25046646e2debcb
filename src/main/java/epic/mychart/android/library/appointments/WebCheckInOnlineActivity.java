package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

/**
 * eCheck-In of an appointment: the patient confirms details, answers questionnaires and pays the copay before the visit. The page of the portal's web server opened in the library's web view with a jump token.
 */
public class WebCheckInOnlineActivity extends JavaScriptWebViewActivity
{
    private static final String EXTRA_PARAMETERS = "extraParameters";
    private static final String EXTRA_ORG = "epic.mychart.android.library.appointments.WebCheckInOnlineActivity#org";
    private static final String EXTRA_CONTEXT_INDEX = "epic.mychart.android.library.appointments.WebCheckInOnlineActivity#contextindex";

    /**
     * @param csn     the appointment's contact serial number
     * @param orgInfo the organization of the appointment (an external one opens its own server)
     */
    public static Intent createIntent(Context context, String csn, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebCheckInOnlineActivity.class);
        ArrayList<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("csn", csn));
        intent.putParcelableArrayListExtra(EXTRA_PARAMETERS, parameters);
        intent.putExtra(EXTRA_ORG, orgInfo);
        return intent;
    }

    /**
     * eCheck-In of an appointment.
     *
     * @param isAdmission  whether the appointment is an admission (null: no)
     * @param isPostCheckIn whether the steps after check-in are wanted (null: no)
     * @param isEVisit     whether the appointment is an E-Visit (null: no)
     */
    public static Intent createIntent(Context context, String csn, OrganizationInfo orgInfo, Boolean isAdmission, Boolean isPostCheckIn,
                                      Boolean isEVisit)
    {
        Intent intent = createIntent(context, csn, orgInfo == null ? new OrganizationInfo(false) : orgInfo);
        ArrayList<Parameter> parameters = intent.getParcelableArrayListExtra(EXTRA_PARAMETERS);
        if (Boolean.TRUE.equals(isAdmission))
        {
            parameters.add(new Parameter("isadmission", "1"));
        }
        if (Boolean.TRUE.equals(isPostCheckIn))
        {
            parameters.add(new Parameter("postcheckin", "1"));
        }
        if (Boolean.TRUE.equals(isEVisit))
        {
            parameters.add(new Parameter("isevisit", "1"));
        }
        intent.putParcelableArrayListExtra(EXTRA_PARAMETERS, parameters);
        return intent;
    }

    /**
     * The same as {@link #createIntent(Context, String, OrganizationInfo, Boolean, Boolean, Boolean)}.
     */
    public static Intent makeIntent(Context context, String csn, OrganizationInfo orgInfo, boolean isAdmission, boolean isPostCheckIn,
                                    boolean isEVisit)
    {
        return createIntent(context, csn, orgInfo, isAdmission, isPostCheckIn, isEVisit);
    }

    /**
     * eCheck-In of an appointment that arrival monitoring found, for the patient at that index.
     */
    public static Intent makeIntent(Context context, MonitoredForArrivalAppointment appointment, int patientIndex)
    {
        Intent intent = createIntent(context, appointment.getCsn(), new OrganizationInfo(false), false, false, false);
        intent.putExtra(EXTRA_CONTEXT_INDEX, patientIndex);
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
        title = getString(R.string.wp_appointments_echeckin_title);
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
            loadUrlWithFlags("echeckin", parameters, true, contextIndex);
        }
        else
        {
            loadUrlWithParams("echeckin", parameters, true);
        }
    }
}
