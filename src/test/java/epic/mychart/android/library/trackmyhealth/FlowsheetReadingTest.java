package epic.mychart.android.library.trackmyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.trackmyhealth.WPAPITrackMyHealth;
import epic.mychart.android.library.graphics.GraphView;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * Track My Health against the portal server replacement, after the library's login (as the app
 * makes it) and from its facade: the weight flowsheet's entry form shows the server's row, a
 * reading typed there is saved, and the flowsheet list opened again graphs it as the weight's
 * latest point.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowsheetReadingTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void readingAddedAndGraphed() {
        TrackMyHealthActivity list = open();
        RecyclerView flowsheets = LibrarySession.find(list.getWindow().getDecorView(), RecyclerView.class);
        View weight = null;
        for (int i = 0; i < flowsheets.getChildCount(); i++) {
            if (texts(flowsheets.getChildAt(i)).contains("Weight")) {
                weight = flowsheets.getChildAt(i);
            }
        }
        assertNotNull("the weight flowsheet is listed", weight);
        weight.performClick();

        Intent entry = shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AddFlowsheetReadingsActivity.class, entry).setup().get();
        ViewGroup rows = form.findViewById(R.id.wp_flowsheet_add_reading_rows_container);
        assertTrue("the entry form shows the flowsheet's row", LibrarySession.await(() -> rows.getChildCount() > 0));
        assertTrue(texts(rows).toString(), texts(rows).contains("Weight") && texts(rows).contains("kg"));
        EditText value = LibrarySession.find(rows, EditText.class);
        value.requestFocus();
        value.setText("63.5");
        shadowOf(form).clickMenuItem(R.id.wp_tmh_save_readings);
        assertTrue("the form closes once saved", LibrarySession.await(form::isFinishing));
        assertEquals(form.getString(R.string.wp_flowsheet_addreadingsaved), ShadowToast.getTextOfLatestToast());

        boolean graphed = false;
        for (GraphView graph : graphs(open().getWindow().getDecorView())) {
            List<GraphView.Point> points = graph.getPoints();
            graphed |= points.size() >= 2 && points.get(points.size() - 1).value == 63.5;
        }
        assertTrue("the new reading is graphed as the weight's latest point", graphed);
    }

    /** The flowsheet list as the facade opens it, once its rows are shown. */
    private static TrackMyHealthActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = WPAPITrackMyHealth.makeTrackMyHealthIntent(context);
        assertNotNull(intent);
        TrackMyHealthActivity activity = Robolectric.buildActivity(TrackMyHealthActivity.class, intent).setup().get();
        assertTrue("the flowsheets are listed", LibrarySession.await(() -> {
            RecyclerView list = LibrarySession.find(activity.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getChildCount() > 0;
        }));
        return activity;
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<GraphView> graphs(View view) {
        List<GraphView> found = new ArrayList<>();
        if (view instanceof GraphView) {
            found.add((GraphView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(graphs(group.getChildAt(i)));
            }
        }
        return found;
    }
}
