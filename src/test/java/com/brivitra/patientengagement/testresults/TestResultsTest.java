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
}
