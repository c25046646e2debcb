/*
 * Shows the patient's future to-do tasks in a recycler list, switching among loading, empty and
 * list views, and reports the tasks on screen to a host fragment found by tag. The adapter must be
 * handed in through setTaskAdapter before the fragment attaches, because onAttach copies it into
 * the field that the list and the view-state logic use. Once the view is created, a refresh shows
 * either the empty view or the list. The visible tasks go to the host's setTasks whenever
 * scrolling settles, and on the first layout after creation or after a configuration change. While
 * it is shown, it sets the activity title and clears the options menu; on stop it restores the
 * to-do title and flags the host's future list as dismissed.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.shared.GrowableRecyclerView;

import java.util.List;

public class FutureTaskListFragment extends Fragment {

    /**
     * Only updateViewState reads it, through refreshIfPending. requestRefresh sets it, and
     * showList and onViewCreated clear it.
     */
    private boolean pendingRefresh = false;


    private ConstraintLayout emptyView;
    private View errorView;
    private View loadingView;
    private View futureContainer;
    /**
     * Holds the adapter given through setTaskAdapter until onAttach copies it into adapter.
     */
    private ToDoAdapter taskAdapter;
    private ToDoComponentHostFragment hostFragment;
    private GrowableRecyclerView recyclerView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static FutureTaskListFragment newInstance(PatientContext patientContext) {
        FutureTaskListFragment fragment = new FutureTaskListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ToDoFutureTaskFragment_PatientContext, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ToDoFutureTaskFragment_PatientContext = "ToDoFutureTaskFragment_PatientContext";

    /**
     * The adapter that the list and updateViewState use. It is null until onAttach and again after
     * onDetach, and updateViewState treats null as an empty list.
     */
    private ToDoAdapter adapter;

    private void checkLoadMore() {
        loadVisibleItems(recyclerView);
    }

    /**
     * Nothing is sent when no tasks are visible, so the host only ever receives non-empty lists.
     */
    private void loadVisibleItems(RecyclerView rv) {
        List<PatientTask> visibleItems = TodoUtil.getVisibleItems(rv);
        if (visibleItems != null && visibleItems.size() > 0) {
            hostFragment.setTasks(visibleItems);
        }
    }

    private void refreshIfPending() {
        if (pendingRefresh) {
            updateViewState();
        }
    }

    /**
     * Hides all four state views first, so that only the empty view or the list container ends up
     * visible. The list is redrawn before it is shown.
     */
    private void updateViewState() {
        if (getActivity() != null) {
            getActivity().setTitle(getContext().getString(R.string.wp_todo_future_task_list_header));

        }
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        futureContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        if (adapter == null || adapter.isListEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
            futureContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pending flag is cleared first, so refreshIfPending does not run and the loading view
     * stays up until requestRefresh is called.
     */
    public void showList() {
        pendingRefresh = false;
        loadingView.setVisibility(View.VISIBLE);
        futureContainer.setVisibility(View.GONE);
        refreshIfPending();
    }

    public void setTaskAdapter(ToDoAdapter adapter) {
        taskAdapter = adapter;
    }

    public void requestRefresh() {
        pendingRefresh = true;
        updateViewState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is looked up by tag in the same fragment manager, not as a parent. A missing or
        // wrongly typed fragment fails attachment with IllegalArgumentException.
        Fragment parent = getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        if (parent == null || !(parent instanceof ToDoComponentHostFragment)) {
            throw new IllegalArgumentException(toString() + " is missing " + ToDoComponentHostFragment.class.getName());
        } else {
            hostFragment = (ToDoComponentHostFragment) parent;
        }
        // setTaskAdapter must have been called before this point; otherwise the list and the view
        // state see a null adapter.
        adapter = taskAdapter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Resetting the tag re-arms the layout listener, so the first layout after the change
        // reports the visible tasks again.
        this.futureContainer.setTag(ToDoFragment.ViewTag.LOG_TASK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.wp_todo_task_fragment, container, false);

        this.errorView = rv.findViewById(R.id.wp_error_view);
        rv.setBackgroundColor(ThemeColors.getBackgroundColor(getContext(), ThemeColors.getCurrentTheme()));

        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return rv;
    }

    @Override
    public void onDestroyView() {
        // The container is already detached here; its listener went to the window's observer
        // when it was attached.
        if (getActivity() != null && layoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adapter = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item, so no menu actions appear while this list is shown.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(getContext().getString(R.string.wp_todo_future_task_list_header));
        // onStop turned the host's animations back on; the list covers them again.
        hostFragment.setFeatureAnimationsVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so the host is told the list was dismissed whenever the fragment
        // leaves the screen.
        hostFragment.setFutureListDismissed(true);
        getActivity().setTitle(TodoUtil.getTodoTitle(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.emptyView = view.findViewById(R.id.wp_todo_empty_view);
        TextView allSetText = view.findViewById(R.id.wp_todo_empty_all_set_text_view);
        final TextView createTaskText = view.findViewById(R.id.wp_todo_empty_create_task_text_view);
        final TextView noTasksText = view.findViewById(R.id.wp_todo_empty_no_tasks_text_view);
        ImageView wandIcon = view.findViewById(R.id.wp_todo_empty_wand_icon);

        final int textColor = ThemeColors.getPrimaryColor(getContext(), ThemeColors.getCurrentTheme());
        allSetText.setTextColor(textColor);
        // Here the empty view shows only the all-set and no-tasks texts; the create-task prompt
        // and the wand icon stay hidden.
        createTaskText.setVisibility(View.GONE);
        noTasksText.setTextColor(textColor);
        wandIcon.setVisibility(View.GONE);


        this.loadingView = view.findViewById(R.id.wp_todo_loadingView);
        this.futureContainer = view.findViewById(R.id.wp_future_container);
        // Raised above its sibling views so the list draws over the other state views.
        futureContainer.bringToFront();
        recyclerView = (GrowableRecyclerView) view.findViewById(R.id.wp_todo_future_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Visible tasks are reported only when scrolling reaches the idle state, so one
                // scroll gesture gives one report.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        checkLoadMore();
                }
            }
        });

        this.futureContainer.setTag(ToDoFragment.ViewTag.LOG_TASK);
        final ViewTreeObserver vto = this.futureContainer.getViewTreeObserver();
        // Kept in a field so onDestroyView can remove it.
        vto.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The tag acts as a one-shot flag. A layout pass that sees LOG_TASK reports the
                // visible tasks if the list is showing, then sets EMPTY, so later layouts do
                // nothing until onConfigurationChanged sets LOG_TASK again.
                if (futureContainer.getTag() == ToDoFragment.ViewTag.LOG_TASK) {
                    boolean futureContainerVisible = futureContainer.getVisibility() == View.VISIBLE;
                    if (futureContainerVisible) {
                        checkLoadMore();
                    }

                    futureContainer.setTag(ToDoFragment.ViewTag.EMPTY);
                }
            }

        });

        // With the flag cleared, refreshIfPending does nothing. requestRefresh then sets the flag
        // and applies the view state, which shows either the empty view or the list.
        pendingRefresh = false;
        refreshIfPending();
        requestRefresh();
    }


}
