package com.brivitra.patientengagement.todo.component;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ToDoComponentAPI} is a class for getting ToDo fragments
 */
public class ToDoComponentAPI implements DocumentComponentAPI {

    /**
     * Parameters are chosen by priority: the changes tab beats overdue tasks, which beats a deep
     * link, and a deep link needs both id and date non-empty; otherwise the page opens with none.
     * getPagedFragment passes overdue, giving view=tasks and overdue=true.
     */
    private MyChartWebViewFragment createWebViewFragment(
            @NonNull final PatientContext patientContext, @NonNull final Context context,
            final boolean shouldOpenChangesTab, final boolean shouldOpenOverdueTasks,
            @Nullable String changeId, @Nullable String changeDate) {
        ToDoWebViewFragmentManager fragmentManager = new ToDoWebViewFragmentManager(patientContext);
        MyChartWebViewFragment fragment;
        List<Parameter> parameters = new ArrayList<>();
        Parameter parameter;
        if (shouldOpenChangesTab) {
            parameter = new Parameter("view", "changes");
            parameters.add(parameter);
        } else if (shouldOpenOverdueTasks) {
            parameter = new Parameter("view", "tasks");
            parameters.add(parameter);
            parameter = new Parameter("overdue", "true");
            parameters.add(parameter);
        } else if (!StringUtils.isEmptyString(changeId) && !StringUtils.isEmptyString(changeDate)) {
            parameter = new Parameter("taskId", changeId);
            parameters.add(parameter);
            parameter = new Parameter("taskInstant", changeDate);
            parameters.add(parameter);
        }
        MyChartWebArgs forWebArgs = new MyChartWebArgs(patientContext, patientContext, "todo", parameters,
                new PEOrganizationInfo());
        fragment = MyChartWebViewFragment.createForWebArgsWithOptions(forWebArgs, fragmentManager, TodoUtil.getTodoTitle(context),
                MyChartWebViewFragment.ButtonStyle.CLOSE, true);

        if (fragment.getArguments() != null) {
            fragment.getArguments().putParcelable("ToDo_PatientContext", patientContext);
        } else {
            Bundle args = new Bundle();
            args.putParcelable("ToDo_PatientContext", patientContext);
            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * Web to-do needs both feature flags; a null organization gives false, so the native screens
     * are used.
     */
    private boolean hasWebToDo(@NonNull final PatientContext patientContext) {
        IPEOrganization org = patientContext.getOrganization();
        return org != null && org.supportsFeature(SupportedFeature.MO_TO_DO) && org.supportsFeature(SupportedFeature.HOME_PAGE);
    }

    @Override
    public void updateTaskStatus(@NonNull final PatientContext patientContext, @Nullable final Context context, @Nullable final String taskId, @Nullable final String taskInstant, int status, int educationPointStatus) {
        // Without a proxy no request is sent; success is ignored, and a failure shows a toast only
        // when a context was given.
        if (patientContext != null && patientContext.getProxy() != null) {
            ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().updateTaskStatus(patientContext, taskId, taskInstant, status, educationPointStatus);
            request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
                @Override
                public void onWebServiceComplete(NotificationActionResponse result) {

                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException ex) {
                    if (context != null) {
                        ToastUtils.makeToast(context, R.string.wp_todo_service_puttask_failed, Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.run();
        }
    }

    @Override
    public ComponentAccessResult checkDocumentAccess(@Nullable final PatientContext patientContext) {
        // A null context or organization means not authenticated; any other failure of
        // checkPagedAccess, including missing security, is reported as a missing server update, as
        // is a missing change-details flag.
        if (patientContext == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (checkPagedAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED ||
                !patientContext.getOrganization().supportsFeature(SupportedFeature.MO_TO_DO_CHANGE_DETAILS)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getDocumentFragment(@NonNull final PatientContext patientContext, @NonNull final Context context, final boolean shouldOpenChangesTab) {
        // Opens the web to-do, on its changes view when asked, if the organization supports it.
        if (hasWebToDo(patientContext)) {
            return createWebViewFragment(patientContext, context, shouldOpenChangesTab, false, null, null);
        }
        // The entry fragment of this package adds the to-do host beside itself under
        // "ToDo.tasks.ToDoHostFragment", the tag the to-do screens find the host by.
        return ToDoComponentHostFragment.newInstanceForChanges(patientContext, shouldOpenChangesTab);
    }

    @Override
    public MyChartWebViewFragment getChangeDetailsWebView(@NonNull PatientContext patientContext, @NonNull Context context, String changeId, String changeDate) {
        List<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("view", "changes"));
        parameters.add(new Parameter("changeId", changeId));
        parameters.add(new Parameter("changeDAT", changeDate));
        MyChartWebArgs forWebArgs =
                new MyChartWebArgs(patientContext, patientContext, "todochangedetails",
                        parameters, new PEOrganizationInfo());
        return MyChartWebViewFragment.createForWebArgs(
                forWebArgs, new ToDoWebViewFragmentManager(patientContext),
                TodoUtil.getTodoTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    /**
     * Marks a care-plan change viewed.
     */
    @Override
    public void markChangeViewed(@NonNull final PatientContext patientContext, @NonNull final Context context,
                                 @NonNull String changeId, @NonNull String changeDat, boolean isEncrypted) {
        ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().markChangeViewed(
                patientContext, changeId, changeDat, isEncrypted);
        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {

            @Override
            public void onWebServiceComplete(NotificationActionResponse result) {
                if (result.isSuccess()) {
                    TodoUtil.openMyChartReference(context);
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                ToastUtils.makeToast(context, R.string.wp_todo_service_puttask_failed, Toast.LENGTH_LONG).show();
            }
        });

        request.run();
    }

    @Override
    public Bundle getChangeDetailsArguments(@NonNull PatientContext patientContext, @NonNull Context context, String changeId, String changeDate, boolean isEncrypted) {
        // Returns only an argument bundle for a change-detail web view, stored under the string
        // keys below; no fragment is created here.
        Bundle retVal = null;
        try {
            // Both values are URL-encoded as UTF-8 before they become parameters; URLEncoder
            // throws on a null value, so both must be non-null, and since UTF-8 is a charset every
            // Java platform supports, the null return below is not expected to be reached.
            changeId = URLEncoder.encode(changeId, "UTF-8");
            changeDate = URLEncoder.encode(changeDate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return retVal;
        }
        ArrayList<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("view", "changes"));
        paramList.add(new Parameter("changeId", changeId));
        paramList.add(new Parameter("changeDAT", changeDate));
        paramList.add(new Parameter("isEncrypted", isEncrypted ? "1" : "0"));
        MyChartWebArgs forWebArgs =
                new MyChartWebArgs(patientContext, patientContext, "todochangedetails", paramList);
        retVal = new Bundle();
        retVal.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", forWebArgs);
        retVal.putString("MyChartWebViewFragment.KEY_TITLE", TodoUtil.getTodoTitle(context));
        retVal.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        return retVal;
    }

    @Override
    public ComponentAccessResult checkWebPageAccess(@Nullable final PatientContext patientContext) {
        // When checkPagedAccess allows access it has already confirmed the context and
        // organization are non-null, which the MO_TO_DO check relies on.
        ComponentAccessResult pagedAccess = checkPagedAccess(patientContext);
        if (pagedAccess != ComponentAccessResult.ACCESS_ALLOWED) {
            return pagedAccess;
        } else if (!patientContext.getOrganization().supportsFeature(SupportedFeature.MO_TO_DO)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public MyChartWebViewFragment getLinkTaskWebView(@NonNull PatientContext patientContext, @NonNull Context context, String ltkId, String ltkInstant, int position) {
        List<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter("ltkID", ltkId));
        parameters.add(new Parameter("ltkInstant", ltkInstant));
        MyChartWebArgs forWebArgs =
                new MyChartWebArgs(patientContext, patientContext, "linktask", parameters, new PEOrganizationInfo());
        return MyChartWebViewFragment.createForWebArgs(
                forWebArgs, new ToDoWebViewFragmentManager(patientContext, position),
                TodoUtil.getTodoTitle(context), MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    @Override
    public Fragment getPagedFragment(@NonNull PatientContext patientContext, @NonNull Context context) {
        // The paged entry opens the web to-do on its overdue tasks when supported.
        if (hasWebToDo(patientContext)) {
            return createWebViewFragment(patientContext, context, false, true, null, null);
        }
        return ToDoComponentHostFragment.newInstance(patientContext);
    }

    @Override
    public Fragment getWebPageFragment(@NonNull PatientContext patientContext, @NonNull Context context, String changeId, String changeDate) {
        // The web to-do gets taskId and taskInstant only when both are non-empty; the native
        // fallback receives them as given.
        if (hasWebToDo(patientContext)) {
            return createWebViewFragment(patientContext, context, false, false, changeId, changeDate);
        }
        return ToDoComponentHostFragment.newInstanceForDeepLink(patientContext, changeId, changeDate);
    }

    @Override
    public ComponentAccessResult checkPagedAccess(@Nullable final PatientContext patientContext) {
        // Result order: NOT_AUTHENTICATED without context, proxy or organization; MISSING_SECURITY
        // when no to-do content is visible; MISSING_SERVER_UPDATE when content is visible but the
        // TO_DO flag is off; otherwise allowed.
        boolean hasAccess = false;
        ComponentAccessResult retVal = ComponentAccessResult.NOT_AUTHENTICATED;
        if (patientContext != null && patientContext.getProxy() != null && patientContext.getOrganization() != null) {
            hasAccess = TodoUtil.canViewAssignedTasksBasic(patientContext) || TodoUtil.canViewPatientCreatedTasks(patientContext);
            // These extra categories count only when the organization lacks HOME_PAGE; with
            // HOME_PAGE on, a patient who can only view health reminders gets MISSING_SECURITY.
            if (!hasAccess && !patientContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
                hasAccess = TodoUtil.canViewHealthReminders(patientContext) ||
                        TodoUtil.canReviewAppointment(patientContext) ||
                        TodoUtil.canViewUpcomingOrders(patientContext);
            }
            if (!hasAccess) {
                retVal = ComponentAccessResult.MISSING_SECURITY;
            } else if (!patientContext.getOrganization().supportsFeature(SupportedFeature.TO_DO)) {
                retVal = ComponentAccessResult.MISSING_SERVER_UPDATE;
            } else {
                retVal = ComponentAccessResult.ACCESS_ALLOWED;
            }
        }

        return retVal;
    }
}
