/*
 * Builds the schedule screen in code, with a list under a centered spinner and message in a
 * FrameLayout. The item source comes straight from newInstance, or from the arguments after the
 * fragment is rebuilt if it is Parcelable; the encounter context comes only from the arguments.
 * Once the view exists, loadEvents starts the source's load. On success its items go to the
 * adapter, while a failure or an empty list shows a message instead. Tapping an event row asks the
 * source to show that event through whichever parent fragment or activity is a
 * NavigationController.
 */
package com.brivitra.patientengagement.happeningsoon.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.interfaces.HappeningSoonItemSource;
import com.brivitra.patientengagement.happeningsoon.items.EventListItem;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule of a hospital stay ("happening soon"): the day headers and the events of the
 * schedule source, loaded when the screen opens; tapping an event opens its details.
 */
public class HappeningSoonFragment extends Fragment {
    /**
     * Bundle keys for the arguments. The item source key is set only when the source is
     * Parcelable, so it may be missing.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = ".happeningsoon.ui.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_ITEM_SOURCE = ".happeningsoon.ui.KEY_ITEM_SOURCE";

    private EncounterContext encounterContext;
    private HappeningSoonItemSource itemSource;
    private EventAdapter adapter;
    private ProgressBar loadingView;
    private TextView messageView;

    public static HappeningSoonFragment newInstance(EncounterContext encounterContext, HappeningSoonItemSource itemSource) {
        HappeningSoonFragment fragment = new HappeningSoonFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        if (itemSource instanceof android.os.Parcelable) {
            args.putParcelable(KEY_ITEM_SOURCE, (android.os.Parcelable) itemSource);
        }
        fragment.setArguments(args);
        // Also kept on the field so that a source that is not Parcelable still works; a fragment
        // the system rebuilds through its default constructor does not get this field back.
        fragment.itemSource = itemSource;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            encounterContext = args.getParcelable(KEY_ENCOUNTER_CONTEXT);
            // Read from the arguments only when no source was set directly, as happens after the
            // fragment is rebuilt.
            if (itemSource == null && args.getParcelable(KEY_ITEM_SOURCE) instanceof HappeningSoonItemSource) {
                itemSource = (HappeningSoonItemSource) args.getParcelable(KEY_ITEM_SOURCE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        // The id lets the framework save and restore the list's state when the view is rebuilt.
        recyclerView.setId(R.id.wp_happening_soon_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EventAdapter();
        recyclerView.setAdapter(adapter);
        // The spinner starts visible and the message hidden, so the spinner shows until one of the
        // load callbacks replaces it.
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        // Children added later draw on top, so the spinner and message sit centered over the list.
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams centered = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centered.gravity = android.view.Gravity.CENTER;
        root.addView(loadingView, centered);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.gravity = android.view.Gravity.CENTER;
        root.addView(messageView, messageParams);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for each new view, so a view rebuilt from the back stack loads again.
        loadEvents();
    }

    private void loadEvents() {
        // Without a source nothing can load, so the failure message shows at once.
        if (itemSource == null) {
            showMessage(R.string.wp_happening_soon_load_failed);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        // Either callback can run after the view is gone, which is why onEventsLoaded and
        // showMessage both check getView first.
        itemSource.loadEvents(this::onEventsLoaded, () -> showMessage(R.string.wp_happening_soon_load_failed), getContext());
    }

    private void onEventsLoaded() {
        // The view-backed fields still point at an old view, so updating them would change nothing
        // on screen.
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        List<EventListItem> items = itemSource.getItems();
        adapter.setItems(items);
        // The adapter is cleared first, so the empty message shows over an empty list.
        if (items == null || items.isEmpty()) {
            showMessage(R.string.wp_happening_soon_empty);
        }
    }

    private void showMessage(int messageResId) {
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        messageView.setText(messageResId);
        messageView.setVisibility(View.VISIBLE);
    }

    private void onEventClicked(HappeningSoonEvent event) {
        NavigationController navigator = null;
        // A parent fragment that can navigate is chosen over the activity.
        if (getParentFragment() instanceof NavigationController) {
            navigator = (NavigationController) getParentFragment();
        } else if (getActivity() instanceof NavigationController) {
            navigator = (NavigationController) getActivity();
        }
        // Taps do nothing when there is no navigator or the source does not support the event.
        if (navigator != null && itemSource.isEventSupported(event)) {
            itemSource.showEventPopup(event, navigator);
        }
    }

    /**
     * Day headers and event rows (title, time).
     */
    private class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_EVENT = 1;
        /**
         * The adapter keeps its own copy, so later changes to the source's list appear only after
         * the next setItems.
         */
        private final List<EventListItem> items = new ArrayList<>();

        void setItems(@Nullable List<EventListItem> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).isHeader() ? TYPE_HEADER : TYPE_EVENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels, e.g. 48 px at density 3.0, with 24 px above and below.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            // The standard ids let onBindViewHolder find the text views again without a custom
            // holder class; only event rows get the second one.
            title.setId(android.R.id.text1);
            row.addView(title);
            if (viewType == TYPE_HEADER) {
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
            } else {
                TextView time = new TextView(context);
                time.setId(android.R.id.text2);
                row.addView(time);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventListItem item = items.get(position);
            TextView title = holder.itemView.findViewById(android.R.id.text1);
            if (item.isHeader()) {
                title.setText(item.getHeaderText());
                holder.itemView.setOnClickListener(null);
                return;
            }
            // Not null: a row that is not a header always has an event.
            final HappeningSoonEvent event = item.getEvent();
            Context context = holder.itemView.getContext();
            title.setText(event.getTitle(context));
            TextView time = holder.itemView.findViewById(android.R.id.text2);
            time.setText(event.getTimeText(context));
            holder.itemView.setOnClickListener(v -> onEventClicked(event));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
