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

public class ToDoOverdueTaskFragment extends Fragment
{
    private static final String PATIENT_CONTEXT_PARAM = "ToDoOverdueTaskFragment_PatientContext";
    private ToDoComponentHostFragment host;
    private ToDoAdapter overdueAdapter;
    /**
     * Set before the transaction commits and copied into overdueAdapter in onAttach, so setting it
     * after attach has no effect.
     */
    private ToDoAdapter sourceAdapter;
    private GrowableRecyclerView overdueRecycler;
    private View errorView;
    /**
     * visibleContainer is the container shown when the list has rows; onDestroyView clears it, and
     * the next updateViews resets it to overdueContainer.
     */
    private View loadingView, overdueContainer, visibleContainer;
    private ConstraintLayout emptyView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True after showOverdueList and false after hideOverdueList; refreshIfVisible redraws only
     * while it is true.
     */
    private boolean visible = false;

    private void updateViews()
    {
        if (this.getActivity() != null)
        {
            // The activity can be null once detached, so the title is set only when one exists.
            this.getActivity().setTitle(this.getContext().getString(R.string.wp_todo_overdue_task_list_header));
        }

        // Hide all the views by default, then only show the ones we need to.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        overdueContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // A null adapter, as after onDetach, counts as an empty list and shows the empty view.
        if (overdueAdapter == null || overdueAdapter.isListEmpty())
        {
            // If there are no tasks to display right now, show the appropriate empty view.
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Otherwise, show the list and load the data before the scroll listener begins to capture
            // item's being scrolled into view.
            overdueAdapter.notifyDataSetChanged();
            // The first time after each view creation, this falls back to the overdue container.
            if(this.visibleContainer == null)
            {
                this.visibleContainer = this.overdueContainer;
            }
            visibleContainer.setVisibility(View.VISIBLE);
        }
    }

    public ToDoOverdueTaskFragment()
    {

    }

    public static ToDoOverdueTaskFragment newInstance(PatientContext patientContext)
    {
        ToDoOverdueTaskFragment f = new ToDoOverdueTaskFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_PARAM, patientContext);
        f.setArguments(args);
        return f;
    }

    private void checkScroll()
    {
        this.dispatchOverdueTasks(this.overdueRecycler);
    }

    private void dispatchOverdueTasks(RecyclerView recycler)
    {
        List<PatientTask> tasks  = TodoUtil.getVisibleItems(recycler);
        // A null or empty result sends nothing to the host.
        if(tasks != null)
        {
            if(tasks.size() > 0)
            {
                this.host.setTasks(tasks);
            }
        }
    }

    private void refreshIfVisible()
    {
        if(this.visible)
        {
            this.updateViews();
        }
    }

    public void hideOverdueList()
    {
        // Cleared before refreshIfVisible, so that call does nothing and the loading view just
        // shown stays up.
        this.visible = false;
        this.loadingView.setVisibility(View.VISIBLE);
        this.overdueContainer.setVisibility(View.GONE);
        this.refreshIfVisible();
    }

    public void setSourceAdapter(ToDoAdapter adapter)
    {
        this.sourceAdapter = adapter;
    }

    public void showOverdueList()
    {
        visible = true;
        this.updateViews();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Look up the host fragment by its tag.
        Fragment fragment = this.getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        if(fragment != null && fragment instanceof ToDoComponentHostFragment)
        {
            this.host = (ToDoComponentHostFragment)fragment;
        }
        else
        {
            throw new IllegalArgumentException(this.toString() + " is missing " + ToDoComponentHostFragment.class.getName());
        }
        this.overdueAdapter = this.sourceAdapter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Flags the container, so the next layout reports whichever rows are now visible.
        this.overdueContainer.setTag(ToDoFragment.ViewTag.LOG_TASK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wp_todo_task_fragment, container, false);
        this.errorView = rootView.findViewById(R.id.wp_error_view);
        rootView.setBackgroundColor(ThemeColors.getBackgroundColor(this.getContext(), ThemeColors.getCurrentTheme()));
        // Opting into the options menu makes onPrepareOptionsMenu run, and it clears the menu
        // while this list is on top.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The container is already detached here; its listener went to the window's observer
        // when it was attached.
        if (this.getActivity() != null && this.layoutListener != null)
        {
            this.getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }
        // Dropped along with the views, so the next updateViews picks the new view's
        // overdueContainer.
        this.visibleContainer = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        this.overdueAdapter = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        menu.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.getActivity().setTitle(this.getContext().getString(R.string.wp_todo_overdue_task_list_header));
        // onStop turned the host's animations back on; the list covers them again.
        this.host.setFeatureAnimationsVisible(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // When the overdue list leaves the screen, the host's animations and the to-do title are
        // restored for the list underneath.
        this.host.setFeatureAnimationsVisible(true);
        getActivity().setTitle(TodoUtil.getTodoTitle(this.getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.wp_todo_empty_view);
        TextView allSetTextView = view.findViewById(R.id.wp_todo_empty_all_set_text_view);
        TextView createTaskTextView = view.findViewById(R.id.wp_todo_empty_create_task_text_view);
        TextView noTasksTextView = view.findViewById(R.id.wp_todo_empty_no_tasks_text_view);

        ImageView sparklesImageView = view.findViewById(R.id.wp_todo_empty_wand_icon);
        int color = ThemeColors.getPrimaryColor(this.getContext(), ThemeColors.getCurrentTheme());
        allSetTextView.setTextColor(color);
        noTasksTextView.setTextColor(color);
        // The create-task prompt and the wand icon are always hidden on the overdue screen.
        createTaskTextView.setVisibility(View.GONE);
        sparklesImageView.setVisibility(View.GONE);

        this.loadingView = view.findViewById(R.id.wp_todo_loadingView);
        this.overdueContainer = view.findViewById(R.id.wp_overdue_container);
        this.overdueContainer.bringToFront();
        this.overdueRecycler = view.findViewById(R.id.wp_todo_overdue_recycler_view);
        this.overdueRecycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // overdueAdapter is the shared adapter copied in onAttach, so both lists see the same
        // data.
        this.overdueRecycler.setAdapter(this.overdueAdapter);
        this.overdueRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState != RecyclerView.SCROLL_STATE_IDLE)
                {
                    return;
                }
                ToDoOverdueTaskFragment.this.checkScroll();
            }
        });
        // Using a global layout listener on the overdue container because the visible tasks calculation can't be accurately done
        // until RecyclerView has actually laid out it's visible children.
        // onScrollStateChanged won't handle any visible items when the list is initially loaded.
        this.overdueContainer.setTag(ToDoFragment.ViewTag.LOG_TASK);
        this.overdueContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ToDoOverdueTaskFragment.this.overdueContainer.getTag() == ToDoFragment.ViewTag.LOG_TASK)
                {
                    if (ToDoOverdueTaskFragment.this.overdueContainer.getVisibility() == View.VISIBLE)
                    {
                        checkScroll();
                    }
                    ToDoOverdueTaskFragment.this.overdueContainer.setTag(ToDoFragment.ViewTag.EMPTY);
                }
            }
        });

        this.visible = false;
        this.refreshIfVisible();
        // The refresh above is a no-op because visible was just cleared; showOverdueList then
        // shows the list as soon as the view exists.
        this.showOverdueList();
    }
}
