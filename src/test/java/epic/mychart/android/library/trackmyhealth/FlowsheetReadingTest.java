package epic.mychart.android.library.trackmyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.trackmyhealth.WPAPITrackMyHealth;
import epic.mychart.android.library.graphics.GraphView;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * Track My Health against the portal server replacement, after the library's login (as the app
 * makes it) and from its facade: the weight flowsheet's entry form shows the server's row, a
 * reading typed there is saved, and the flowsheet list opened again graphs it as the weight's
 * latest point; the form set to that reading's time edits it (the graph shows the new value in
 * its place) and then deletes it (the graph no longer shows it).
 */
@RunWith(RobolectricTestRunner.class)
public class FlowsheetReadingTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void readingAddedEditedAndDeleted() {
        Activity form = openWeightForm();
        ViewGroup rows = form.findViewById(R.id.wp_flowsheet_add_reading_rows_container);
        assertTrue(texts(rows).toString(), texts(rows).contains("Weight") && texts(rows).contains("kg"));
        EditText value = LibrarySession.find(rows, EditText.class);
        value.requestFocus();
        value.setText("63.5");
        save(form);
        assertEquals(form.getString(R.string.wp_flowsheet_addreadingsaved), ShadowToast.getTextOfLatestToast());

        List<GraphView.Point> points = weightPoints();
        assertTrue("the new reading is graphed as the weight's latest point", points.size() >= 2 && last(points).value == 63.5);

        // The form's date and time set to the reading's offer it to edit; its new value replaces it.
        form = openWeightForm();
        pickTimeOf(form, last(points));
        value = LibrarySession.find(form.findViewById(R.id.wp_flowsheet_add_reading_rows_container), EditText.class);
        assertEquals("63.5", value.getText().toString());
        value.requestFocus();
        value.setText("62.8");
        save(form);
        List<GraphView.Point> edited = weightPoints();
        assertEquals("the edit changes the reading, adding none", points.size(), edited.size());
        assertEquals(last(points).time, last(edited).time);
        assertEquals(62.8, last(edited).value, 0);

        // Delete on the same time removes it, after the user confirms.
        form = openWeightForm();
        pickTimeOf(form, last(edited));
        Button delete = form.findViewById(R.id.wp_flowsheet_delete_readings);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        clickPositive();
        assertTrue("the form closes once deleted", LibrarySession.await(form::isFinishing));
        assertEquals(form.getString(R.string.wp_flowsheet_addreadingdeleted), ShadowToast.getTextOfLatestToast());
        List<GraphView.Point> deleted = weightPoints();
        assertEquals(points.size() - 1, deleted.size());
        assertEquals(64.2, last(deleted).value, 0);
    }

    /** The weight's entry form, opened from the flowsheet list, once it shows its row. */
    private static Activity openWeightForm() {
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
        return form;
    }

    /** Picks the point's date and time on the form's date, and takes the offer to edit its readings. */
    private static void pickTimeOf(Activity form, GraphView.Point point) {
        Calendar taken = Calendar.getInstance();
        taken.setTimeInMillis(point.time);
        form.findViewById(R.id.wp_flowsheet_add_readings_date_root).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(taken.get(Calendar.YEAR), taken.get(Calendar.MONTH), taken.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(taken.get(Calendar.HOUR_OF_DAY), taken.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        clickPositive();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void save(Activity form) {
        shadowOf(form).clickMenuItem(R.id.wp_tmh_save_readings);
        assertTrue("the form closes once saved", LibrarySession.await(form::isFinishing));
    }

    /** The points of the weight's graph on the flowsheet list opened again. */
    private static List<GraphView.Point> weightPoints() {
        RecyclerView flowsheets = LibrarySession.find(open().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < flowsheets.getChildCount(); i++) {
            if (texts(flowsheets.getChildAt(i)).contains("Weight")) {
                return graphs(flowsheets.getChildAt(i)).get(0).getPoints();
            }
        }
        throw new AssertionError("the weight flowsheet is listed");
    }

    private static GraphView.Point last(List<GraphView.Point> points) {
        return points.get(points.size() - 1);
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
