/*
 * Shows the chosen span's progress in a RecyclerView through a ProgressAdapter; the data and
 * errors for each span come from the parent fragment through Listener. On resume the tab asks the
 * parent to refresh and at once shows whatever that span already has, or the spinner. The parent
 * then calls onProgressLoaded or onProgressError per span, and only a call for the selected span
 * changes the screen. Choosing a segment switches selectedRange and shows that span's stored data
 * the same way. The chosen span survives recreation as its ordinal in the saved state.
 */
package com.brivitra.patientengagement.todo.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.shared.SegmentedControl;

/**
 * The progress tab of the to-do host: the share of tasks done, overall and per kind of task, over
 * the span the patient picks. The data is loaded by the host's {@link ProgressFragment} for all
 * three spans; this tab shows the one chosen as it arrives.
 */
public class ProgressTabFragment extends Fragment implements ProgressAdapter.CountProvider, SegmentedControl.SegmentListener {

    /**
     * The spans progress is shown for, each with its day count (sent as getprogressdata's Days).
     */
    public enum ProgressCategory {
        /**
         * The constant order matters: header segments are built in this order, and the saved state
         * stores the ordinal, so reordering changes which span an index means.
         */
        LAST_WEEK(7, R.string.wp_todo_progress_range_week),
        LAST_MONTH(30, R.string.wp_todo_progress_range_month),
        LAST_THREE_MONTHS(90, R.string.wp_todo_progress_range_three_months);

        private final int days;
        /**
         * A string resource id, resolved by the header into a segment title.
         */
        private final int title;

        ProgressCategory(int days, int title) {
            this.days = days;
            this.title = title;
        }

        public int getDaysForProgressRange() {
            return days;
        }

        public int getTitle() {
            return title;
        }
    }

    /**
     * The host that holds the progress data; implemented by the to-do host.
     */
    public interface Listener {
        int getCategoryCount(EncounterType.MedicationType category);

        ProgressDataResponse getProgressFor(ProgressCategory category);

        String consumeError(ProgressCategory category);

        boolean isAllLoaded();

        void refreshProgress();
    }

    private static final String PATIENT_CONTEXT = "ToDo_PatientContext";
    private static final String SELECTED_RANGE = "ToDo.progress.ProgressTabFragment#range";

    private ProgressAdapter adapter;
    /**
     * Defaults to the week span until a saved ordinal or a segment tap changes it.
     */
    private ProgressCategory selectedRange = ProgressCategory.LAST_WEEK;
    /**
     * Only stored and returned through the accessors; none of this class's own methods read it.
     */
    private boolean tabActive;
    private TextView errorView;

    public static ProgressTabFragment newInstance(@NonNull PatientContext patientContext) {
        ProgressTabFragment fragment = new ProgressTabFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    private Listener getListener() {
        // The listener is the parent fragment; this returns null when there is no parent or the
        // parent does not implement Listener, and callers treat that as "no data".
        Fragment parent = getParentFragment();
        return parent instanceof Listener ? (Listener) parent : null;
    }

    public ProgressCategory getSelectedRange() {
        return selectedRange;
    }

    public void setTabActive(boolean active) {
        this.tabActive = active;
    }

    public boolean isTabActive() {
        return tabActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_RANGE)) {
            // Restores the span by ordinal, so this only holds while the enum order matches the
            // order at save time.
            selectedRange = ProgressCategory.values()[savedInstanceState.getInt(SELECTED_RANGE)];
        }
        // The adapter is made in onCreate rather than onCreateView, so it and its data outlive a
        // recreated view of the same fragment.
        adapter = new ProgressAdapter();
        adapter.setCountProvider(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_todo_progress_tab_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.wp_todo_progress_recycler_view);
        // errorView stays null until the view exists, which is why every use checks it for null.
        errorView = view.findViewById(R.id.wp_todo_progress_error);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Listener listener = getListener();
        if (listener != null && isAdded()) {
            // The refresh results arrive later through onProgressLoaded or onProgressError;
            // showRange meanwhile shows data already held, or the spinner.
            listener.refreshProgress();
            showRange();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_RANGE, selectedRange.ordinal());
    }

    /**
     * Shows the data of the chosen span, or the header's spinner while it is not loaded.
     */
    private void showRange() {
        Listener listener = getListener();
        // With no listener, or no data yet for this span, data is null and the header spinner
        // shows.
        ProgressDataResponse data = listener == null ? null : listener.getProgressFor(selectedRange);
        if (data == null) {
            adapter.setHeaderLoading(true);
        } else {
            adapter.setProgressData(data);
            adapter.setHeaderLoading(false);
            // A span that failed while another was shown holds an empty placeholder, and its
            // stored error is shown now.
            String error = listener.consumeError(selectedRange);
            if (errorView != null && error != null) {
                errorView.setText(error);
                errorView.setVisibility(View.VISIBLE);
            }
        }
        // The span label is passed only when the adapter has a header row to show it on.
        if (adapter.hasHeader()) {
            adapter.setDaysRange(selectedRange);
        }
    }

    public void onProgressLoaded(boolean allDataLoaded, ProgressCategory loadedRange) {
        // Loads for other spans are ignored here; showRange picks up their data when that span is
        // selected. The adapter check covers calls made before onCreate.
        if (loadedRange == selectedRange && adapter != null) {
            // Hides any earlier error so it is not shown beside fresh data.
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            showRange();
        }
    }

    public void onProgressError(boolean allDataLoaded, ProgressCategory errorRange) {
        Listener listener = getListener();
        // An error for another span is not consumed here, so it stays with the listener until that
        // span is selected.
        if (errorRange == selectedRange && listener != null && adapter != null) {
            String error = listener.consumeError(errorRange);
            // Stops the spinner and leaves the data already shown in place.
            adapter.setHeaderLoading(false);
            if (errorView != null && error != null) {
                errorView.setText(error);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCategoryCount(EncounterType.MedicationType contentType) {
        Listener listener = getListener();
        // Returns 0 when there is no parent listener.
        return listener == null ? 0 : listener.getCategoryCount(contentType);
    }

    @Override
    public void onSegmentSelected(int index) {
        // An index outside the enum is ignored; for example, with three spans an index of 3
        // changes nothing.
        if (index >= 0 && index < ProgressCategory.values().length) {
            selectedRange = ProgressCategory.values()[index];
            // Clears the previous span's error before showing the new span.
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            showRange();
        }
    }
}
