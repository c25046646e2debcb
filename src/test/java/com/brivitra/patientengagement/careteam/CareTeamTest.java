/*
 * Runs the care team feature end to end against a logged-in library session, and checks one rule
 * of the provider detail view on its own. A patient context is built from the library session and
 * handed to CareTeamComponentAPI. The fragment it returns is shown in a test host, and the test
 * polls until the server's providers appear in the list. Hiding a provider through its detail
 * dialog is confirmed by a toast. A second, newly built screen then shows whether the server kept
 * the change. Two helpers find a list row by searching its view tree for a text.
 */
package com.brivitra.patientengagement.careteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.careteam.fragments.OutpatientProviderDetailFragment;
import com.brivitra.patientengagement.careteam.providers.ProviderDetailView;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.todo.ToDoTestHost;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.utilities.Session;

/**
 * The care team job: after the library's login (as the app makes it), the care team screen, as
 * CareTeamComponentAPI opens it for the logged-in patient, lists the patient's providers from the
 * portal server replacement; a provider hidden from its detail dialog is kept hidden by the server
 * and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {

    /**
     * The rule provides the logged-in session that Session.getServer, getUser and
     * getCurrentPatientAccess read below.
     */
    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void careTeamIsListedAndAHiddenProviderLeavesIt() {
        // The patient context is keyed by the session's server, user and current patient access,
        // so the component sees the logged-in patient.
        PatientContext patient = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
        Fragment careTeam = new CareTeamComponentAPI().getPatientRecordFragment(patient, "Care Team");
        // A null fragment would mean the component did not offer the care team screen for this
        // patient.
        assertNotNull("the care team is allowed", careTeam);
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        host.show(careTeam);
        RecyclerView list = host.findViewById(R.id.wp_careteam_providerlist_recyclerview);
        // The list fills from the server after the fragment is shown, so the test polls until a
        // known row appears instead of reading at once.
        PortalPatientSession.waitFor(() -> row(list, "Dr. Karim Saeed") != null);
        List<String> texts = PortalPatientSession.rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Dr. Layla Nasser"));

        row(list, "Dr. Karim Saeed").performClick();
        // Runs the transaction started by the click now, so the dialog fragment is in the
        // manager's list before the loop looks for it.
        host.getSupportFragmentManager().executePendingTransactions();
        DialogFragment detail = null;
        // If several detail fragments were present, the loop would keep the last one found.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof OutpatientProviderDetailFragment) {
                detail = (DialogFragment) f;
            }
        }
        assertNotNull("the provider's detail did not open", detail);
        // A DialogFragment's content sits in its dialog's window, so the hide button is found
        // through getDialog() rather than the host activity.
        detail.getDialog().findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_hidebutton).performClick();
        String updated = host.getString(R.string.wp_care_team_success_update_provider_status);
        // The success toast is taken as the sign that the server accepted the hidden status.
        PortalPatientSession.waitFor(() -> updated.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(updated.equals(ShadowToast.getTextOfLatestToast()));

        // The screen opened again shows what the server kept.
        ToDoTestHost again = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        // A second fragment from the API reloads from the server, so the missing row shows what
        // the server stored, not the first screen's local state.
        again.show(new CareTeamComponentAPI().getPatientRecordFragment(patient, "Care Team"));
        RecyclerView fresh = again.findViewById(R.id.wp_careteam_providerlist_recyclerview);
        PortalPatientSession.waitFor(() -> row(fresh, "Dr. Layla Nasser") != null);
        // Only the hidden provider is missing; waiting for Dr. Layla Nasser first ensures the list
        // has loaded before this negative check.
        assertFalse(PortalPatientSession.rowTexts(fresh).contains("Dr. Karim Saeed"));
    }

    @Test
    public void externalProviderWithoutTheSessionsOrganizationShowsNoMessageButton() {
        CareTeamProvider2 provider = new Gson().fromJson("{\"Name\":\"Dr. Huda Ali\",\"CanMessage\":true,"
                + "\"orgInfo\":[{\"OrganizationID\":\"EXT1\",\"IsExternal\":true,\"OrganizationName\":\"Other Clinic\"}]}", CareTeamProvider2.class);
        // The empty braces make an anonymous subclass; its organization id matches none of the
        // provider's organizations.
        PatientContext noOrganization = new PatientContext("no-such-organization", null, null) {};
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        // The flags are passed as given; only the message button's visibility is checked.
        View detail = new ProviderDetailView(host, provider, noOrganization, true, false, false).getView();
        // The provider can message but its only organization is external and not the session's, so
        // the message button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_messagebutton).getVisibility());
    }

    /** The list's row (laid out on screen) that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only children currently laid out are searched, so a row scrolled out of view is reported
        // as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search over the view tree, true on the first TextView whose text equals the
     * given one.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches its plain string.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
