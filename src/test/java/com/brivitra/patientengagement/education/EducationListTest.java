/*
 * Drives patient education through its public component: a test host shows the list fragment for
 * the rule's patient context, a tap on a row puts the book fragment under "fragmentTag", and the
 * book's page label survives recreating the activity. A direct API call checks that an unknown
 * title ends in an error. Loading is asynchronous, so each step polls with waitFor before it
 * asserts.
 */
package com.brivitra.patientengagement.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.book.BookFragment;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;
import com.brivitra.patientengagement.todo.ToDoTestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Patient education: the list screen, as EducationComponentAPI opens it, shows the titles assigned
 * on the portal web server, and tapping one opens its book with the pages the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationListTest {
    /**
     * Supplies the patient context and the server each test loads from.
     */
    @Rule
    public final PortalSession session = new PortalSession();

    @Test
    public void theListShowsTheAssignedTitlesAndOpensOne() {
        // setup() takes the host through create, start and resume so a fragment can be shown at
        // once.
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        host.show(new EducationComponentAPI().getResultsFragment(session.patientContext(), "WPR-1001"));
        RecyclerView list = host.findViewById(R.id.wp_education_list);
        // Child 1 is tapped below, so the wait needs at least two rows laid out, not only counted
        // by the adapter.
        PortalPatientSession.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        List<String> texts = PortalPatientSession.rowTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Using your inhaler", "Vitamin D and you")));

        list.getChildAt(1).performClick();
        // The book fragment, the page-index view and its text each appear at different times, so
        // all three are awaited before asserting.
        PortalPatientSession.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("fragmentTag") instanceof BookFragment
                && host.findViewById(R.id.wp_education_book_pageindex) != null
                && ((TextView) host.findViewById(R.id.wp_education_book_pageindex)).length() > 0);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("fragmentTag") instanceof BookFragment);
        // The expected text is the label formatted with "1" for both of its arguments.
        assertEquals(host.getString(R.string.wp_education_book_navigation_current_page_number_label, "1", "1"),
                ((TextView) host.findViewById(R.id.wp_education_book_pageindex)).getText().toString());
    }

    @Test
    public void anOpenBookStaysOpenWhenTheScreenTurns() {
        // The controller is kept so recreate() can be called later; get() returns the current
        // activity instance.
        ActivityController<ToDoTestHost> controller = Robolectric.buildActivity(ToDoTestHost.class).setup();
        controller.get().show(new EducationComponentAPI().getResultsFragment(session.patientContext(), "WPR-1001"));
        RecyclerView list = controller.get().findViewById(R.id.wp_education_list);
        PortalPatientSession.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        PortalPatientSession.waitFor(() -> controller.get().findViewById(R.id.wp_education_book_pageindex) != null
                && ((TextView) controller.get().findViewById(R.id.wp_education_book_pageindex)).length() > 0);

        // recreate() rebuilds the activity, so views are looked up again on the new instance and
        // not reused from before.
        controller.recreate();
        TextView pageIndex = controller.get().findViewById(R.id.wp_education_book_pageindex);
        // Asserted without waiting, so the label must already be set when recreate() returns.
        assertEquals(controller.get().getString(R.string.wp_education_book_navigation_current_page_number_label, "1", "1"),
                pageIndex.getText().toString());
        // The restored page's own request answers in this test, not on the next test's screens.
        PortalPatientSession.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    @Test
    public void anUnknownTitleFails() {
        // PortalSession.run returns whatever the request ended with, so an unknown id must yield
        // an exception object, not a parsed result.
        Object outcome = PortalSession.run(EducationApiFactory.getInstance().getPatientEducationDetails("ED404", session.patientContext()));
        assertTrue(outcome instanceof WebServiceException);
    }
}
