package com.brivitra.patientengagement.testresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.testresults.TestResultDetailActivity;

/**
 * The test results job: the results screen, as TestResultsComponentAPI opens it, lists the
 * patient's results from the portal server replacement, and tapping one opens the library's detail
 * screen for it (the library signed in too, as the app's login does).
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultsTest {

    private LibrarySession library;
    private PortalSession session;

    @Before
    public void signIn() throws Exception {
        library = LibrarySession.signIn();
        session = PortalSession.signIn();
    }

    @After
    public void close() {
        session.close();
        library.close();
    }

    @Test
    public void thePatientsResultsAreListedAndOneOpens() {
        AppCompatActivity activity = PortalPatientSession.show(new TestResultsComponentAPI().getSummaryFragment(session.patientContext(), "Test Results"));

        RecyclerView list = activity.findViewById(R.id.wp_testreults_recyclerview);
        PortalPatientSession.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() > 0);
        List<String> texts = PortalPatientSession.rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Complete Blood Count"));

        // The first result row (the list may open with a text row).
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            if (row.itemView.hasOnClickListeners()) {
                row.itemView.performClick();
                break;
            }
        }
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("no result opened", detail);
        assertEquals(TestResultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TR1", detail.getStringExtra("id"));
    }

    /**
     * The list pages by lab links (Happy Together): once the server's link is done, reaching the
     * end of the list again asks for nothing more, so each result shows once.
     */
    @Test
    public void eachResultIsListedOnceWhenTheEndIsReachedAgain() throws InterruptedException {
        AppCompatActivity activity = PortalPatientSession.show(new TestResultsComponentAPI().getSummaryFragment(session.patientContext(), "Test Results"));
        RecyclerView list = activity.findViewById(R.id.wp_testreults_recyclerview);
        PortalPatientSession.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() > 0);

        // Binding the rows binds the last one, which is how the list reaches its end.
        for (int round = 0; round < 3; round++) {
            PortalPatientSession.rowTexts(list);
            for (int i = 0; i < 50; i++) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        List<String> texts = PortalPatientSession.rowTexts(list);
        for (String name : new String[]{"Complete Blood Count", "Vitamin D, 25-Hydroxy", "SARS-CoV-2 PCR"}) {
            assertEquals(texts.toString(), 1, Collections.frequency(texts, name));
        }
    }
}
