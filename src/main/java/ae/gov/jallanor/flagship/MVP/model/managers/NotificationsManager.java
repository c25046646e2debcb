package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.NotificationItem;
import ae.gov.jallanor.flagship.MVP.model.NotificationsListResult;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * The single instance keeps the context from its first creation.
 */
public class NotificationsManager {
    private static NotificationsManager instance = null;
    private Context context;

    public NotificationsManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore the context passed in.
     */
    public static NotificationsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationsManager(context);
        }
        return instance;
    }

    /**
     * Parses the whole body into NotificationsListResult; if that fails, the generic error is
     * reported.
     */
    public void getNotifications(GetNotificationsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.userNotificationPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                Logger.logData(response.getResponseJSON().toString());
                NotificationsListResult ret = null;
                try {
                    Gson gson = new Gson();
                    ret = gson.fromJson(response.getResponseJSON().toString(), NotificationsListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ret != null) {
                        listener.onSuccess(ret.getNotificationsList());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * The id is appended as the last path segment, e.g. id "42" gives notificationDeletePath +
     * "/42".
     */
    public void deleteNotification(String id, final NotificationManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.notificationDeletePath + "/" + id);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                // The body is not read; any successful response reports success with an empty
                // string.
                Logger.logMessage("onSuccess");
                if (listener != null) {
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Builds the path like deleteNotification and also ignores the response body on success.
     */
    public void marktNotificationRead(String id, final NotificationManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.notificationReadPath + "/" + id);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                if (listener != null) {
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    public void getUnreadNotifications(NotificationManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.unreadNotificationCountPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                // -1 marks "no count read", so a missing or non-integer result, or a server value
                // of -1, reports the generic error.
                int count = -1;
                try {
                    count = response.getResponseJSON().getInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (count != -1) {
                        // The count is passed on as text, e.g. 3 becomes "3".
                        listener.onSuccess(count + "");
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }


    /**
     * Shared by delete, mark-read and unread count; the result is "" for the first two and the
     * count for the last.
     */
    public interface NotificationManagerListener {
        public void onSuccess(String result);

        public void onFailure(String message);
    }

    /**
     * Receives the list from the parsed result as returned by getNotificationsList.
     */
    public interface GetNotificationsListener {
        public void onSuccess(List<NotificationItem> notificationsList);

        public void onFailure(String message);
    }
}
