package epic.mychart.android.library.trackmyhealth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.graphics.GraphView;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * Track My Health against the portal server replacement: a weight reading is saved (the
 * AddReadingsRequest the entry form sends), and the flowsheet list then graphs the weight
 * flowsheet with the new reading as its latest point.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowsheetReadingTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    @SuppressWarnings("unchecked")
    public void readingAddedAndGraphed() {
        AtomicReference<List<Flowsheet>> loaded = new AtomicReference<>();
        FlowsheetRequests.loadFlowsheets(new FlowsheetRequests.FlowsheetsCallback() {
            @Override
            public void onSuccess(List<Flowsheet> flowsheets) {
                loaded.set(flowsheets);
            }

            @Override
            public void onEmpty() {
                loaded.set(new ArrayList<Flowsheet>());
            }

            @Override
            public void onFailure(ServiceError error) {
                loaded.set(new ArrayList<Flowsheet>());
            }
        });
        assertTrue(LibrarySession.await(() -> loaded.get() != null));
        Flowsheet weight = null;
        for (Flowsheet flowsheet : loaded.get()) {
            if ("Weight".equals(flowsheet.getName())) {
                weight = flowsheet;
            }
        }
        assertNotNull("the weight flowsheet is listed", weight);

        AtomicReference<String> saved = new AtomicReference<>();
        String request = "<AddReadingsRequest xmlns=\"urn:Epic-com:MyChartMobile.2014.Services\">"
                + "<EpisodeID>" + weight.getEpisodeId() + "</EpisodeID><Readings><NewFlowsheetReading>"
                + "<RowID>" + weight.getFlowsheetId() + "</RowID><NumericValue>63.5</NumericValue>"
                + "</NewFlowsheetReading></Readings></AddReadingsRequest>";
        FlowsheetRequests.saveReadings(request, new FlowsheetRequests.SaveRequestListener() {
            @Override
            public void onSuccess() {
                saved.set("saved");
            }

            @Override
            public void onFailure(ServiceError serviceError) {
                saved.set("failed");
            }

            @Override
            public void onCompleted() {
                saved.set("partly saved");
            }
        });
        assertTrue(LibrarySession.await(() -> saved.get() != null));
        assertTrue(saved.get(), "saved".equals(saved.get()));

        TrackMyHealthActivity activity = Robolectric.buildActivity(TrackMyHealthActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the flowsheets are listed", LibrarySession.await(() -> {
            RecyclerView list = LibrarySession.find(root, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        RecyclerView list = LibrarySession.find(root, RecyclerView.class);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        boolean graphed = false;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, type);
            adapter.onBindViewHolder(holder, position);
            for (GraphView graph : graphs(holder.itemView)) {
                List<GraphView.Point> points = graph.getPoints();
                if (points.size() >= 2 && points.get(points.size() - 1).value == 63.5) {
                    graphed = true;
                }
            }
        }
        assertTrue("the new reading is graphed as the weight's latest point", graphed);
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
