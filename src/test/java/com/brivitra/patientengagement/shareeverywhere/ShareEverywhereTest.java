package com.brivitra.patientengagement.shareeverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.portalserver.PortalServer;

/**
 * The share-everywhere job: the screen the component opens asks the portal server replacement for
 * a share token for the named accessor and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEverywhereTest {

    private PortalServer.Handle server;

    @Before
    public void start() {
        server = PortalServer.start(0);
    }

    @After
    public void stop() {
        SessionStore.getInstance().clear();
        server.stop();
    }

    @Test
    public void aShareTokenIsFetchedAndShown() throws Exception {
        PatientContext patient = PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment screen = new ShareEverywhereComponentAPI().getPatientFragment(patient);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        ((ShareEverywhereFragment) screen).onConfirmTokenRequest("Dr. Smith");
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_share_everywhere_share_token) != null);

        TextView token = activity.findViewById(R.id.wp_share_everywhere_share_token);
        assertNotNull(token);
        assertEquals(10, token.getText().length());
    }
}
