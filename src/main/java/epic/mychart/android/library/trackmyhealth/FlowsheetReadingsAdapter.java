/*
 * Feeds a RecyclerView with one flowsheet row's readings, where section headers and ordinary
 * readings share a single list and are told apart by class. getItemViewType returns 2 for
 * FlowsheetReadingSectionHeader entries and 1 for all others, and onCreateViewHolder inflates the
 * matching layout. Tapping a reading gathers every reading taken at that instant and opens the
 * add-readings activity through the owning fragment, so the fragment receives the result.
 */
package epic.mychart.android.library.trackmyhealth;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.SectionHeaderViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView Adapter for a flowsheet row's individual readings.
 */
class FlowsheetReadingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Flowsheet flowsheet;
    private FlowsheetRowWithReadings row;
    private List<FlowsheetReading> readings;
    /**
     * Supplies the context for header text and launches the activity, so onActivityResult goes to
     * this fragment rather than its activity.
     */
    private Fragment fragment;

    public FlowsheetReadingsAdapter(Fragment fragment, Flowsheet flowsheet, FlowsheetRowWithReadings row, List<FlowsheetReading> readings){
        this.fragment = fragment;
        this.flowsheet = flowsheet;
        this.row = row;
        this.readings = readings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // The cases must match the values from getItemViewType; any other view type returns a null
        // holder.
        switch (viewType) {
            case 1:
                View readingView = inflater.inflate(R.layout.wp_tmh_flowsheet_row_detail_cell, parent, false);
                viewHolder = new FlowsheetReadingViewHolder(readingView);
                break;
            case 2:
                View sectionHeaderView = inflater.inflate(R.layout.wp_section_header_view_holder, parent, false);
                viewHolder = new SectionHeaderViewHolder(sectionHeaderView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers take positions in the same list, so a position indexes readings directly with no
        // offset.
        FlowsheetReading reading = readings.get(position);

        if (reading instanceof FlowsheetReadingSectionHeader){
            ((SectionHeaderViewHolder)holder).bind(((FlowsheetReadingSectionHeader) reading).getHeaderText(fragment.getContext()), fragment.getContext());
        } else {
            ((FlowsheetReadingViewHolder)holder).bind(flowsheet, row, reading, new FlowsheetReadingViewHolder.OnReadingClickListener() {
                @Override
                public void onReadingClicked(Flowsheet flowsheet, FlowsheetRowWithReadings row, FlowsheetReading tappedReading) {
                    boolean isReadingEditable = tappedReading.isEditable();

                    if (!isReadingEditable && tappedReading instanceof FlowsheetTwoReadings) {
                        // If the tapped reading was a 'this'/'last' reading, that is fine if we can edit the
                        // 'this' reading only.
                        FlowsheetTwoReadings twoReadings = (FlowsheetTwoReadings) tappedReading;
                        isReadingEditable = twoReadings.isThisReadingEditable();
                    }

                    // Matches by day for date-only flowsheets and by minute otherwise, so every
                    // row's reading at the tapped time is passed in, keyed by row id.
                    HashMap<String, FlowsheetReading> readings = TrackMyHealthHelper.getReadingsForDate(flowsheet, tappedReading.getInstantTaken());
                    // The intent's flowsheet comes from the adapter's field, while the lookup
                    // above uses the listener's flowsheet argument.
                    Intent intent = AddFlowsheetReadingsActivity.createIntent(fragment.getContext(),
                            FlowsheetReadingsAdapter.this.flowsheet, tappedReading.getInstantTaken(),
                            readings, !isReadingEditable);
                    // Uses the same request code, 12345, as TrackMyHealthHelper.openAddReadings.
                    fragment.startActivityForResult(intent, 12345);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return readings.size();
    }

    @Override
    public int getItemViewType(int position){
        FlowsheetReading reading = readings.get(position);
        if (reading instanceof FlowsheetReadingSectionHeader){
            return 2;
        } else {
            return 1;
        }
    }
}
