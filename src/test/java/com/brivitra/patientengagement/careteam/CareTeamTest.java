package com.brivitra.patientengagement.careteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.careteam.data.CareTeamListItem;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.careteam.data.CareTeamRepository;
import com.brivitra.patientengagement.careteam.data.ProviderListSorter;
import com.brivitra.patientengagement.careteam.fragments.OutpatientProviderDetailFragment;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.portalserver.PortalServer;

/**
 * The care team job: the patient's providers fetched through the module's repository from the
 * portal server replacement, and a provider hidden from the detail dialog, kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {

    /** The list screen's role: the detail dialog reports the outcome to its target fragment. */
    public static class Target extends Fragment implements OutpatientProviderDetailFragment.ProviderDetailListener {
        Boolean succeeded;

        @Override
        public void onRequestSucceeded() {
            succeeded = true;
        }

        @Override
        public void onRequestFailed() {
            succeeded = false;
        }
    }

    private PortalServer.Handle server;
    private PatientContext patient;

    @Before
    public void signIn() throws Exception {
        server = PortalServer.start(0);
        patient = PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");
    }

    @After
    public void stop() {
        SessionStore.getInstance().clear();
        server.stop();
    }

    @Test
    public void careTeamIsListedAndAHiddenProviderStaysHidden() {
        ProviderListSorter team = fetch();
        List<String> names = names(team.getVisibleItems());
        assertEquals(2, names.size());
        assertTrue(names.contains("Dr. Layla Nasser"));
        assertTrue(team.hasHideableProviders());

        CareTeamProvider2 karim = find(team.getVisibleItems(), "Dr. Karim Saeed");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Target target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "list").commitNow();
        OutpatientProviderDetailFragment detail = OutpatientProviderDetailFragment.newInstance(patient, karim, true);
        detail.setTargetFragment(target, 0);
        detail.show(activity.getSupportFragmentManager(), "detail");
        activity.getSupportFragmentManager().executePendingTransactions();

        detail.onHideClicked(karim);
        PortalPatientSession.waitFor(() -> target.succeeded != null);
        assertEquals(Boolean.TRUE, target.succeeded);
        assertTrue(karim.isStatusHidden());

        // A fresh fetch shows the status the server kept: hidden providers stay out of the list
        // until the user asks to see them.
        ProviderListSorter again = fetch();
        assertEquals(List.of("Dr. Layla Nasser"), names(again.getVisibleItems()));
        again.setHideHidden(true);
        assertEquals(2, again.getVisibleItems().size());
    }

    private ProviderListSorter fetch() {
        CareTeamRepository repository = new CareTeamRepository();
        LiveData<ProviderListSorter> live = repository.getPatientCareTeam(RuntimeEnvironment.getApplication(), patient, ex -> {
            throw new AssertionError(ex + " " + ex.getCause(), ex);
        });
        PortalPatientSession.waitFor(() -> live.getValue() != null);
        assertNotNull(live.getValue());
        return live.getValue();
    }

    private static List<String> names(List<CareTeamListItem> items) {
        List<String> names = new ArrayList<>();
        for (CareTeamListItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private static CareTeamProvider2 find(List<CareTeamListItem> items, String name) {
        for (CareTeamListItem item : items) {
            if (item.getName().equals(name)) {
                return (CareTeamProvider2) item;
            }
        }
        throw new AssertionError("no " + name);
    }
}
