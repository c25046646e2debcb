/*
 * Shows a flat list of Flowsheet items in which FlowsheetSectionHeader entries act as headings,
 * with every row's views built in code. onCreateViewHolder makes a padded vertical layout with a
 * title, plus a summary text for flowsheets. onBindViewHolder fills these, appends graphs built
 * from toPoints, sets the summary from latest and wires a tap to open. The list is copied at
 * construction and not changed afterwards.
 */
package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.graphics.GraphView;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The list of the patient's flowsheets with their "Active" / "Completed" headings; each flowsheet
 * shows its name, its latest reading and the graph of its readings. Tapping a flowsheet opens it
 * through the hosting activity's {@link FlowsheetListFragment.FlowsheetListListener}.
 */
class FlowsheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types only need to differ. onCreateViewHolder uses them to decide whether to
     * add the summary text.
     */
    static final int TYPE_FLOWSHEET = 1;
    static final int TYPE_HEADER = 2;

    private final List<Flowsheet> flowsheets = new ArrayList<>();

    /**
     * Copies the caller's list, so later changes to it do not reach the adapter. A null list gives
     * an empty adapter.
     */
    FlowsheetListAdapter(List<Flowsheet> flowsheets) {
        if (flowsheets != null) {
            this.flowsheets.addAll(flowsheets);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers live in the same list as flowsheets and are told apart only by their class.
        return flowsheets.get(position) instanceof FlowsheetSectionHeader ? TYPE_HEADER : TYPE_FLOWSHEET;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = parent.getResources().getDisplayMetrics().density;
        // 16 dp is converted to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        if (viewType == TYPE_HEADER) {
            title.setAllCaps(true);
        }
        row.addView(title);
        // The second child, at index 1, holds the latest-reading summary, and onBindViewHolder
        // relies on that position.
        if (viewType == TYPE_FLOWSHEET) {
            row.addView(new TextView(context));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Flowsheet flowsheet = flowsheets.get(position);
        LinearLayout view = (LinearLayout) holder.itemView;
        TextView title = (TextView) view.getChildAt(0);
        if (flowsheet instanceof FlowsheetSectionHeader) {
            title.setText(((FlowsheetSectionHeader) flowsheet).getHeaderText());
            // Headers get no tap action, and returning here skips the summary and graphs that only
            // flowsheets have.
            view.setOnClickListener(null);
            return;
        }
        title.setText(flowsheet.getName());
        ((TextView) view.getChildAt(1)).setText(latest(view.getContext(), flowsheet));
        // The graph draws one row's readings: a graph each row (a blood pressure's systolic and diastolic), named when several.
        view.removeViews(2, view.getChildCount() - 2);
        // Children past index 1 were removed just before this loop because a recycled holder still
        // carries the names and graphs of its previous flowsheet. For example, with systolic and
        // diastolic rows the layout becomes title, summary, name, graph, name, graph.
        for (FlowsheetRow row : flowsheet.getRows()) {
            if (flowsheet.getRows().size() > 1) {
                TextView name = new TextView(view.getContext());
                name.setText(row.getName());
                view.addView(name);
            }
            GraphView graph = new GraphView(view.getContext());
            graph.setData(toPoints(flowsheet.getReadings(), row.getRowId()), row.getGraphType());
            // Each graph is 80 dp tall, scaled by the screen density like the padding.
            view.addView(graph, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (80 * view.getResources().getDisplayMetrics().density)));
        }
        // The listener captures the flowsheet of this bind, so a rebind installs a new listener
        // for the new item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), flowsheet);
            }
        });
    }

    /**
     * The readings of the row as points of the graph (those with a time).
     */
    static List<GraphView.Point> toPoints(List<FlowsheetReading> readings, String rowId) {
        List<GraphView.Point> points = new ArrayList<>();
        for (FlowsheetReading reading : readings) {
            // Keeps only readings of this row that have a time. x is milliseconds since the epoch
            // and y is the numeric value.
            if (reading.getInstantTaken() != null && reading.getRowId().equals(rowId)) {
                points.add(new GraphView.Point(reading.getInstantTaken().getTime(), reading.getNumericValue()));
            }
        }
        return points;
    }

    /**
     * The latest reading as the user reads it: its values at that time (a blood pressure's two),
     * the units and when it was taken.
     */
    static String latest(Context context, Flowsheet flowsheet) {
        Date last = null;
        for (FlowsheetReading reading : flowsheet.getReadings()) {
            // Finds the newest time among the readings that have one.
            if (reading.getInstantTaken() != null && (last == null || reading.getInstantTaken().after(last))) {
                last = reading.getInstantTaken();
            }
        }
        // With no dated reading the summary reads as having no readings, and no values are looked
        // up.
        if (last == null) {
            return context.getString(R.string.wp_tmh_no_readings);
        }
        StringBuilder values = new StringBuilder();
        // In the rows' order (a blood pressure's systolic first), whatever order the readings came in.
        for (FlowsheetRow row : flowsheet.getRowsById().values()) {
            for (FlowsheetReading reading : flowsheet.getReadings()) {
                // Matches the exact newest instant. A systolic 120 and a diastolic 80 taken
                // together give "120/80", and a reading taken a moment earlier is left out.
                if (last.equals(reading.getInstantTaken()) && row.getRowId().equals(reading.getRowId())) {
                    values.append(values.length() == 0 ? "" : "/").append(reading.formatValue(true, row.getDecimals()));
                }
            }
        }
        // A null unit becomes an empty string, so the formatted text never contains "null".
        return context.getString(R.string.wp_tmh_latest_reading, values, flowsheet.getUnits() == null ? "" : flowsheet.getUnits(),
                DateUtil.formatDate(context, last, DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME));
    }

    static void open(Context context, Flowsheet flowsheet) {
        // A host that implements the listener opens the flowsheet itself. Any other context starts
        // the add-readings activity, and a null context does nothing.
        if (context instanceof FlowsheetListFragment.FlowsheetListListener) {
            ((FlowsheetListFragment.FlowsheetListListener) context).openFlowsheetDetail(flowsheet, null, null, null, null, false);
        } else if (context != null) {
            context.startActivity(AddFlowsheetReadingsActivity.createIntent(context, flowsheet));
        }
    }

    @Override
    public int getItemCount() {
        // Counts headers and flowsheets alike, since both occupy positions in the list.
        return flowsheets.size();
    }
}
