/*
 * Runs the app's payment, notification, Dammi and feedback managers through the real client
 * against a local backend. Each test makes a call, changes or inspects server state through the
 * MfpServer handle (markPaid, outbox), then calls again and checks that the answer follows that
 * state. Every manager answers through a listener, which stores its result in an AtomicReference;
 * LocalAdapterServer.await is handed that reference's getter, and the test compares the value it
 * returns. Payment tests log in first, while the Dammi and feedback tests make no login call.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.worklight.wlclient.api.WLAuthorizationManager;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLLoginResponseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.NotificationItem;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import stubs.mfpserver.MfpServer;

/**
 * The app's managers, through the real MobileFirst client, against the backend replacement
 * (stubs/mfp-server): each test makes one call whose answer depends on what an earlier call
 * stored there. The app's client reaches it through {@link LocalAdapterServer}, on the port of
 * the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendReplacementTest {

    /**
     * Handle to the running backend; the tests use it to mark references paid and to read the
     * messages it sent.
     */
    private MfpServer.Handle server;

    private Context context;

    @Before
    public void setUp() throws Exception {
        server = LocalAdapterServer.backend();
        context = RuntimeEnvironment.getApplication();
    }

    /** Logs in a seeded account with the UserLogin security check, as SessionManager does. */
    private void login() throws Exception {
        // Credentials of an account seeded on the backend, with the "dha_account" type the
        // security check expects.
        JSONObject credentials = new JSONObject().put("type", "dha_account")
                .put("username", "ahmed").put("password", "Secret#123");
        AtomicReference<String> outcome = new AtomicReference<>();
        // The login is asynchronous; the listener turns success or failure into a string for
        // await.
        WLAuthorizationManager.getInstance().login("UserLogin", credentials, new WLLoginResponseListener() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                outcome.set("failed: " + failResponse.getErrorMsg());
            }
        });
        // A failed login yields "failed: " plus the server's message, so the assertion shows why
        // it failed.
        assertEquals("ok", LocalAdapterServer.await(outcome::get));
    }

    /**
     * Folds both listener outcomes into one string: "ok:" or "failed:" followed by the message, so
     * an empty message gives exactly "ok:" or "failed:", which confirm's results are compared
     * against.
     */
    private static PaymentManager.PaymentManagerListener into(AtomicReference<String> outcome) {
        return new PaymentManager.PaymentManagerListener() {
            @Override
            public void onSuccess(String message) {
                outcome.set("ok:" + message);
            }

            @Override
            public void onFailure(String message) {
                outcome.set("failed:" + message);
            }
        };
    }

    private String confirm(String reference) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // The payment JSON holds only the reference, written in by hand.
        new PaymentManager(context).confirmPayment("{\"reference\":\"" + reference + "\"}", into(outcome));
        return LocalAdapterServer.await(outcome::get);
    }

    /**
     * Returns the first item whose English message contains the text, skips items without one, and
     * returns null when nothing matches.
     */
    private static NotificationItem find(List<NotificationItem> items, String text) {
        for (NotificationItem item : items) {
            if (item.getMessageEn() != null && item.getMessageEn().contains(text)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A generated reference cannot be confirmed until the gateway marks it paid; the confirmed
     * payment then shows as a notification, which is gone once deleted.
     */
    @Test
    public void referenceIsUnpaidUntilMarkedPaidThenNotifiedAndDeleted() throws Exception {
        login();
        AtomicReference<String> reference = new AtomicReference<>();
        new PaymentManager(context).generateAppReferenceNumber("SL", into(reference));
        String generated = LocalAdapterServer.await(reference::get);
        assertTrue(generated, generated.startsWith("ok:"));
        // Drops the "ok:" prefix to keep the generated reference.
        String ref = generated.substring(3);

        // Before markPaid, confirmation fails with an empty message; after it, the same reference
        // confirms.
        assertEquals("failed:", confirm(ref));
        server.markPaid(ref);
        assertEquals("ok:", confirm(ref));

        // The confirmed payment's notification is found by the reference in its English text, and
        // is gone after it is deleted.
        NotificationItem received = find(NotificationsManagerTest.notifications(context), ref);
        assertNotNull(received);
        assertEquals("ok", NotificationsManagerTest.delete(context, received.getNotificationId()));
        assertEquals(null, find(NotificationsManagerTest.notifications(context), ref));
    }

    /** The sick-leave payment status of a reference turns from pending to approved once paid. */
    @Test
    public void sickLeavePaymentIsPendingUntilPaid() throws Exception {
        login();
        AtomicReference<String> reference = new AtomicReference<>();
        new PaymentManager(context).generateAppReferenceNumber("SL", into(reference));
        String ref = LocalAdapterServer.await(reference::get).substring(3);

        assertEquals("pending", sickLeaveStatus(ref));
        server.markPaid(ref);
        assertEquals("approved", sickLeaveStatus(ref));
    }

    private String sickLeaveStatus(String reference) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        new PaymentManager(context).getSickLeavePaymentStatus(reference, new PaymentManager.PaymentManagerSickLeaveListener() {
            @Override
            public void onSuccess(Boolean isApproved, Boolean isPending, String amount) {
                // isApproved is checked first, so a reply with both flags set reads as approved.
                outcome.set(isApproved ? "approved" : isPending ? "pending" : "neither");
            }

            @Override
            public void onFailure(String message) {
                outcome.set(message);
            }
        });
        return LocalAdapterServer.await(outcome::get);
    }

    /** A Dammi volunteer is registered (and the team told); one without a name is refused. */
    @Test
    public void dammiVolunteerIsRegisteredAndANamelessOneRefused() throws Exception {
        assertEquals("ok", DammiManagerTest.sendContact(context, "Mariam", "0509876543", "AB-"));
        // Registering sends the team a message naming the volunteer and blood group, which the
        // outbox shows.
        assertTrue(server.outbox().stream().anyMatch(m -> m.contains("new volunteer Mariam (AB-)")));
        // A blank name is refused with the app's generic error message.
        assertEquals(ServiceEndpoints.ErrorMessages.genericErrorMessage, DammiManagerTest.sendContact(context, "", "0509876543", "AB-"));
    }

    /** The Dammi questionnaire from the server is cached; a new manager answers from the cache. */
    @Test
    public void dammiQuestionnaireIsServedFromTheCacheNextTime() throws Exception {
        // The cache is cleared first so the first call has to reach the server.
        CacheManager.getInstance(context).clearValue(CacheManager.DAMMI_QUESTIONNAIRE_LIST_KEY);
        AtomicReference<Object> fromServer = new AtomicReference<>();
        new DammiManager(context).getQuestions("0501234567", questionsInto(fromServer));
        assertTrue(LocalAdapterServer.await(fromServer::get) instanceof List);
        // Waits until the cache holds the list, since it may be written after the listener has
        // fired.
        LocalAdapterServer.await(() -> CacheManager.getInstance(context).getValue(CacheManager.DAMMI_QUESTIONNAIRE_LIST_KEY, null));

        AtomicReference<Object> fromCache = new AtomicReference<>();
        new DammiManager(context).getQuestions("0501234567", questionsInto(fromCache));
        // Checked without await: the second manager must answer from the cache during the
        // getQuestions call itself.
        assertNotNull("answered before any reply", fromCache.get());
        assertEquals(((List<?>) fromServer.get()).size(), ((List<?>) fromCache.get()).size());
    }

    private static DammiManager.GetQuestionsListener questionsInto(AtomicReference<Object> out) {
        return new DammiManager.GetQuestionsListener() {
            @Override
            public void onSuccess(List<Category> categories) {
                // compareAndSet keeps only the first answer, so a later reply cannot overwrite one
                // already given.
                out.compareAndSet(null, categories);
            }

            @Override
            public void onFailure(String failureMessage) {
                out.compareAndSet(null, failureMessage);
            }
        };
    }

    /**
     * Feedback, sent as FeedbackFragment sends it (mobile, transaction id, kind, language, text), is
     * stored by the server, which acknowledges it to the e-mail in the text.
     */
    @Test
    public void feedbackIsStoredAndAcknowledged() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        new FeedbackManager(context).sendFeedback("501112223", "1700000000000", "Complaint", "en",
                "Name: Omar\nEmail omar@example.ae\nDescription: Long wait time",
                new FeedbackManager.FeedbackListener() {
                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        outcome.set(failureMessage);
                    }
                });
        assertEquals("ok", LocalAdapterServer.await(outcome::get));
        // The server replies to the e-mail address found in the feedback text, quoting an id that
        // starts with "FB-".
        assertTrue(server.outbox().stream().anyMatch(m -> m.contains("omar@example.ae") && m.contains("we received your feedback FB-")));
    }
}
