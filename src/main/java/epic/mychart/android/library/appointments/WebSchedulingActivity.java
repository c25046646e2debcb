/*
 * Hosts a web-based appointment scheduling workflow inside a JavaScript-enabled WebView. The
 * static factory methods build intents that carry a scheduling mode as an int under MODE_KEY,
 * optional organization info under ORG_KEY, and a list of Parameter objects under
 * "extraParameters". readIntentExtras turns these into a WebSchedulingType, a title, organization
 * info and a merged parameter list, then loads the page with SSO. handleMoWorkflow watches loaded
 * URLs for completion signals, refreshes app state, shows toasts, opens appointment screens and
 * then calls logoutAndFinish. Back presses either finish at once or hand off to a JavaScript check
 * of the calendar through the bridge.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.campaigns.CampaignCard;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.UriUtil;
import epic.mychart.android.library.webapp.Parameter;
import epic.mychart.android.library.webapp.WebViewJsBridge;

import java.util.ArrayList;
import java.util.List;

public class WebSchedulingActivity extends JavaScriptWebViewActivity
{

    /**
     * Intent to start the web scheduling flow for a procedure.
     */
    public static Intent newProcedureIntent(Context context, String rfvId, String workflow, boolean dontEncryptTopic)
    {
        // No MODE_KEY extra is set here, so readIntentExtras reads getInt's default of 0, which
        // valueOf maps to Scheduling, and no ORG_KEY, so the empty OrganizationInfo fallback is
        // used.
        Intent webScheduleIntent = new Intent(context, WebSchedulingActivity.class);

        ArrayList<Parameter> params = new ArrayList<>();

        Parameter rfvIdParam = new Parameter("rfvId", rfvId);
        params.add(rfvIdParam);

        // The workflow parameter is always the literal "procedure"; the caller's workflow argument
        // travels as "topic" instead.
        Parameter workflowParm = new Parameter("workflow", "procedure");
        params.add(workflowParm);

        Parameter procedureIdParm = new Parameter("topic", workflow);
        params.add(procedureIdParm);

        // true is sent as "1" and false as an empty value, so the parameter is present either way.
        Parameter dontEncryptTopicParam = new Parameter("dontEncryptTopic", dontEncryptTopic ? "1" : "");
        params.add(dontEncryptTopicParam);

        // These are added after any "queryparameters" extras in readIntentExtras, and only when no
        // parameter of the same name is already there.
        webScheduleIntent.putParcelableArrayListExtra("extraParameters", params);
        return webScheduleIntent;
    }

    /**
     * Adds the SupportsMobileBannerLinks and SkipMobileLogout parameters to the given list,
     * creating the list if it is null.
     */
    private List<Parameter> addMobileParameters(List<Parameter> parameters)
    {
        // Callers may pass null and still get a usable list back, which is also the list that is
        // returned.
        if (parameters == null)
            parameters = new ArrayList<>();
        // These two are appended without the name check used for extraParameters, so a
        // caller-supplied parameter with the same name would appear twice.
        parameters.add(new Parameter("supportsmobilebannerlinks", "1"));
        parameters.add(new Parameter("skipmobilelogout", "1"));
        return parameters;
    }

    /**
     * Maps the int codes stored under MODE_KEY to the mode string sent to the web page; the code,
     * not the ordinal, is what travels in the intent.
     */
    public enum WebSchedulingType
    {
        Unknown(-1),
        Scheduling(0),
        Reschedule(1),
        CareTeamDirectScheduling(2),
        CareTeamApptRequest(3),
        MessageScheduling(4),
        OnDemandTelehealth(5),
        CampaignsScheduling(6),
        TicketScheduling(7);

        private int _value;

        WebSchedulingType(int val)
        {
            _value = val;
        }

        /**
         * Goes through valueOf(_value), which finds this same constant because every code is
         * distinct. Several constants share a mode: OnDemandTelehealth and CampaignsScheduling
         * both send "Scheduling", while MessageScheduling sends "MessageAppointmentMake" and
         * Unknown yields null.
         */
        public String getMode()
        {
            switch (WebSchedulingType.valueOf(_value))
            {
                default:
                case Unknown:
                    return null;
                case Scheduling:
                    return "Scheduling";
                case Reschedule:
                    return "Reschedule";
                case CareTeamApptRequest:
                    return "CareTeamApptRequest";
                case CareTeamDirectScheduling:
                    return "CareTeamDirectScheduling";
                case MessageScheduling:
                    return "MessageAppointmentMake";
                case OnDemandTelehealth:
                case CampaignsScheduling:
                    return "Scheduling";
                case TicketScheduling:
                    return "Ticket";
            }
        }

        public int getValue()
        {
            return _value;
        }

        /**
         * Linear search over all constants; an int with no match, such as 9, returns Unknown
         * rather than throwing, which readIntentExtras treats as a server error.
         */
        public static WebSchedulingType valueOf(int value)
        {
            for (WebSchedulingType type : WebSchedulingType.values())
            {
                if (type.getValue() == value)
                {
                    return type;
                }
            }
            return Unknown;
        }
    }

    // Flag to indicate if the completion message has been handled
    private boolean completionHandled = false;
    /**
     * Set by readIntentExtras and later read by handleMoWorkflow to tell the reschedule flow apart
     * from all others.
     */
    private WebSchedulingType _schedulingType;


    /**
     * Both keys are written by the factory methods and read back in readIntentExtras, so any
     * change must stay in step in both places.
     */
    private static final String MODE_KEY = "epic.mychart.android.library.appointments.WebSchedulingActivity#extramode";
    private static final String ORG_KEY = "epic.mychart.android.library.appointments.WebSchedulingActivity#extraorgkey";

    /**
     * Base intent to start the web scheduling flow.
     */
    public static Intent createIntent(Context context)
    {
        // Passes no ticket, message or task, so no extraParameters list is attached and the mode
        // comes from createSchedulingIntent's message-id check.
        return createSchedulingIntent(context, null, null, null, new OrganizationInfo(false));
    }

    /**
     * Intent to start the web scheduling flow direct scheduling from Care Teams section.
     */
    public static Intent createCareTeamIntent(Context context, OrganizationComponentAPI.OrganizationSource orgSrc)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);

        // A selected source leads to direct scheduling; any other source falls back to the
        // appointment-request mode.
        if (orgSrc.isSelected())
        {
            intent.putExtra(MODE_KEY, WebSchedulingType.CareTeamDirectScheduling.getValue());
        }
        else
        {
            intent.putExtra(MODE_KEY, WebSchedulingType.CareTeamApptRequest.getValue());
        }

        // Organization info is attached only when the session has H2G actions; otherwise
        // readIntentExtras substitutes an empty OrganizationInfo.
        if (Session.hasH2GActions())
        {
            PEOrganizationInfo orgInfo = orgSrc.getOrganizationInfo();
            intent.putExtra(ORG_KEY, new OrganizationInfo(orgInfo));
        }

        // Add the provider id to prov query parameter.
        ArrayList<Parameter> queryParmaeters = new ArrayList<>();
        // The organization source's id is sent as the provider id.
        queryParmaeters.add(new Parameter("prov", orgSrc.getId()));
        intent.putParcelableArrayListExtra("extraParameters", queryParmaeters);

        return intent;
    }

    /**
     * Intent to start the web scheduling flow direct scheduling from Campaigns section.
     * @param context
     * @param campaignCard
     */
    public static Intent createCampaignIntent(Context context, CampaignCard campaignCard) {

        Intent intent = new Intent(context, WebSchedulingActivity.class);
        intent.putExtra(MODE_KEY, WebSchedulingType.CampaignsScheduling.getValue());


        ArrayList<Parameter> queryParmaeters = new ArrayList<>();

        // workflow is added only when non-empty, while the reason-for-visit id is checked with
        // isBlankText and brings rfvStep=hide along with it.
        String workflow = campaignCard.getSchedulingInfo().getWorkflow();
        if(!StringUtil.isNullOrEmpty(workflow))
         {
             queryParmaeters.add(new Parameter("workflow", workflow));
         }

        String selRfvId = campaignCard.getSchedulingInfo().getReasonForVisitId();
        if(!StringUtils.isBlankText(selRfvId))
         {
             queryParmaeters.add(new Parameter("selRfvId", selRfvId));
             queryParmaeters.add(new Parameter("rfvStep", "hide"));
         }

        // campaignID is always added, and no ORG_KEY is set, so the default organization info
        // applies.
        queryParmaeters.add(new Parameter("campaignID", campaignCard.getCampaignId()));

        intent.putParcelableArrayListExtra("extraParameters", queryParmaeters);
        return intent;
    }

    /**
     * Intent to start the web scheduling reschedule flow.
     */
    public static Intent createRescheduleIntent(Context context, String eCsn, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        // The reschedule mode makes handleMoWorkflow return the resulting CSN to the caller
        // instead of opening the appointment details.
        intent.putExtra(MODE_KEY, WebSchedulingType.Reschedule.getValue());
        intent.putExtra(ORG_KEY, orgInfo);

        ArrayList<Parameter> queryParm = new ArrayList<Parameter>();
        queryParm.add(new Parameter("csn", eCsn));
        intent.putParcelableArrayListExtra("extraParameters", queryParm);

        return intent;
    }

    /**
     * Intent to start the web scheduling flow from a message.
     * @param context
     * @param mid The message id.
     * @param task The specific task to perform.
     * @param orgInfo Information on the org that is running the web flow.
     */
    public static Intent createMessageIntent(Context context, String mid, String task, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        // mid and task are added unconditionally, even when empty.
        intent.putExtra(MODE_KEY, WebSchedulingType.MessageScheduling.getValue());
        intent.putExtra(ORG_KEY, orgInfo);

        ArrayList<Parameter> queryParams = new ArrayList<Parameter>();
        queryParams.add(new Parameter("mid", mid));
        queryParams.add(new Parameter("task", task));
        intent.putParcelableArrayListExtra("extraParameters", queryParams);

        return intent;
    }

    /**
     * Intent to start the web scheduling flow.
     */
    public static Intent createSchedulingIntent(Context context, String ticketId, String mid, String task, OrganizationInfo orgInfo)
    {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        // A non-blank message id selects MessageScheduling; anything else, including a null mid,
        // is treated as ticket scheduling.
        if (!StringUtils.isBlankText(mid))
            intent.putExtra(MODE_KEY, WebSchedulingType.MessageScheduling.getValue());
        else
            intent.putExtra(MODE_KEY, WebSchedulingType.TicketScheduling.getValue());

        intent.putExtra(ORG_KEY, orgInfo);
        // Parameters are attached only when a ticket id exists, and task depends on mid. For
        // example, ticketId "T" with a blank mid and task "x" sends only ticketId.
        if(!StringUtil.isNullOrEmpty(ticketId))
        {
            ArrayList<Parameter> queryParms = new ArrayList<Parameter>();
            queryParms.add(new Parameter("ticketId", ticketId));
            if(!StringUtils.isBlankText(mid))
            {
                queryParms.add(new Parameter("mid", mid));
                if(!StringUtils.isBlankText(task))
                    queryParms.add(new Parameter("task", task));
            }
            intent.putParcelableArrayListExtra("extraParameters", queryParms);
        }

        return intent;
    }


    @Override
    protected void updateTitle()
    {
        // title is chosen in readIntentExtras from the scheduling type.
        this.setTitle(title);
    }

    @Override
    protected void checkPopups()
    {
        // check whether the calendar is present on the page
        webBridge.setElementListener(new WebViewJsBridge.WebViewElementListener() {

            @Override
            public void onElementFound()
            {
                // click the last link in the calendar, or close the activity if this is not present.
                runJavascript("javascript:(function(){try{var calendarAnchors = $('#calendar a'); calendarAnchors[calendarAnchors.length-1].click();}catch(err){Android.closeWindow();}})()");
            }

            @Override
            public void onElementMissing()
            {
                // With no calendar on the page, control passes to the inherited previous-step
                // handling.
                checkPreviousStep();
            }
        });

        runJavascript("javascript:(function(){Android.findElement($('#calendar').length);})()");
    }

    @Override
    protected void readIntentExtras(Intent intent)
    {
        menuType = 1;
        loadingContainer = findViewById(R.id.Loading_Container);

        List<Parameter> queryParams = new ArrayList<Parameter>();
        // This default applies only when the intent has no extras at all.
        _schedulingType = WebSchedulingType.Scheduling;
        // check for the query parameter extras
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // getInt returns 0 when MODE_KEY is missing, so a bare intent that carries only
            // parameters resolves to Scheduling.
            _schedulingType = WebSchedulingType.valueOf(getIntent().getExtras().getInt(MODE_KEY));

            orgInfo = extras.getParcelable(ORG_KEY);
            // Falls back to an empty organization so the later isExternal and getOrganizationId
            // calls have an object to work with.
            if (orgInfo == null)
                orgInfo = new OrganizationInfo("", "", false);

            // Returns before the title is set or any page is loaded.
            if (_schedulingType == WebSchedulingType.Unknown)
            {
                showServerError();
                return;
            }
        }

        // Set the activity title
        if (_schedulingType == WebSchedulingType.Reschedule)
            title = getString(R.string.wp_futureappointment_rescheduletitle);
        else if(_schedulingType == WebSchedulingType.OnDemandTelehealth)
            title = BaseFeatureType.QUICKSCHEDULE.getName(this);
        else
            title = BaseFeatureType.WEB_SCHEDULE_APPOINTMENT.getName(this);

        // Caller-provided parameters are taken first, so they win over extraParameters with the
        // same name.
        if (intent.hasExtra("queryparameters"))
        {

            // Query params passed provided by the calling Activity
            List<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            if (params != null && !params.isEmpty())
            {
                for (Parameter param : params)
                {
                    // An h2g_org_id parameter replaces any orgInfo read from ORG_KEY and is not
                    // forwarded as a query parameter.
                    if ("h2g_org_id".equalsIgnoreCase(param.getName()))
                    {
                        // Web scheduling requires org id to be passed as query param.
                        // If we have `h2g_org_id` set as a query param, explicitly set the OrgInfo to avoid no orgId error.
                        orgInfo = new OrganizationInfo(param.getValue(), "", true);
                    }
                    else
                    {
                        // Only these parameters are re-encoded; extraParameters are added with
                        // their values unchanged.
                        param.setParamValue(param.encodeValue());
                        queryParams.add(param);
                    }
                }
            }
        }

        // Names are compared case-sensitively and exactly. For example, a "prov" already taken
        // from queryparameters causes the extra "prov" to be skipped, while "Prov" would still be
        // added.
        if(intent.hasExtra("extraParameters"))
        {

            ArrayList<Parameter> extraParams = intent.getParcelableArrayListExtra("extraParameters");
            // loop through each param and add it only if it does not exist already
            for(Parameter param : extraParams)
            {
                boolean exists = false;
                for(Parameter savedParam : queryParams)
                {
                    if(savedParam.getName().equals(param.getName()))
                        exists = true;
                }
                if(!exists) queryParams.add(param);
            }
        }

            // The mobile parameters are added last, and the SSO load receives the mode string
            // together with the organization's external flag and id.
            queryParams = addMobileParameters(queryParams);
            loadWebPageWithSso(_schedulingType.getMode(), queryParams, true, orgInfo.isExternal(), orgInfo.getOrganizationId());
    }

    @Override
    protected boolean handleUrlOverride(WebView view, String url)
    {
        // Provider-bio links are handled here first; every other URL gets providerbio=true added
        // before the base class sees it.
        if(handleProviderBioUrl(url))
            return true;

        return super.handleUrlOverride(view, UriUtil.setQueryParameter(Uri.parse(url), "providerbio", "true").toString());
    }

    @Override
    protected void handleMoWorkflow(String url)
    {
        // Once logged out, later completion URLs are ignored, so the completion steps below do not
        // run twice.
        if (loggedOut)
        {
            return;
        }

        Uri urlUri = Uri.parse(url);

        String workflowCompleteValue = urlUri.getQueryParameter("workflowcomplete");
        String modeValue = urlUri.getQueryParameter("mode");
        String scheduledValue = urlUri.getQueryParameter("scheduled");
        String visitsListUrl = urlUri.getQueryParameter("visitslist");
        String orgId = urlUri.getQueryParameter("xorgid");

        // Completion means workflowcomplete is exactly "1" or mode is visitdetails in any case;
        // any other URL leaves the activity untouched.
        if ((workflowCompleteValue != null && workflowCompleteValue.equals("1")) || "visitdetails".equalsIgnoreCase(modeValue))
        {
            // Dispose of cached appt in MOE
            AppointmentLocationManager.setUseCachedAppointment(false);

            // Schedule local notifications
            AlertManager.getInstance().scheduleLocalNotifications(this, Session.getCurrentPatientAccess());

            // Send a refresh broadcast
            Intent broadcast = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

            // Reschedules show no toast here. apptcount defaults to 1, and a value of 3 selects
            // the plural form for three appointments.
            if (_schedulingType != WebSchedulingType.Reschedule)
            {
                int apptCount = 1;
                String countValue = urlUri.getQueryParameter("apptcount");
                if (!StringUtils.isBlankText(countValue))
                {
                    apptCount = Integer.valueOf(countValue);
                }

                // Direct bookings always get the scheduled message. Other modes get the request
                // message only when there is no scheduled parameter and the flow is not an
                // on-demand video visit.
                if ("apptmake".equalsIgnoreCase(modeValue))
                {
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast
                            .makeText(this, getResources().getQuantityString(R.plurals.wp_appointment_direct_scheduled_success_message, apptCount), duration);
                    toast.show();
                }
                else
                {
                    if (scheduledValue == null && !"OnDemandTelehealth".equalsIgnoreCase(modeValue) && !url.toLowerCase().contains("ondemandvideovisits"))
                    {
                        // Display success toast
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(this, getResources().getQuantityString(R.plurals.wp_appointment_request_scheduled_success_message, apptCount),
                                duration);
                        toast.show();
                    }
                }
            }

            // eCSN is preferred, and csn is read only when eCSN is absent.
            String eCSN = urlUri.getQueryParameter("eCSN");
            if (eCSN == null) eCSN = urlUri.getQueryParameter("csn");

            // Only handle the completion message once.
            if (!StringUtil.isNullOrEmpty(eCSN) && !completionHandled)
            {
                // The reschedule caller gets the CSN back as the "eCSN" result extra rather than a
                // new screen.
                if (_schedulingType == WebSchedulingType.Reschedule)
                {
                    // we're coming from the reschedule intent
                    Intent result = new Intent();
                    result.putExtra("eCSN", eCSN);
                    setWorkflowResult(true, result);
                }
                else
                {
                    // Start the future appointment intent
                    if (FutureAppointmentFragment.isFeatureAvailable())
                    {
                        // A non-blank xorgid becomes an external organization for the details
                        // screen; otherwise null is passed.
                        OrganizationInfo oi = null;
                        if (!StringUtils.isBlankText(orgId))
                        {
                            oi = new OrganizationInfo();
                            oi.setOrganizationId(orgId);
                            oi.setExternal(true);
                        }

                        Intent futureAppointmentIntent = FutureAppointmentFragment.createFutureAppointmentIntent(this, eCSN, true, oi, null, true);
                        if (futureAppointmentIntent != null) this.startActivity(futureAppointmentIntent);
                    }

                    // For visitdetails this activity finishes after starting the details screen,
                    // and logoutAndFinish still runs below.
                    if ("visitdetails".equalsIgnoreCase(modeValue))
                    {
                        this.finish();
                    }

                    setWorkflowResultCode(true);
                }
                completionHandled = true;
            }
            else
            {

                // Opens the appointment list only when the URL names a visits list and the list
                // intent is available.
                if (!StringUtil.isNullOrEmpty(visitsListUrl))
                {
                    // Start the Appointments list intent
                    Intent appointmentsIntent = AppointmentListFragment.getStartIntent(this);
                    if (appointmentsIntent != null)
                    {
                        this.startActivity(appointmentsIntent);
                    }
                }
                setWorkflowResultCode(true);
            }

            // Runs on every completion URL, whichever branch was taken above.
            logoutAndFinish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Before the workflow starts, back simply finishes the activity. Afterwards, getAndSet
        // lets only a press that finds actionBusy false run checkPopups, so repeated presses do
        // not start overlapping checks.
        if(!workflowStarted)
            finish();
        else if(!actionBusy.getAndSet(true))
        {
            checkPopups();
        }
    }
}
