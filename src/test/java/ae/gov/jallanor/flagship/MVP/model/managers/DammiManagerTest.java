package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DammiManagerTest {

    private LocalAdapterServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = LocalAdapterServer.get();
    }

    /** Registers the volunteer through DammiManager; "ok" or the failure message. */
    static String sendContact(Context context, String name, String contact, String bloodType) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        new DammiManager(context).sendContactForEmergency(name, contact, bloodType, new DammiManager.SendContactForEmergencyListener() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onFailure(String failureMessage) {
                outcome.set(failureMessage);
            }
        });
        return LocalAdapterServer.await(outcome::get);
    }

    /**
     * The volunteer goes to the adapter as one "params" query value, a single-quoted array in the
     * server's order, with the device headers.
     */
    @Test
    public void volunteerIsSentAsOneParamsArray() throws Exception {
        server.body = "{\"statusCode\":200,\"isSuccessful\":true}";
        assertEquals("ok", sendContact(context, "Ann", "0501234567", "O+"));
        assertEquals("/mfp/api/adapters/flagship/feedbackRegister", server.path);
        assertEquals("params=['Ann','0501234567','O+','<SERVICE_KEY>']", server.query);
        assertEquals("0123456789abcdef", server.deviceIdHeader);
        assertNotNull(server.tokenHeader);
    }

    /** A reply that is not successful reaches the listener as the generic error text. */
    @Test
    public void unsuccessfulReplyIsTheGenericError() throws Exception {
        server.body = "{\"statusCode\":7001,\"isSuccessful\":false}";
        assertEquals(ServiceEndpoints.ErrorMessages.genericErrorMessage, sendContact(context, "Ann", "0501234567", "O+"));
    }
}
