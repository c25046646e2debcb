/*
 * Shows visit summaries, visit notes and DXR visit details in a web view. The static factories put
 * the csn or reference id and the organization into extras and store the page kind as the intent
 * type. readIntentExtras reads these back, builds a Parameter list and calls loadWebPageWithSso,
 * or loadUrlWithParams for DXR visits, with the type as the page name. An optional submode is
 * passed through as a parameter.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAvsWebViewActivity extends JavaScriptWebViewActivity {

    /**
     * The three summary types are sent unchanged as the page name; createAvsIntent chooses among
     * them.
     */
    private static final String AVS = "avsvisitsummary";
    private static final String AVS_PAT_EXP_PREVISIT = "avsvisitdetails";
    private static final String AVS_ADMISSION = "admissionsavs";
    private static final String APPT_DETAIL_SUB_MODE = "submode";

    /**
     * The reference id is sent as refID, and the organization's id as dxoID.
     */
    public static Intent createDxrIntent(Context context, String refId, OrganizationInfo organizationInfo){
        Intent intent = new Intent(context, AppointmentAvsWebViewActivity.class);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentREF", refId);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentORG", organizationInfo);
        intent.setType("dxrvisits");
        return intent;
    }

    /**
     * Admissions use the "admissionsnotes" page, all other visits "notes".
     */
    public static Intent createNotesIntent(Context context, String csn, OrganizationInfo organizationInfo, boolean isAdmission){
        Intent intent = new Intent(context, AppointmentAvsWebViewActivity.class);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentCSN", csn);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentORG", organizationInfo);
        if (isAdmission) {
            intent.setType("admissionsnotes");
        } else {
            intent.setType("notes");
        }
        return intent;
    }

    /**
     * The boolean is stored under the HIDETABS key; when true, readIntentExtras adds hidetabs=1 to
     * the request.
     */
    public static Intent createNotesIntentWithTabs(Context context, String csn, OrganizationInfo organizationInfo, boolean isMDQuicklinksAvail, boolean isAdmission){
        Intent intent = createNotesIntent(context, csn, organizationInfo, isAdmission);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentHIDETABS", isMDQuicklinksAvail);
        return intent;
    }

    /**
     * Admission takes precedence over clinical availability. For example, isAdmission false with
     * isClinicalInfoAvailable false gives "avsvisitdetails". A blank submode is not stored.
     */
    public static Intent createAvsIntent(Context context, String csn, OrganizationInfo organizationInfo, boolean isAdmission, boolean isClinicalInfoAvailable, String submode){
        Intent intent = new Intent(context, AppointmentAvsWebViewActivity.class);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentCSN", csn);
        intent.putExtra("epic.mychart.android.library.appointmentAVS$AppointmentORG", organizationInfo);

        if (isAdmission) {
            intent.setType(AVS_ADMISSION);
        } else {
            intent.setType(isClinicalInfoAvailable ? AVS : AVS_PAT_EXP_PREVISIT);
        }
        if (!StringUtils.isBlankText(submode)) {
            intent.putExtra("AppointmentAvsWebViewActivity.submode", submode);
        }
        return intent;
    }

    /**
     * Uses the title field that readIntentExtras assigns.
     */
    @Override
    protected void initViews() {
        //Set the title
        setTitle(title);
    }

    /**
     * Throws when there are no extras at all. A blank intent type returns without loading, and an
     * unrecognized type falls through every branch and loads nothing.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        //Read extras and load the page for the requested type
        //(notes, visit summary, visit details)
        menuType = 1;
        title = getResources().getString(R.string.wp_after_visit_summary);
        loadingContainer = findViewById(R.id.Loading_Container);

        Bundle extras = getIntent().getExtras();

        if(extras == null) {
            throw new RuntimeException("AppointmentAvsWebViewActivity onIntentReceive did not receive any extras. This activity needs information to be passed in via intent extras - such as csn and org info.");
        }

        String csn = extras.getString("epic.mychart.android.library.appointmentAVS$AppointmentCSN");
        orgInfo = extras.getParcelable("epic.mychart.android.library.appointmentAVS$AppointmentORG");
        List<Parameter> params = new ArrayList<>();
        boolean hideTabs = extras.getBoolean("epic.mychart.android.library.appointmentAVS$AppointmentHIDETABS", false);
        String type = intent.getType();
        if(StringUtils.isBlankText(type)) {
            return;
        }

        // Submode is added first, so it comes before csn in the parameter list.
        String submode = extras.getString("AppointmentAvsWebViewActivity.submode", null);
        if (!StringUtils.isBlankText(submode)) {
            params.add(new Parameter(APPT_DETAIL_SUB_MODE, submode));
        }

        if(type.equals(AVS)||type.equals(AVS_PAT_EXP_PREVISIT)||type.equals(AVS_ADMISSION)){ //AVS
            params.add(new Parameter("csn", csn));
            // Summary and notes pages load with SSO, passing the organization's external flag and
            // id.
            loadWebPageWithSso(type, params, true, orgInfo.isExternal(), orgInfo.getOrganizationId());
        }else if(type.equals("dxrvisits")){ //DXR VISIT SUMMARY
            // The DXR page uses a different title and loads without the SSO flags.
            title = getResources().getString(R.string.wp_visit_details);
            String refId = extras.getString("epic.mychart.android.library.appointmentAVS$AppointmentREF");
            params.add(new Parameter("dxoID", orgInfo.getOrganizationId()));
            params.add(new Parameter("refID", refId));
            loadUrlWithParams("dxrvisits", params, true);
        }else if(type.equals("notes") || type.equals("admissionsnotes")){ //NOTES
            params.add(new Parameter("csn", csn));
            if (hideTabs) {
                params.add(new Parameter("hidetabs", "1"));
            }
            loadWebPageWithSso(type, params, true, orgInfo.isExternal(), orgInfo.getOrganizationId());
        }

    }
}
