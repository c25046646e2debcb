/*
 * Tests NotificationsManager against LocalAdapterServer, which answers with whatever body a test
 * sets and records the method and path of the last request. Each helper starts one manager call
 * with a listener that stores the result in an AtomicReference. LocalAdapterServer.await then runs
 * the main looper until that value is set or 30 seconds pass. setUp calls LocalAdapterServer.get
 * before each test, which resets the reply body to "{}" and clears the recorded method, path and
 * query, so one test's request data does not carry into the next.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerTest {

    private LocalAdapterServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // get also takes the port's handler back if a test class in another Robolectric sandbox
        // took it over.
        server = LocalAdapterServer.get();
    }

    /** The notifications NotificationsManager reads, once they arrive. */
    static List<NotificationItem> notifications(Context context) throws Exception {
        AtomicReference<List<NotificationItem>> items = new AtomicReference<>();
        new NotificationsManager(context).getNotifications(new NotificationsManager.GetNotificationsListener() {
            @Override
            public void onSuccess(List<NotificationItem> notificationsList) {
                items.set(notificationsList);
            }

            // Failure stores nothing, so the reference stays null and await returns null only
            // after its full 30-second wait. The caller then fails with a NullPointerException on
            // items.size().
            @Override
            public void onFailure(String message) {
            }
        });
        return LocalAdapterServer.await(items::get);
    }

    /** Deletes the notification through NotificationsManager; "ok" or the failure message. */
    static String delete(Context context, String notificationId) throws Exception {
        AtomicReference<String> done = new AtomicReference<>();
        new NotificationsManager(context).deleteNotification(notificationId, new NotificationsManager.NotificationManagerListener() {
            @Override
            public void onSuccess(String message) {
                done.set("ok");
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        });
        return LocalAdapterServer.await(done::get);
    }

    /** The list comes from the adapter path of ServiceEndpoints, parsed from the whole body. */
    @Test
    public void notificationsAreReadFromTheUserNotificationAdapter() throws Exception {
        // The list is parsed from the whole reply body, so the body carries both the status fields
        // and a result array of one item whose notificationId is "7".
        server.body = "{\"statusCode\":200,\"isSuccessful\":true,\"result\":["
                + "{\"notificationId\":\"7\",\"messageEn\":\"Your appointment is tomorrow\",\"is_read\":\"0\"}]}";
        List<NotificationItem> items = notifications(context);
        assertEquals("GET", server.method);
        assertEquals("/mfp/api/adapters/flagship/userNotification", server.path);
        assertEquals(1, items.size());
        assertEquals("7", items.get(0).getNotificationId());
    }

    /** Deleting sends the notification id as the last path segment. */
    @Test
    public void deleteSendsTheIdAsTheLastPathSegment() throws Exception {
        // No body is set here, so the server replies with the "{}" that get reset it to, and the
        // test asserts that this reply counts as success.
        assertEquals("ok", delete(context, "42"));
        assertEquals("/mfp/api/adapters/flagship/notificationDelete/42", server.path);
    }
}
