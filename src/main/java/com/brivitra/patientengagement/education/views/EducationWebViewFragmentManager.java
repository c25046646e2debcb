/*
 * Handles education pages shown in a web view fragment. Links followed on ordinary pages open in a
 * new drill-down fragment, and result links from the wrapper page become local broadcasts of the
 * item's status. The constructor writes its values to the handler's state, and onFragmentCreated
 * copies them into fields, so the fields keep their defaults until that callback runs. A questions
 * result can also open a medadvice link whose subject is built from the education name, or show an
 * alert when that link cannot open. A complete moworkflow closes the page after broadcasting a
 * refresh request.
 */
package com.brivitra.patientengagement.education.views;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EducationWebViewFragmentManager extends MyChartWebViewHandler {

    private static final String KEY_SHOULD_LAUNCH_MED_ADVICE = "EducationWebViewFragmentManager.KEY_SHOULD_LAUNCH_MED_ADVICE";
    private static final String KEY_EDUCATION_NAME = "EducationWebViewFragmentManager.KEY_EDUCATION_NAME";
    private static final String KEY_PATIENT_CONTEXT = "EducationWebViewFragmentManager.KEY_PATIENT_CONTEXT";
    private static final String KEY_TASK_ID = "EducationWebViewFragmentManager.KEY_TASK_ID";
    private static final String KEY_TASK_INSTANT = "EducationWebViewFragmentManager.KEY_TASK_INSTANT";

    /**
     * This is read back from state in onFragmentCreated. When true, a questions result tries to
     * open the medadvice link.
     */
    public boolean shouldLaunchMedAdvice = false;
    private String educationName = null;
    private PatientContext patientContext = null;
    private String taskId = null;
    private String taskInstant = null;

    private static final String ACTION_EDUCATION_STATUS_UPDATED = "EDUCATION_POINT_STATUS_UPDATE";
    private static final String EXTRA_EDUCATION_STATUS = "status";
    /**
     * Receivers get one of these three values. A result other than read, understand or questions
     * sends no status broadcast.
     */
    private static final int READ = 1;
    private static final int UNDERSTOOD = 2;
    private static final int NEEDS_QUESTIONS = 4;

    public EducationWebViewFragmentManager() {

    }

    /**
     * Stores the arguments in getState() instead of the fields. Nothing here reaches the other
     * methods until onFragmentCreated copies it back.
     */
    public EducationWebViewFragmentManager(boolean shouldLaunchMedAdvice, String educationName, PatientContext patientContext, String taskId, String taskInstant) {
        getState().putBoolean(KEY_SHOULD_LAUNCH_MED_ADVICE, shouldLaunchMedAdvice);
        getState().putString(KEY_EDUCATION_NAME, educationName);
        getState().putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        getState().putString(KEY_TASK_ID, taskId);
        getState().putString(KEY_TASK_INSTANT, taskInstant);
    }

    /**
     * Returns false without side effects when no link component is registered or the patient
     * context has no proxy patient. Otherwise it builds a medadvice link whose subject is a string
     * resource formatted with educationName, and opens it as that patient.
     */
    private boolean launchMedAdvice(MyChartWebViewFragment fragment) {
        LinkComponentAPI linkApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        Patient user = patientContext.getProxy();

        if (linkApi != null && user != null) {
            String subjectLine = fragment.getString(R.string.wp_todo_education_question_subject, educationName);
            HashMap<String, String> params = new HashMap<>();
            params.put("subject", subjectLine);
            params.put("fromActivity", "4");

            String linkUrl = linkApi.buildLinkUrl("medadvice", params);
            linkApi.openLink(fragment.getContext(), user, linkUrl, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Helper method to attach education specific Extras to the intent
     */
    private LocalBroadcastManager attachTaskExtras(MyChartWebViewFragment fragment, Intent intent) {
        LocalBroadcastManager btm = null;
        // Returns null and leaves the intent without task extras unless the fragment has a context
        // and web args with a parameter list.
        if (fragment.getContext() != null && fragment.getWebArgs() != null && fragment.getWebArgs().getParameters() != null) {
            btm = LocalBroadcastManager.getInstance(fragment.getContext());
            String iedID = null;
            // Takes the value of the first parameter named iedID. If none matches, the iedID extra
            // is still added with a null value.
            for (Parameter para : fragment.getWebArgs().getParameters()) {
                if ("iedID".equals(para.getName())) {
                    iedID = para.getValue();
                    break;
                }
            }

            intent.putExtra("taskID", taskId);
            intent.putExtra("taskInstant", taskInstant);
            intent.putExtra("iedID", iedID);
        }
        return btm;
    }

    /**
     * Helper to get the navigation host, will return null if it is not contained in either a parent fragment or activity
     */
    private NavigationController getHost(MyChartWebViewFragment fragment) {
        NavigationController host = null;
        // A parent fragment that is a NavigationController takes precedence over the activity.
        if (fragment.getParentFragment() instanceof NavigationController) {
            host = (NavigationController) fragment.getParentFragment();
        } else if (fragment.getActivity() instanceof NavigationController) {
            host = (NavigationController) fragment.getActivity();
        }
        return host;
    }

    /**
     * Helper method to actually send education Intent
     */
    private void sendStatusIntent(LocalBroadcastManager LBM, Intent intent) {
        // A null manager means attachTaskExtras found no context or parameters, so the broadcast
        // is skipped.
        if (LBM != null) {
            LBM.sendBroadcast(intent);
        }
    }

    @Override
    public void onFragmentCreated(MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);
        // Each key is checked before it is read, so a handler built with the empty constructor
        // keeps its field defaults. String and patient values stored as null are also skipped.
        if (getState().containsKey(KEY_SHOULD_LAUNCH_MED_ADVICE)) {
            shouldLaunchMedAdvice = getState().getBoolean(KEY_SHOULD_LAUNCH_MED_ADVICE);
        }
        if (getState().containsKey(KEY_EDUCATION_NAME) && getState().getString(KEY_EDUCATION_NAME) != null) {
            educationName = getState().getString(KEY_EDUCATION_NAME);
        }
        if (getState().containsKey(KEY_PATIENT_CONTEXT) && getState().getParcelable(KEY_PATIENT_CONTEXT) != null) {
            patientContext = getState().getParcelable(KEY_PATIENT_CONTEXT);
        }
        if (getState().containsKey(KEY_TASK_ID) && getState().getString(KEY_TASK_ID) != null) {
            taskId = getState().getString(KEY_TASK_ID);
        }
        if (getState().containsKey(KEY_TASK_INSTANT) && getState().getString(KEY_TASK_INSTANT) != null) {
            taskInstant = getState().getString(KEY_TASK_INSTANT);
        }
    }

    @Override
    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
        fragment.evaluateJavascript("$$WP.Education.Utilities.PauseMedia()", null);
    }

    @Override
    public boolean shouldOverrideUrl(final MyChartWebViewFragment fragment, Uri overrideUri, boolean wrapperPage) {
        // The intent is built for every URL, but only the wrapper-page results below broadcast it.
        // attachTaskExtras also decides whether a broadcast manager is available.
        Intent mStatusUpdatedIntent = new Intent(ACTION_EDUCATION_STATUS_UPDATED);
        final LocalBroadcastManager LBM = attachTaskExtras(fragment, mStatusUpdatedIntent);
        NavigationController navController = getHost(fragment);

        // Links followed on a non-wrapper page are never loaded in place. They open in a new
        // fragment with a close button and the current fragment's title, and true is returned even
        // when no navigation host exists to show it.
        if (!wrapperPage) {
            DirectUrlArgs directUrlArgs = null;
            // Without headers, directUrlArgs stays null, so the new fragment gets no URL
            // arguments.
            if (fragment.getHeaders() != null) {
                ArrayList headers = new ArrayList<>(fragment.getHeaders());
                directUrlArgs = new DirectUrlArgs(overrideUri.toString(), headers);
            }

            MyChartWebViewFragment webFragment = MyChartWebViewFragment.
                    createForDirectUrlWithOptions(
                            directUrlArgs, null,
                            fragment.getArguments() != null ?
                                    fragment.getArguments().getString("MyChartWebViewFragment.KEY_TITLE") : null,
                            MyChartWebViewFragment.ButtonStyle.CLOSE);

            if (navController != null) {
                navController.navigateToFragment(webFragment, NavigationType.DRILLDOWN);
            }
            return true;
        }

        // Wrapper-page URLs carry the chosen status in the result query parameter. A blank or
        // missing value returns false, so the URL is not overridden.
        String result = overrideUri.getQueryParameter("result");
        if (StringUtils.isBlankText(result)) {
            return false;
        }

        // report the status chosen on the wrapper page
        boolean launchSuccessful = false;
        // Matching ignores case, so result=Questions or QUESTIONS also counts.
        if (result.equalsIgnoreCase("questions")) {
            mStatusUpdatedIntent.putExtra(EXTRA_EDUCATION_STATUS, NEEDS_QUESTIONS);
            sendStatusIntent(LBM, mStatusUpdatedIntent);

            // The status is broadcast before the link is tried, so receivers see needs-questions
            // even if no link opens.
            if (shouldLaunchMedAdvice) {
                launchSuccessful = launchMedAdvice(fragment);
            }


            // The alert needs both a context and a navigation host. Without either, a failed
            // launch shows nothing.
            if (shouldLaunchMedAdvice && !launchSuccessful) {
                // med advice could not be launched, so show an alert instead
                if (fragment.getContext() != null && navController != null) {
                    DialogUtil.AlertDialogFragment frag = DialogUtil.newAlertDialogForOrganization(fragment.getContext(), patientContext,
                            fragment.getString(R.string.wp_education_web_questions_title),
                            fragment.getString(R.string.wp_education_web_questions_message),
                            true);
                    frag.setOkButton(fragment.getContext(), null);
                    navController.navigateToFragment(frag, NavigationType.ALERT);
                }
            }
        } else if (result.equalsIgnoreCase("understand")) {
            mStatusUpdatedIntent.putExtra(EXTRA_EDUCATION_STATUS, UNDERSTOOD);
            sendStatusIntent(LBM, mStatusUpdatedIntent);
        } else if (result.equalsIgnoreCase("read")) {
            mStatusUpdatedIntent.putExtra(EXTRA_EDUCATION_STATUS, READ);
            sendStatusIntent(LBM, mStatusUpdatedIntent);
        }

        // Example: result=read&moworkflow=complete broadcasts READ, then sends a refresh intent,
        // closes the fragment and returns true. A blank moworkflow returns true after the status
        // step, and any other value returns false.
        String mowWorkflow = overrideUri.getQueryParameter("moworkflow");
        if (StringUtils.isBlankText(mowWorkflow)) {
            return true;
        } else if (mowWorkflow.equalsIgnoreCase("complete") || mowWorkflow.equalsIgnoreCase("completeandclose")) {
            // broadcast a refresh request for the related web content
            Intent refreshIntent = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");

            // A second attachTaskExtras call gives the refresh intent its own taskID, taskInstant
            // and iedID extras.
            LocalBroadcastManager LBMRefresh = attachTaskExtras(fragment, refreshIntent);
            sendStatusIntent(LBMRefresh, refreshIntent);

            // close the wrapper page once the workflow is complete
            closeFragment(fragment);
            return true;
        }

        // This is reached for an unrecognised moworkflow value, even after a status broadcast
        // above, and leaves the URL not overridden.
        return false;
    }
}
