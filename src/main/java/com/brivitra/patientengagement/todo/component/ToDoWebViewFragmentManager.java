/*
 * Handles navigation inside the to-do web views. Constructors put the patient context and an
 * optional task position into the base handler's state, and onFragmentCreated copies the position
 * into a field. shouldOverrideUrl lets the base handler decide first, then sends medical-advice
 * links to the deep-link component, opens pages outside the host site in a new direct-URL fragment
 * through the nearest NavigationController, and turns a result parameter on host pages into local
 * broadcasts for completed or skipped link tasks plus a refresh.
 */
package com.brivitra.patientengagement.todo.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.models.CareProvider;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ToDoWebViewFragmentManager extends MyChartWebViewHandler {

    /**
     * Keys into the base handler's state bundle; taskPosition is copied from it in
     * onFragmentCreated.
     */
    private static final String KEY_TASK_POSITION = "ToDoWebViewFragmentManager.KEY_TASK_POSITION";
    private static final String ARGS_KEY_PATIENT_CONTEXT = "ToDoWebViewFragmentManager.ARGS_KEY_PATIENT_CONTEXT";

    /**
     * Stays 0 when no position was given, and 0 is then what the result broadcasts carry.
     */
    private int taskPosition;

    public ToDoWebViewFragmentManager() {
        super();
    }

    public ToDoWebViewFragmentManager(@Nullable PatientContext patientContext) {
        super();
        getState().putParcelable(ARGS_KEY_PATIENT_CONTEXT, patientContext);
    }

    public ToDoWebViewFragmentManager(@Nullable PatientContext patientContext, int position) {
        super();
        getState().putParcelable(ARGS_KEY_PATIENT_CONTEXT, patientContext);
        getState().putInt(KEY_TASK_POSITION, position);
    }

    @Nullable
    private NavigationController getHostListener(MyChartWebViewFragment fragment) {
        // The parent fragment is preferred over the activity; null means neither can navigate, and
        // an outside page then opens nowhere.
        if (fragment.getParentFragment() instanceof NavigationController) {
            return (NavigationController) fragment.getParentFragment();
        } else if (fragment.getActivity() instanceof NavigationController) {
            return (NavigationController) fragment.getActivity();
        }
        return null;
    }

    /**
     * Returns false only when no deep-link component is registered; otherwise the link opens and
     * it returns true, with a provider parameter only for a non-blank id whose JSON encodes
     * without error.
     */
    private boolean openMedicalAdvice(@NonNull Context context, @Nullable String provRecipId, @NonNull PEOrganizationInfo orgInfo) {
        LinkComponentAPI linkComponentAPI = ComponentRegistry.getInstance().
                getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (linkComponentAPI == null) return false;

        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isBlankText(provRecipId)) {
            CareProvider provider = new CareProvider(provRecipId, orgInfo, true);
            Gson gson = new Gson();
            String jsonProvider = gson.toJson(provider);
            try {
                map.put("provider", URLEncoder.encode(jsonProvider, "UTF-8"));
            } catch (Exception e) {
                // On an encoding failure the provider is dropped and the page opens without it.
                map.clear();
            }
        }
        linkComponentAPI.openLink(context, null, linkComponentAPI.buildLinkUrl("medadvice", map), orgInfo.getOrganizationID());
        return true;
    }

    @Override
    public void onFragmentCreated(@Nullable final MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);
        if (getState().containsKey(KEY_TASK_POSITION)) {
            taskPosition = getState().getInt(KEY_TASK_POSITION);
        }
    }

    @Override
    public boolean shouldOverrideUrl(@Nullable final MyChartWebViewFragment fragment, @NonNull final Uri url, boolean isMyChartPage) {
        // The base handler gets first say; only URLs it leaves alone reach the checks below.
        if (super.shouldOverrideUrl(fragment, url, isMyChartPage)) {
            return true;
        }
        if (url.toString().contains("communication-center/medical-advice")) {
            String provId = url.getQueryParameter("provRecip");
            return openMedicalAdvice(fragment.getContext(), provId, fragment.getOrgInfo());
        }
        // Outside pages open in a new direct-URL fragment with the allowed cookies and the current
        // title, and the URL is consumed here even when no navigation controller is found.
        if (!isMyChartPage) {
            DirectUrlArgs args = null;
            if (fragment.getAllowedCookieNames() != null) {
                ArrayList<String> cookies = new ArrayList<>(fragment.getAllowedCookieNames());
                args = new DirectUrlArgs(url.toString(), cookies);
            }
            String title = null;
            if (fragment.getArguments() != null) {
                title = fragment.getArguments().getString("MyChartWebViewFragment.KEY_TITLE");
            }
            NavigationController navigationController = getHostListener(fragment);
            if (navigationController != null) {
                navigationController.navigateToFragment(MyChartWebViewFragment
                        .createForDirectUrlWithOptions(args, null, title, MyChartWebViewFragment.ButtonStyle.CLOSE), NavigationType.DRILLDOWN);
            }
            return true;
        }
        // On host pages with a context, a non-blank result sends local broadcasts: done and skip,
        // in any case, send their action with the task position, and every non-blank result, other
        // values included, also sends a refresh.
        String result = url.getQueryParameter("result");
        if (!StringUtils.isBlankText(result) && fragment.getContext() != null) {
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(fragment.getContext());
            Intent intent;
            if (result.equalsIgnoreCase("done")) {
                intent = new Intent("LINK_TASK_COMPLETED");
                intent.putExtra("position", taskPosition);
                localBroadcastManager.sendBroadcast(intent);
            } else if (result.equalsIgnoreCase("skip")) {
                intent = new Intent("LINK_TASK_SKIPPED");
                intent.putExtra("position", taskPosition);
                localBroadcastManager.sendBroadcast(intent);
            }
            localBroadcastManager.sendBroadcast(new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH"));
        }
        // Returning false lets the web view load the URL itself.
        return false;
    }
}
