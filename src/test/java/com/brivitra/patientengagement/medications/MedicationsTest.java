/*
 * Signs in through PortalPatientSession, opens the medications timeline fragment for one
 * encounter, waits for its list to turn visible and checks the row texts that rowTexts collects;
 * stop closes the static sign-in after each test.
 */
package com.brivitra.patientengagement.medications;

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
 * The medications job: the encounter's medication screen, as MedicationsComponentAPI opens it,
 * lists the medications the portal server replacement holds for the encounter.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {

    @After
    public void stop() {
        PortalPatientSession.close();
    }

    @Test
    public void theEncountersMedicationsAreListed() throws Exception {
        PortalPatientSession.signIn("ahmed", "Secret#123", false);
        EncounterContext encounter = PortalPatientSession.currentEncounter("CSN1");
        // show hosts the fragment in an activity and returns that activity, so the list is looked
        // up there.
        AppCompatActivity activity = PortalPatientSession.show(new MedicationsComponentAPI().getTimelineFragment(encounter, "Medications"));

        RecyclerView list = activity.findViewById(R.id.wp_recyclerview);
        // The row texts are read only once the list is visible.
        PortalPatientSession.waitFor(() -> list.getVisibility() == View.VISIBLE);
        List<String> texts = PortalPatientSession.rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Salbutamol 100 mcg inhaler"));
        assertTrue(texts.toString(), texts.contains("Cholecalciferol 50,000 IU"));
        // Index 1 relies on the order in which rowTexts returns texts, and startsWith lets the
        // instructions carry more text after the dose.
        assertTrue(texts.toString(), texts.get(1).startsWith("2 puffs every 4-6 hours as needed"));
    }
}
