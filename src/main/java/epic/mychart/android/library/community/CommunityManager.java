package epic.mychart.android.library.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The patient's community (Happy Together): records linked at other organizations. Keeps the
 * state of a refresh of the other organizations' data (-1 idle, 0 refreshing) and the feature it
 * was asked for, asks the server how far the refresh got and broadcasts the answer, loads the
 * organizations the patient can use, and opens the account-linking page.
 */
public final class CommunityManager {

    public static final String ACTION_COMMUNITY_DATA_UPDATING = "epic.mychart.android.library.utilities.COMMUNITY_DATA_UPDATING";
    public static final String EXTRA_UPDATING_RESPONSE = "epic.mychart.android.library.utilities.COMMUNITY_UPDATING_RESPONSE";
    public static final String KEY_UPDATING_STATUS = "epic.mychart.android.library.utilities.COMMUNITY_UPDATING_STATUS";
    public static final String KEY_ASYNC_RESPONSE = "epic.mychart.android.library.utilities.ARG_KEY_COMMUNITY_ASYNC_UPDATING_RESPONSE";

    /**
     * Hears the organizations the patient can use, or that they could not be loaded.
     */
    public interface CommunityListener {
        void onOrganizationsLoaded(List<OrganizationInfo> organizations);

        void onError();
    }

    private static final CommunityManager INSTANCE = new CommunityManager();

    private int updateStatus = -1;
    private String updateStatusKey = "-1";
    private final List<String> loggedActions = new ArrayList<>();

    private CommunityManager() {
    }

    public static CommunityManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Sets the refresh state: -1 when no refresh runs, 0 while one runs.
     */
    public synchronized void setUpdateStatus(Context context, int status) {
        updateStatus = status;
    }

    public synchronized String getUpdateStatusKey() {
        return updateStatusKey;
    }

    public synchronized void setUpdateStatusKey(String key) {
        updateStatusKey = key;
    }

    /**
     * Starts a refresh of the other organizations' data for one feature (its data source id, e.g.
     * "9" for allergies); {@link #startRefresh} then asks the server how it goes.
     */
    public synchronized void refreshDataSource(String dataSource) {
        updateStatusKey = dataSource;
        updateStatus = 0;
    }

    public synchronized boolean isRefreshing() {
        return updateStatus == 0;
    }

    /**
     * Records a community action of the patient (its audit id), to be reported with the session.
     */
    public synchronized void logAction(String actionId) {
        loggedActions.add(actionId);
    }

    public synchronized List<String> getLoggedActions() {
        return Collections.unmodifiableList(new ArrayList<>(loggedActions));
    }

    /**
     * Opens the page of one linked account.
     */
    public void openAccountLink(String accountId) {
        Context context = epic.mychart.android.library.customobjects.MyChartManager.applicationContext;
        if (context == null) {
            return;
        }
        Intent intent = WebCommunityManageMyAccountsActivity.createIntentForAccount(context, accountId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the page where the patient links and manages accounts.
     */
    public static void showManageAccount(Context context) {
        context.startActivity(WebCommunityManageMyAccountsActivity.createIntent(context));
    }

    /**
     * Opens the community (the account-linking page).
     */
    public static void openCommunity(Context context) {
        if (context != null) {
            showManageAccount(context);
        }
    }

    /**
     * Starts asking the server how the refresh goes.
     */
    public static void startRefresh(Context context) {
        if (context == null) {
            return;
        }
        getInstance().setUpdateStatus(context, 0);
        refreshCommunityUpdates(context);
    }

    /**
     * Asks the server how far the refresh of the refreshing organizations got and broadcasts the
     * answer ({@link #ACTION_COMMUNITY_DATA_UPDATING}); the broadcast says "not updating" when
     * nothing refreshes or the request fails.
     */
    public static void refreshCommunityUpdates(final Context context) {
        List<String> platformIds = new ArrayList<>(CommunityUtil.getRefreshingPlatformIds(context));
        PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getPatient());
        if (platformIds.isEmpty() || patientContext == null) {
            broadcast(context, false, null);
            return;
        }
        ServiceRequest<CommunityUpdateStatusResponse> request = CommunityUpdateStatusApiProvider.getInstance()
                .createCommunityUpdateStatusRequest(patientContext, platformIds, getInstance().getUpdateStatusKey());
        request.setCompleteListener(new WebServiceCallback<CommunityUpdateStatusResponse>() {
            @Override
            public void onWebServiceComplete(CommunityUpdateStatusResponse response) {
                broadcast(context, true, response);
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                broadcast(context, false, null);
            }
        });
        request.run();
    }

    private static void broadcast(Context context, boolean updating, CommunityUpdateStatusResponse response) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_UPDATING_STATUS, updating);
        if (response != null) {
            bundle.putSerializable(KEY_ASYNC_RESPONSE, response);
        }
        Intent intent = new Intent(ACTION_COMMUNITY_DATA_UPDATING);
        intent.putExtra(EXTRA_UPDATING_RESPONSE, bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Loads the organizations the patient can use for a feature (its id, e.g. "51" for medical
     * advice messages).
     */
    public static void fetchOrganizations(final CommunityListener listener, String feature) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                OrganizationsXmlParser parser = XmlParserUtil.parseObject(xml, "GetOrganizationsResponse", OrganizationsXmlParser.class);
                if (listener == null) {
                    return;
                }
                if (parser == null) {
                    listener.onError();
                } else {
                    listener.onOrganizationsLoaded(parser.getOrganizations() == null ? new ArrayList<OrganizationInfo>() : parser.getOrganizations());
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.executeRequest("community/getorganizations", buildOrganizationsRequest(feature), Session.getLocalUserIndex());
    }

    private static String buildOrganizationsRequest(String feature) {
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement("GetOrganizationsRequest");
            builder.writeElement("Feature", feature);
            builder.endElement("GetOrganizationsRequest");
            builder.endDocument();
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
