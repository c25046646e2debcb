/*
 * Loads and caches progress data for three day ranges and reports each answer to its parent
 * fragment, which must implement both ProgressListener and ProgressDataHolder. refresh sends one
 * fetchProgress request per range when nothing is cached or the last full round ended with an
 * error, then copies the parent's per-category task counts. Each answer, success or error,
 * increments loadedCount, and the third answer completes the round. The success callback sets
 * allLoaded only if the round is complete and no unconsumed error is left in the table. The
 * instance is retained, so the caches outlive configuration changes.
 */
package com.brivitra.patientengagement.todo.progress;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.EncounterType.MedicationType;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;

import java.util.Date;
import java.util.Hashtable;

public class ProgressFragment extends Fragment {

    /**
     * Both callbacks receive true for allDataLoaded on the third answer of a round, together with
     * the range that just answered.
     */
    public interface ProgressListener {
        void onProgressLoaded(boolean allDataLoaded, ProgressTabFragment.ProgressCategory loadedRange);
        void onProgressError(boolean allDataLoaded, ProgressTabFragment.ProgressCategory errorRange);
    }

    public interface ProgressDataHolder {
        Hashtable<MedicationType, Integer> getTaskCounts();
    }

    /**
     * Keyed by range. An error also stores an empty ProgressDataResponse here, so getProgressFor
     * returns an object for every range that has answered.
     */
    private Hashtable<ProgressTabFragment.ProgressCategory, ProgressDataResponse> cachedResults;
    private Hashtable<ProgressTabFragment.ProgressCategory, String> cachedErrors;
    private Hashtable<MedicationType, Integer> categoryCounts;
    private ProgressListener listener;
    private ProgressDataHolder parentListener;
    /**
     * Counts the answers in the current round; refresh resets it to 0 before sending new requests.
     */
    private int loadedCount;
    private boolean allLoaded;
    /**
     * Number of requests sent that have not yet answered.
     */
    private int pendingCount;

    private static final String PATIENT_CONTEXT = "ToDo_PatientContext";

    public static ProgressFragment newInstance(@NonNull PatientContext patientContext) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCategoryCounts() {
        // Adds zero entries to the table from getTaskCounts for every missing type, so
        // getCategoryCount never unboxes a missing value. parentListener comes from onAttach, so
        // this needs the fragment to be attached.
        categoryCounts = parentListener.getTaskCounts();

        for(MedicationType type : MedicationType.values()) {
            if(!categoryCounts.containsKey(type)) {
                categoryCounts.put(type, 0);
            }
        }
    }

    /**
     * Lets the callbacks drop answers that arrive after the fragment has left, including after
     * onDestroy has nulled the caches.
     */
    private boolean isDetachedOrRemoved() {
        return isRemoving() || isDetached() || ! isAdded();
    }

    private void loadProgressFor(ProgressTabFragment.ProgressCategory range){
        PatientContext patientContext = getPatientContext();

        // When neither permission is granted, no request is sent and pendingCount does not change.
        // cachedResults then stays empty, so every refresh checks again.
        if(!TodoUtil.canViewAssignedTasksBasic(patientContext) &&
                !TodoUtil.canViewPatientCreatedTasks(patientContext)) {
            return;
        }

        // For example, LAST_WEEK sends that range's day count along with today's date in
        // SERVER_DATE style.
        String today = DateUtil.formatDate(new Date(), DateUtil.DateFormatStyle.SERVER_DATE);
        final ServiceRequest<ProgressDataResponse> progressRequest = ToDoServiceProvider.getInstance().
                fetchProgress(patientContext, range.getDaysForProgressRange(), today);

        progressRequest.setCompleteListener(new WebServiceCallback<ProgressDataResponse>() {
            @Override
            public void onWebServiceComplete(ProgressDataResponse result) {
                // The decrement comes before the detached check, so a dropped answer still lets a
                // later refresh start a new round.
                pendingCount--;
                if (! isDetachedOrRemoved()) {
                    cachedResults.put(range, result);
                    loadedCount++;

                    // The order of arrival does not matter: whichever of the three answers comes
                    // third makes this true.
                    boolean allDataLoaded = (loadedCount == 3);
                    if(allDataLoaded && cachedErrors.isEmpty()) {
                        allLoaded = true;
                    }

                    if (listener != null) {
                        listener.onProgressLoaded(allDataLoaded, range);
                    }
                }
            }
        });

        progressRequest.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException error) {
                pendingCount--;
                if (! isDetachedOrRemoved()) {
                    // An empty response is stored so the failed range still counts as answered and
                    // readers still get an object.
                    cachedResults.put(range,new ProgressDataResponse());
                    cachedErrors.put(range, getString(R.string.wp_todo_progress_error_loading_task_data));
                    allLoaded = false;

                    loadedCount++;
                    boolean allDataLoaded = (loadedCount == 3);

                    if (listener != null) {
                        listener.onProgressError(allDataLoaded, range);
                    }
                }
            }
        });

        // The counter goes up before run, so even an immediate answer decrements a value that has
        // already been incremented.
        pendingCount++;
        progressRequest.run();
    }

    public int getCategoryCount(MedicationType contentType) {
        // Unboxes the stored count, so refresh must have run first; before that, categoryCounts is
        // null.
        return categoryCounts.get(contentType);
    }

    /**
     * The error is returned only once. A second call for the same range returns null until a new
     * error is recorded.
     */
    public String consumeError(ProgressTabFragment.ProgressCategory range) {

        if(cachedErrors.containsKey(range)) {
            String error = cachedErrors.get(range);
            cachedErrors.remove(range);
            return error;
        }
        return null;
    }

    // Reloads if there is no data or if the last full load did not complete without errors.
    public void refresh () {
        // While requests are still outstanding, pendingCount is above 0, so no new requests are
        // sent.
        if (pendingCount == 0 && (cachedResults.isEmpty() || (!allLoaded && loadedCount >= 3))) {
            // reload
            cachedResults.clear();
            cachedErrors.clear();
            loadedCount = 0;
            // For example, a round with one error leaves allLoaded false and loadedCount at 3, so
            // the next refresh clears the caches and sends all three requests again, while a clean
            // round keeps its cache.
            loadProgressFor(ProgressTabFragment.ProgressCategory.LAST_WEEK);
            loadProgressFor(ProgressTabFragment.ProgressCategory.LAST_MONTH);
            loadProgressFor(ProgressTabFragment.ProgressCategory.LAST_THREE_MONTHS);
        }
        // Runs on every refresh, even when nothing is reloaded, so the counts follow the parent's
        // current table.
        loadCategoryCounts();
    }

    protected PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(PATIENT_CONTEXT)) {
            return getArguments().getParcelable(PATIENT_CONTEXT);
        } else {
            return null;
        }

    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public ProgressDataResponse getProgressFor(ProgressTabFragment.ProgressCategory range) {
        if(cachedResults.containsKey(range)) {
            return cachedResults.get(range);
        }
        return null;
    }

    /**
     * Lets the parent override the flag, and refresh reads it to decide whether a finished round
     * must be loaded again.
     */
    public void setAllLoaded(boolean loaded) {
        allLoaded = loaded;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // The parent must implement both interfaces; if either is missing, attaching throws
        // IllegalArgumentException.
        if (parentFragment instanceof ProgressListener) {
            listener = (ProgressListener) parentFragment;
        } else {
            throw new IllegalArgumentException(parentFragment.toString()
                    + " must implement " + ProgressListener.class.getName());
        }

        if(parentFragment instanceof ProgressDataHolder) {
            parentListener = (ProgressDataHolder) parentFragment;
        } else {
            throw new IllegalArgumentException(parentFragment.toString()
                    + " must implement " + ProgressDataHolder.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, the tables created here survive configuration changes
        // together with the counters and the pending requests.
        setRetainInstance(true);
        cachedErrors = new Hashtable<>();
        cachedResults = new Hashtable<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the caches are nulled, any callback arriving later sees the fragment as not added
        // and skips them.
        cachedErrors.clear();
        cachedErrors = null;
        cachedResults.clear();
        cachedResults = null;
    }
}
