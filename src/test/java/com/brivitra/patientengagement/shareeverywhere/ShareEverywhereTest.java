package com.brivitra.patientengagement.shareeverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share-everywhere job: the screen the component opens asks the portal server replacement for
 * a share token for the named accessor and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEverywhereTest {

    @After
    public void stop() {
        PortalPatientSession.close();
    }

    @Test
    public void aShareTokenIsFetchedAndShown() throws Exception {
        PatientContext patient = PortalPatientSession.signIn("ahmed", "Secret#123", false);
        Fragment screen = new ShareEverywhereComponentAPI().getPatientFragment(patient);
        AppCompatActivity activity = PortalPatientSession.show(screen);

        ((ShareEverywhereFragment) screen).onConfirmTokenRequest("Dr. Smith");
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_share_everywhere_share_token) != null);

        TextView token = activity.findViewById(R.id.wp_share_everywhere_share_token);
        assertNotNull(token);
        assertEquals(10, token.getText().length());
    }
}
