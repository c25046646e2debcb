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
import android.os.Parcel;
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
 * reading typed there is saved, and the list, loaded again on the form's result, shows and graphs
 * it as the weight's latest reading; the form set to that reading's time edits it (the graph shows
 * the new value in its place) and then deletes it (the graph no longer shows it); a blood
 * pressure's time shows both of its values. A patient with one flowsheet is taken to its form.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowsheetReadingTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void readingAddedEditedAndDeleted() {
        TrackMyHealthActivity list = open();
        Activity form = openForm(list, "Weight");
        ViewGroup rows = form.findViewById(R.id.wp_flowsheet_add_reading_rows_container);
        assertTrue(texts(rows).toString(), texts(rows).contains("Weight") && texts(rows).contains("kg"));
        EditText value = LibrarySession.find(rows, EditText.class);
        value.requestFocus();
        value.setText("63.5");
        save(list, form);
        assertEquals(form.getString(R.string.wp_flowsheet_addreadingsaved), ShadowToast.getTextOfLatestToast());

        List<GraphView.Point> points = points(list, "Weight");
        assertTrue("the new reading is graphed as the weight's latest point", points.size() >= 2 && last(points).value == 63.5);
        assertTrue(texts(row(list, "Weight")).toString(), texts(row(list, "Weight")).get(1).startsWith("Latest: 63.5 kg on "));

        // The form's date and time set to the reading's offer it to edit; its new value replaces it.
        form = openForm(list, "Weight");
        pickTimeOf(form, last(points));
        value = LibrarySession.find(form.findViewById(R.id.wp_flowsheet_add_reading_rows_container), EditText.class);
        assertEquals("63.5", value.getText().toString());
        value.requestFocus();
        value.setText("62.8");
        save(list, form);
        List<GraphView.Point> edited = points(list, "Weight");
        assertEquals("the edit changes the reading, adding none", points.size(), edited.size());
        assertEquals(last(points).time, last(edited).time);
        assertEquals(62.8, last(edited).value, 0);

        // Delete on the same time removes it, once the user confirms.
        form = openForm(list, "Weight");
        pickTimeOf(form, last(edited));
        Button delete = form.findViewById(R.id.wp_flowsheet_delete_readings);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        clickPositive();
        closed(list, form);
        assertEquals(form.getString(R.string.wp_flowsheet_addreadingdeleted), ShadowToast.getTextOfLatestToast());
        List<GraphView.Point> deleted = points(list, "Weight");
        assertEquals(points.size() - 1, deleted.size());
        assertEquals(64.2, last(deleted).value, 0);

        // A blood pressure's time shows both of its values to change.
        List<GraphView.Point> pressure = points(list, "Blood pressure");
        form = openForm(list, "Blood pressure");
        pickTimeOf(form, last(pressure));
        List<String> values = texts(form.findViewById(R.id.wp_flowsheet_add_reading_rows_container));
        assertTrue(values.toString(), values.contains("121") && values.contains("79"));
    }

    /**
     * Sara's one flowsheet (a blood pressure) opens as its form; Back shows the list, and a reading
     * saved there is listed in its rows' order and graphed row by row.
     */
    @Test
    public void onlyFlowsheetOpensItsFormThenTheList() {
        session.close();
        session.server = LibrarySession.signIn("sara", "Secret#456").server;
        TrackMyHealthActivity list = Robolectric.buildActivity(TrackMyHealthActivity.class,
                WPAPITrackMyHealth.makeTrackMyHealthIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue("its form opens", LibrarySession.await(() -> shadowOf(list).peekNextStartedActivity() != null));
        Activity form = Robolectric.buildActivity(AddFlowsheetReadingsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        form.onBackPressed();
        closed(list, form);

        form = openForm(list, "Blood pressure");
        List<EditText> values = all(form.findViewById(R.id.wp_flowsheet_add_reading_rows_container), EditText.class);
        values.get(0).requestFocus();
        values.get(0).setText("134");
        values.get(1).requestFocus();
        values.get(1).setText("88");
        save(list, form);
        assertTrue(texts(row(list, "Blood pressure")).toString(), texts(row(list, "Blood pressure")).get(1).startsWith("Latest: 134/88 mmHg on "));
        List<GraphView> graphs = all(row(list, "Blood pressure"), GraphView.class);
        assertEquals(134, last(graphs.get(0).getPoints()).value, 0);
        assertEquals(88, last(graphs.get(1).getPoints()).value, 0);
    }

    /**
     * A blood glucose row's "when taken" row, made when the form sets the flowsheet up, stays a
     * metadata row after the form stops (clearPendingState) and after the flowsheet is parcelled.
     */
    @Test
    public void glucoseMetadataRowKept() {
        Context context = RuntimeEnvironment.getApplication();
        Flowsheet flowsheet = FlowsheetRequests.parseFlowsheets("<GetFlowsheetsResponse><Flowsheets><Flowsheet><ID>FS9</ID>"
                + "<Name>Blood glucose</Name><Rows><FlowsheetRow><ID>FS9G</ID><Name>Glucose</Name><Unit>mg/dL</Unit>"
                + "<ValueType>1</ValueType><DataType>6</DataType></FlowsheetRow></Rows></Flowsheet></Flowsheets></GetFlowsheetsResponse>").get(0);
        flowsheet.initialize(context);
        flowsheet.clearPendingState();
        assertTrue(flowsheet.getRowsById().get("FS9G_metadata") instanceof FlowsheetFakeMetadataRow);

        Parcel parcel = Parcel.obtain();
        flowsheet.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Flowsheet copy = Flowsheet.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.initialize(context);
        assertTrue(copy.getRowsById().get("FS9G_metadata") instanceof FlowsheetFakeMetadataRow);
        assertEquals(2, copy.getRows().size());
    }

    /** The flowsheet's entry form, opened from its row of the list, once it shows its rows. */
    private static Activity openForm(TrackMyHealthActivity list, String name) {
        row(list, name).performClick();
        Intent entry = shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AddFlowsheetReadingsActivity.class, entry).setup().get();
        ViewGroup rows = form.findViewById(R.id.wp_flowsheet_add_reading_rows_container);
        assertTrue("the entry form shows the flowsheet's rows", LibrarySession.await(() -> rows.getChildCount() > 0));
        return form;
    }

    /** Picks the point's date and time on the form's date, and takes the offer to change its readings. */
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

    private static void save(TrackMyHealthActivity list, Activity form) {
        shadowOf(form).clickMenuItem(R.id.wp_tmh_save_readings);
        closed(list, form);
    }

    /** Waits for the form to close, and hands its result back to the list, which loads again. */
    private static void closed(TrackMyHealthActivity list, Activity form) {
        assertTrue("the form closes once done", LibrarySession.await(form::isFinishing));
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertTrue("the flowsheets are listed again", LibrarySession.await(() -> listed(list)));
    }

    /** The flowsheet's row of the list (null while it is not shown). */
    private static View row(TrackMyHealthActivity list, String name) {
        RecyclerView flowsheets = LibrarySession.find(list.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; flowsheets != null && i < flowsheets.getChildCount(); i++) {
            if (texts(flowsheets.getChildAt(i)).contains(name)) {
                return flowsheets.getChildAt(i);
            }
        }
        return null;
    }

    private static List<GraphView.Point> points(TrackMyHealthActivity list, String name) {
        return all(row(list, name), GraphView.class).get(0).getPoints();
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
        assertTrue("the flowsheets are listed", LibrarySession.await(() -> listed(activity)));
        return activity;
    }

    private static boolean listed(TrackMyHealthActivity activity) {
        RecyclerView list = LibrarySession.find(activity.getWindow().getDecorView(), RecyclerView.class);
        return list != null && list.getChildCount() > 0;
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

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
