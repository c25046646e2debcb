/*
 * Signs in through PortalPatientSession, opens the problem list fragment for one encounter, waits
 * for its list to turn visible and checks both a row text and the adapter's item count; stop
 * closes the static sign-in after each test.
 */
package com.brivitra.patientengagement.problemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The problem list job: the encounter's problem list screen, as ProblemListComponentAPI opens it,
 * shows the problems the portal server replacement holds for the encounter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemListTest {

    @After
    public void stop() {
        PortalPatientSession.close();
    }

    @Test
    public void theEncountersProblemListIsShown() throws Exception {
        PortalPatientSession.signIn("ahmed", "Secret#123", false);
        EncounterContext encounter = PortalPatientSession.currentEncounter("CSN1");
        // show hosts the fragment in an activity and returns that activity, so the list is looked
        // up there.
        AppCompatActivity activity = PortalPatientSession.show(new ProblemListComponentAPI().createEncounterFragment(encounter, "Problems"));

        RecyclerView list = activity.findViewById(R.id.wp_problemlist_recyclerview);
        // Rows are read only once the list is visible.
        PortalPatientSession.waitFor(() -> list.getVisibility() == View.VISIBLE);
        List<String> texts = PortalPatientSession.rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Asthma"));
        // The count comes from the adapter, so it covers every problem, including rows not laid
        // out on screen. The contains check above sees only the texts rowTexts read.
        assertEquals(texts.toString(), 2, list.getAdapter().getItemCount());
    }
}
