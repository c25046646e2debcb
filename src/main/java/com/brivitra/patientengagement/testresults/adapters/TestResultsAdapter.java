/*
 * Shows test results in a RecyclerView, with an optional leading text row, an optional loading row
 * and an optional trailing text row. setItems builds one mixed list of Strings and TestResult
 * objects. getItemViewType maps each entry to a type from 1 to 4, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder binds it. Binding the last row tells the listener the end
 * was reached. Tapping a clickable result marks it read and opens the detail screen that the
 * component registry supplies.
 */
package com.brivitra.patientengagement.testresults.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.VisitComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.testresults.R;
import com.brivitra.patientengagement.testresults.items.PostTextViewHolder;
import com.brivitra.patientengagement.testresults.items.PreTextViewHolder;
import com.brivitra.patientengagement.testresults.items.TestResultViewHolder;
import com.brivitra.patientengagement.testresults.listeners.ResultListener;
import com.brivitra.patientengagement.testresults.model.TestResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter class for displaying {@link TestResult} objects in a RecyclerView
 */
public class TestResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel string added to the list to mark the loading row; getItemViewType recognises it
     * with equals and checks it before the text-row cases.
     */
    private final static String LOADING_TRACKER_TAG = "LOADING_TRACKER";

    /**
     * Mixed list: String entries are text rows or the loading sentinel, and every other entry is
     * cast to TestResult when bound.
     */
    private List<Object> items = new ArrayList<>();
    private final PatientContext patientContext;
    private final EncounterContext encounterContext;
    private final boolean allowAllClicks;
    /**
     * Held weakly so the adapter does not keep the listener alive; once the listener is collected,
     * getListener returns null and its callbacks are skipped.
     */
    private WeakReference<ResultListener> listenerRef;
    private String sourceName;
    private String encounterId;
    private boolean preview;

    /**
     * Constructor
     *
     * @param items           The objects to show
     * @param allowAllClicks  True if all clicks are allowed, otherwise only external results are
     *                        allowed
     * @param encounterId     The encounter ID passed on to the detail view
     * @param preview         Whether the detail view is opened as a preview
     * @param patientContext  The patient context for these items
     * @param encounterContext  The encounter context for these items
     * @param sourceName      The source name passed on to the detail view
     */
    public TestResultsAdapter(PatientContext patientContext, EncounterContext encounterContext,
                              List<TestResult> items,
                              String sourceName, boolean allowAllClicks, String encounterId, Boolean preview) {
        // Sets items, sourceName and preview through setItems with no leading or trailing text and
        // no loading row; items must not be null because setItems reads its size.
        setItems(null, null, items, false, sourceName, preview);
        this.patientContext = patientContext;
        this.encounterContext = encounterContext;
        this.allowAllClicks = allowAllClicks;
        this.encounterId = encounterId;
    }

    private ResultListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    /**
     * Binds a test result item to a view
     *
     * @param holder The viewholder to bind
     * @param position The position in the list
     * @param testResult The test result item to bind
     */
    private void bindResultItem(TestResultViewHolder holder, int position, final TestResult testResult) {
        holder.bind(testResult, this.patientContext, position, getListener());
        // Views are recycled, so both branches set the click state explicitly; without the else
        // branch, a reused view could keep the click handler of a result shown in it earlier.
        if (isClickable(testResult)) {
            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The result is marked read on the shared model object before the lookup, so
                    // it stays read even if no detail component is registered or that component
                    // returns no intent.
                    testResult.setRead(true);

                    VisitComponentAPI api =
                            ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TestResultDetail, VisitComponentAPI.class);
                    if (api != null) {
                        Intent intent = api.getVisitIntent(patientContext, encounterContext, v.getContext(), testResult.getObjectId(), testResult.getName(), testResult.getOrganization(), sourceName, encounterId, preview);
                        if (intent != null) {
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
            holder.itemView.setClickable(true);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * Returns whether or not the test result can be clicked
     * @param item The {@link TestResult} item
     * @return Returns true if the item should be clickable; otherwise, false
     */
    private boolean isClickable(TestResult item) {
        // && binds tighter than ||, so this reads as allowAllClicks or (organization present and
        // external); a result with no organization is clickable only when all clicks are allowed.
        return this.allowAllClicks || item.getOrganization() != null && item.getOrganization().isExternal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: preText "A", two results, spinner on and postText "B" give ["A", r1, r2,
        // LOADING_TRACKER, "B"], with types 1, 2, 2, 3, 4.
        Object item = items.get(position);
        if (item instanceof String) {
            if (item.equals(LOADING_TRACKER_TAG)) {
                return 3;
            }
            // A text entry at position 0 can only be the leading text, because setItems adds text
            // rows only when there is at least one result; any later text entry is the trailing
            // text.
            if (position == 0) {
                return 1;
            } else {
                return 4;
            }
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.isEmpty()) {
            return;
        }
        // Binding the last position signals the listener that the end was reached, whether that
        // row is a result, the loading row or the trailing text.
        if (items.size() - 1 == position && getListener() != null) {
            getListener().onEndReached();
        }

        Object item = items.get(position);
        switch (getItemViewType(position)) {
            case 1:
                ((PreTextViewHolder)holder).bind((String)item, getListener());
                break;
            case 2:
                bindResultItem((TestResultViewHolder) holder, position, (TestResult) item);
                break;
            // The loading row has nothing to bind.
            case 3:
                break;
            case 4:
                ((PostTextViewHolder)holder).bind((String)item);
                break;
            default:
                throw new IllegalStateException("Invalid view type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wp_testresults_pretext_view, parent, false);
                holder = new PreTextViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wp_testresults_list_item, parent, false);
                holder = new TestResultViewHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wp_testresults_incremental_loading_indicator_view,
                        parent,
                        false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // loading indicator view.
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wp_testresults_posttext_view, parent, false);
                holder = new PostTextViewHolder(view);
                break;
            }
            default:
                throw new IllegalStateException("Invalid view type");
        }
        return holder;
    }

    public final void setListener(ResultListener listener) {
        // A null listener is ignored and leaves any earlier listener in place.
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    public void setItems(String preText, String postText, List<TestResult> items, boolean showLoadingSpinner, String sourceName, Boolean preview) {
        // Builds a fresh list on each call and copies the result references into it; the caller's
        // list itself is not kept.
        this.items = new ArrayList<>();
        this.sourceName = sourceName;
        this.preview = preview;
        // With no results nothing is added, not even the texts, so the list stays empty and
        // getItemCount returns 0.
        if (items.size() > 0) {
            if (!StringUtils.isBlankText(preText)) {
                this.items.add(preText);
            }
            this.items.addAll(items);
            if (showLoadingSpinner) {
                this.items.add(LOADING_TRACKER_TAG);
            }
            if (!StringUtils.isBlankText(postText)) {
                this.items.add(postText);
            }
        }
        // Full refresh, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
