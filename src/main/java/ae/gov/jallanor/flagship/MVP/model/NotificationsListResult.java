/*
 * Wraps a notification list held in a field named result; the getter returns and the setter stores
 * that same list object.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class NotificationsListResult {
        private ArrayList<NotificationItem> result;

        public ArrayList<NotificationItem> getNotificationsList() {
            return result;
        }

        public void setNotificationsList(ArrayList<NotificationItem> result) {
            this.result = result;
        }
}
