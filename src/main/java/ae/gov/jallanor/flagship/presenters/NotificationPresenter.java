/*
 * Loads and deletes notifications through NotificationsManager for the notification screen. A
 * detached flag, false at construction and set by detach, silences every callback. Once it is set,
 * lists, reload requests and errors from requests still in flight are dropped. A successful delete
 * asks the fragment to reload rather than changing any list here.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.NotificationItem;
import ae.gov.jallanor.flagship.MVP.model.managers.NotificationsManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.NotificationFragment;

import java.util.List;

public class NotificationPresenter {
    NotificationFragment fragment;
    /**
     * Nothing in this class sets it back to false after detach is called.
     */
    boolean detached;
    public NotificationPresenter(NotificationFragment fragment) {
        this.fragment = fragment;
        detached = false;
    }
    public void loadNotifications() {
        NotificationsManager.getInstance(fragment.getActivity()).getNotifications(new NotificationsManager.GetNotificationsListener() {
            @Override
            public void onSuccess(List<NotificationItem> list) {
                if(fragment != null && !detached)
                fragment.showNotifications(list);
            }

            @Override
            public void onFailure(final String message) {
                if(fragment != null && !detached)
                fragment.showErrorMessage(message);
            }
        });
    }

    public void detach() {
        detached = true;
    }

    public void deleteNotification(String id) {
        NotificationsManager.getInstance(fragment.getActivity()).deleteNotification(id, new NotificationsManager.NotificationManagerListener() {
            @Override
            public void onSuccess(String responseMessage) {
                // The response message is not used.
                if(fragment != null && !detached)
                    fragment.reloadNotifications();
            }

            @Override
            public void onFailure(final String errorMessage) {
                if(fragment != null && !detached)
                fragment.showErrorMessage(errorMessage);
            }
        });
    }
}
