/*
 * Signs in through PortalPatientSession, opens the patient fragment from
 * ShareEverywhereComponentAPI and waits for the share token view to appear. The first test calls
 * onConfirmTokenRequest directly. The second goes through the request button and its name alert,
 * checking that the positive button follows the name field. The third hosts the fragment in its
 * own activity so it can pause and stop it while the token is requested. stop closes the static
 * sign-in after each test.
 */
package com.brivitra.patientengagement.shareeverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        // The token view is looked up again on each poll because it is absent until the response
        // is shown.
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_share_everywhere_share_token) != null);

        TextView token = activity.findViewById(R.id.wp_share_everywhere_share_token);
        assertNotNull(token);
        // Only the length is checked, since the token's characters come from the server.
        assertEquals(10, token.getText().length());
    }

    @Test
    public void aShareTokenIsRequestedThroughTheScreensNameAlert() throws Exception {
        PatientContext patient = PortalPatientSession.signIn("ahmed", "Secret#123", false);
        AppCompatActivity activity = PortalPatientSession.show(new ShareEverywhereComponentAPI().getPatientFragment(patient));

        activity.findViewById(R.id.wp_share_everywhere_request_token_button).performClick();
        // Both conditions are needed: any other dialog type, or an alert not yet showing, would
        // break the cast and clicks below.
        PortalPatientSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = alert.findViewById(R.id.wp_share_everywhere_alert_edittext);
        Button request = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        // With the name field empty, the request button starts disabled.
        assertFalse(request.isEnabled());

        name.setText("Dr Smith");
        // Setting the text must enable the button at once, without running the looper.
        assertTrue(request.isEnabled());
        request.performClick();
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_share_everywhere_share_token) != null);

        TextView token = activity.findViewById(R.id.wp_share_everywhere_share_token);
        assertEquals(10, token.getText().length());
        TextView instructions = activity.findViewById(R.id.wp_share_everywhere_token_instructions);
        // The typed name must appear in the instructions, which shows the request carried it.
        assertTrue(instructions.getText().toString(), instructions.getText().toString().contains("Dr Smith"));
    }

    @Test
    public void theLoadingDialogGoesWhenATokenArrivesInTheBackground() throws Exception {
        PatientContext patient = PortalPatientSession.signIn("ahmed", "Secret#123", false);
        Fragment screen = new ShareEverywhereComponentAPI().getPatientFragment(patient);
        // The activity is built here rather than through show so the test keeps the controller and
        // can drive pause, stop, start and resume.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        View requestButton = activity.findViewById(R.id.wp_share_everywhere_request_token_button);
        requestButton.performClick();
        PortalPatientSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) alert.findViewById(R.id.wp_share_everywhere_alert_edittext)).setText("Dr Smith");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The user switches apps as the token is asked for, before it arrives, then comes back.
        controller.pause();
        // Runs exactly one pending main-thread task, so it executes while the activity is paused
        // but not yet stopped.
        Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        controller.stop();
        // The re-enabled request button is taken as the sign that the response has been handled,
        // and this wait runs while the activity is stopped.
        PortalPatientSession.waitFor(requestButton::isEnabled);
        controller.start().resume();
        // After resuming, the loading dialog fragment must be removed. The wait gives it time, and
        // the assertion below fails if it is still there.
        PortalPatientSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog$Tag") == null);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog$Tag"));
    }
}
