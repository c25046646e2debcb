/*
 * Shows the tasks of one meds bucket: a header with the bucket type name and date, a list backed
 * by the parent's shared ListState, and a button that marks all markable tasks as taken. The
 * parent fragment must implement MedsBucketHost. onAttach captures that host, and every later step
 * reads bucket data and list state through it. Tasks are reported as viewed when the list stops
 * scrolling and when it becomes visible on screen. Changes reported by the adapter are forwarded
 * to the host and refresh the button.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.PatientTask;

import java.util.List;

public class MedsBucketTaskFragment extends Fragment implements ToDoAdapter.ChangeListener
{
    private ToDoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so that onDestroyView can unregister the same listener instance that setupViews
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private BottomButton markAllButton;
    /**
     * Set in onAttach and null before it, so views are built only after attach.
     */
    private MedsBucketHost host;

    /**
     * The show-future flag is stored in the arguments so that a recreated fragment reads the same
     * value in setupViews.
     */
    public static MedsBucketTaskFragment newInstance(PatientContext patientContext, boolean showFuture)
    {
        MedsBucketTaskFragment fragment = new MedsBucketTaskFragment();

        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        args.putBoolean("ToDo.tasks.MedsBucketTaskFragment.showFuture", showFuture);
        fragment.setArguments(args);

        return fragment;
    }

    private void bindHeader(View root)
    {
        TextView nameView = (TextView)root.findViewById(R.id.wp_meds_bucket_name);
        TextView dateView = (TextView)root.findViewById(R.id.wp_meds_bucket_date);

        // Reads the host's bucket data without a null check; onCreateView calls this only after
        // confirming the host has bucket data.
        String displayName = TodoUtil.getBucketTypeName(host.getBucketData().getBucketType(), getContext());

        String name = getString(R.string.wp_todo_medscoach_medication_title, displayName);
        String date = DateUtil.formatDate(host.getBucketData().getDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR);
        date = getString(R.string.wp_todo_medscoach_medication_subtitle_date, date);

        nameView.setText(name);
        dateView.setText(date);

        nameView.setTextColor(ThemeColors.getForegroundColor(getContext(), ThemeColors.getDefaultTheme()));
        dateView.setTextColor(ThemeColors.getForegroundColor(getContext(), ThemeColors.getDefaultTheme()));
    }

    /**
     * The host forwards to the retained fragment, which skips tasks already reported, so calling
     * this on every idle scroll or layout pass does not resend them.
     */
    private void markVisibleTasksViewed(RecyclerView recyclerView)
    {
        List<PatientTask> viewableTasks = TodoUtil.getVisibleTasks(recyclerView);
        if (viewableTasks != null && viewableTasks.size() > 0)
        {
            host.markTasksViewed(viewableTasks);
        }
    }

    private void updateMarkAllButton()
    {
        // Hidden first, so the button stays hidden whenever any check below fails, including when
        // the patient context does not allow marking.
        markAllButton.setVisibility(View.GONE);
        if(TodoUtil.canMarkTasks(getPatientContext()))
        {
            // The label shows getMarkableCount(true), not the pending count used in this check; a
            // markable count of 2 is passed as "2" into the button text.
            if(host != null && host.getBucketData() != null && host.getBucketData().isActionable() && !host.getBucketData().isCompleted() && host.getBucketData().getPendingCount() > 0)
            {
                int markCount = host.getBucketData().getMarkableCount(true);
                markAllButton.setText(getString(R.string.wp_todo_medscoach_marknumtaken_button, String.valueOf(markCount)));
                markAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tag the host uses to find an existing instance in its child fragment manager before it adds
     * a new one.
     */
    public static String getFragmentTag()
    {
        return "ToDo.tasks.MedsBucketTaskFragment";
    }

    private void setupViews(View root)
    {
        recyclerView = (RecyclerView)root.findViewById(R.id.wp_meds_bucket_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Without arguments the flag falls back to hiding future tasks.
        boolean showFuture = (getArguments() != null) ? getArguments().getBoolean("ToDo.tasks.MedsBucketTaskFragment.showFuture") : false;
        // The adapter takes its display mode from the host's bucket, so the host's bucket data
        // must be present here. It also shares the host's ListState, so its rows come from the
        // list the retained fragment built.
        adapter = new ToDoAdapter(null, this, getPatientContext(), true,
                host.getBucketData().getDisplayMode(), showFuture, false, false);
        adapter.setChangeListener(this);
        adapter.setListModel(host.getListState());
        recyclerView.setAdapter(adapter);

        markAllButton = (BottomButton)root.findViewById(R.id.wp_meds_bucket_markallastaken_button);
        markAllButton.setOnClickListener(markAllClickListener);
        markAllButton.setRecyclerView(recyclerView);

        // Marking only at SCROLL_STATE_IDLE avoids reporting rows that merely pass by during a
        // fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // the view has stopped scrolling, mark everything visible as viewed
                    markVisibleTasksViewed(MedsBucketTaskFragment.this.recyclerView);
                }
            }
        });

        // Start with a non-visible tag so the first `onGlobalLayout` call
        // marks everything visible as viewed.
        recyclerView.setTag(View.INVISIBLE);
        // The tag holds the list's visibility from the previous layout pass as an Integer. A pass
        // where the list is VISIBLE now but was not before marks the visible tasks, and every pass
        // then stores the current value. For example, with tag INVISIBLE and list VISIBLE, marking
        // runs and the tag becomes VISIBLE; later passes skip marking until the list is hidden and
        // shown again.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // the list went from not visible to visible, mark everything visible as viewed
                if (MedsBucketTaskFragment.this.recyclerView.getVisibility() == View.VISIBLE && (Integer)(MedsBucketTaskFragment.this.recyclerView.getTag()) != View.VISIBLE)
                {
                    markVisibleTasksViewed(MedsBucketTaskFragment.this.recyclerView);
                }
                MedsBucketTaskFragment.this.recyclerView.setTag(MedsBucketTaskFragment.this.recyclerView.getVisibility());
            }
        });

        // Set after the layout listener is registered, so the first layout pass sees the INVISIBLE
        // tag and marks the initial rows.
        recyclerView.setVisibility(View.VISIBLE);

        // Runs last because it needs markAllButton, which is assigned above.
        updateMarkAllButton();
    }

    private View.OnClickListener markAllClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marking is delegated to the adapter; the button is refreshed only when the adapter
            // calls onItemsChanged.
            adapter.completeAllMarTasks();
        }
    };

    /**
     * Gets the patient context.
     */
    private PatientContext getPatientContext()
    {
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext"))
        {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    @Override
    public void onItemsChanged()
    {
        // Any item change, not only completing every task, stores the bucket as the host's result,
        // which the host passes on when it stops.
        if(host.getBucketData() != null)
        {
            host.onAllTasksTaken();
        }

        updateMarkAllButton();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Only a parent fragment is accepted as the host; the activity is not checked.
        Fragment parent = this.getParentFragment();
        if (parent instanceof MedsBucketHost)
        {
            this.host = (MedsBucketHost)parent;
        }
        else
        {
            throw new ClassCastException(parent.toString() + " must implement " + MedsBucketHost.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.wp_todo_medsbuckettask_fragment, container, false);
        root.setBackgroundColor(ThemeColors.getBackgroundColor(getContext(), ThemeColors.getDefaultTheme()));
        // When host data is missing, the inflated view is discarded and null is returned, so no
        // header, list or layout listener is set up.
        if (this.host == null || this.host.getBucketData() == null || this.host.getListState() == null)
        {
            return null;
        }

        bindHeader(root);
        setupViews(root);

        return root;
    }

    @Override
    public void onDestroyView()
    {
        // The list is already detached here; its listener went to the window's observer when it
        // was attached.
        if (getActivity() != null && layoutListener != null)
        {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Cleared so that a later onDestroyView does not try to remove the same listener
            // again.
            layoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Interface used by the child to communicate with the parent.
     */
    interface MedsBucketHost
    {
        MedsBucket getBucketData();
        ListState getListState();
        /**
         * Called from onItemsChanged whenever adapter items change and bucket data exists.
         */
        void onAllTasksTaken();
        /**
         * Receives only non-empty lists from markVisibleTasksViewed.
         */
        void markTasksViewed(List<PatientTask> tasks);
    }
}
