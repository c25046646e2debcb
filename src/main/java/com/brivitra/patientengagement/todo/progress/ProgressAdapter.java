/*
 * Drives the progress list. It always holds seven rows, one per category in a fixed order with
 * OVERALL first; OVERALL is shown by a header holder and every other category by a cell holder.
 * Rows start as empty TaskProgress placeholders and are replaced when setProgressData receives
 * server figures. Due-today counts are read from the CountProvider at bind time, so
 * setCountProvider has to be called before rows bind. The header holder is captured when it binds,
 * and setDaysRange and setHeaderLoading forward to it.
 */
package com.brivitra.patientengagement.todo.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.EncounterType.MedicationType;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskProgress;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.shared.SegmentedControl;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressViewHolder> {

    private List<TaskProgress> items =  new ArrayList<>();
    /**
     * Assigned only in onBindViewHolder, so this stays null until the OVERALL row has been bound
     * at least once.
     */
    private MessageDialogs headerHolder;
    private CountProvider countProvider;

    public boolean hasHeader() {
        return headerHolder != null;
    }

    public enum ViewType {
        UNKNOWN(0),
        HEADER(1),
        TO_DO_PROGRESS_CELL(2);

        private final int value;
        ViewType(int value){
            this.value = value;
        }

        public int getValue(){ return value; }

        /**
         * Does a linear search over the enum values. Any value without a match, such as 0, becomes
         * UNKNOWN.
         */
        public static ViewType fromInt(int value) {
            for (ViewType viewType : ViewType.values()) {
                if (viewType.getValue() == value) {
                    return viewType;
                }
            }
            return UNKNOWN;
        }
    }

    public interface CountProvider {
        int getCategoryCount(MedicationType contentType);
    }

    public ProgressAdapter() {
        loadDefaultItems();
    }

    /**
     * Position 0 must be OVERALL, because that row becomes the header. setProgressData rebuilds
     * the list in the same order.
     */
    public void loadDefaultItems() {
        items.clear();
        items.add(new TaskProgress(MedicationType.OVERALL));
        items.add(new TaskProgress(MedicationType.GENERIC));
        items.add(new TaskProgress(MedicationType.EDUCATION));
        items.add(new TaskProgress(MedicationType.MAR));
        items.add(new TaskProgress(MedicationType.QUESTIONNAIRE));
        items.add(new TaskProgress(MedicationType.FLOWSHEET));
        items.add(new TaskProgress(MedicationType.APPOINTMENT));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        switch(items.get(position).getContentType()) {
            case OVERALL:
                return ViewType.HEADER.getValue();
            case GENERIC:
            case MAR:
            case FLOWSHEET:
            case EDUCATION:
            case QUESTIONNAIRE:
            case APPOINTMENT:
                return ViewType.TO_DO_PROGRESS_CELL.getValue();
            default:
                // Any other content type gets the base value 0, which fromInt maps to UNKNOWN.
                return super.getItemViewType(position);
        }
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewType vType = ViewType.fromInt(viewType);
        ProgressViewHolder holder = null;
        switch(vType) {
            case HEADER:
                View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_progress_header_view,
                        parent, false);
                MessageDialogs headerHolder = new MessageDialogs(v, parent.getContext(), parent);
                // The count provider also becomes the header's segment listener, but only when it
                // implements SegmentListener; otherwise the header gets no listener.
                if (countProvider instanceof SegmentedControl.SegmentListener) {
                    headerHolder.setSegmentListener((SegmentedControl.SegmentListener) countProvider);
                }
                holder = headerHolder;
                break;
            case TO_DO_PROGRESS_CELL:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_progress_cell_view,
                        parent,false);
                ProgressCellViewHolder cellHolder = new ProgressCellViewHolder(v2);
                holder = cellHolder;
                break;
        }
        return holder;
    }

    public void setCountProvider(CountProvider provider) {
        countProvider = provider;
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position) {

        TaskProgress taskProgress = items.get(position);

        // bind runs for both holder kinds before the cell-only setup, so title, watermark and
        // due-today count are layered on top of the bound progress.
        holder.bind(taskProgress);

        if(holder instanceof ProgressCellViewHolder) {
            ProgressCellViewHolder castHolder = (ProgressCellViewHolder) holder;
            castHolder.setTitle(taskProgress);

            // get image and set.
            int imageResource = PatientTask.getWatermark(taskProgress.getContentType());
            castHolder.setWatermarkImage(imageResource);

            // today count
            int todayCount = countProvider.getCategoryCount(taskProgress.getContentType());
            castHolder.setDueTodayCount(todayCount);
        } else if(holder instanceof MessageDialogs){
            // This is the only place the header reference is captured, and a rebind replaces it
            // with the newest header holder.
            headerHolder = (MessageDialogs)holder;
        }
    }

    public void setDaysRange(ProgressTabFragment.ProgressCategory range) {
        // Relies on the header having been bound already, since headerHolder is set only in
        // onBindViewHolder.
        headerHolder.setSelectedRange(range);
    }

    public void setProgressData(ProgressDataResponse data) {

        // A null response or null categories leaves the current rows unchanged, though the list is
        // still notified below.
        if(data != null && data.getCategories() != null) {
            items.clear();
            items.add(data.getProgressFor(MedicationType.OVERALL));
            items.add(data.getProgressFor(MedicationType.GENERIC));
            items.add(data.getProgressFor(MedicationType.EDUCATION));
            items.add(data.getProgressFor(MedicationType.MAR));
            items.add(data.getProgressFor(MedicationType.QUESTIONNAIRE));
            items.add(data.getProgressFor(MedicationType.FLOWSHEET));
            items.add(data.getProgressFor(MedicationType.APPOINTMENT));
        }
        notifyDataSetChanged();
    }

    public void setHeaderLoading(boolean loading) {
        // Unlike setDaysRange, this quietly does nothing while the header has not been bound.
        if(headerHolder != null) {
            headerHolder.setLoading(loading);
        }
    }


}
