package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.shared.GrowableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ToDoFragment extends Fragment implements ToDoAdapter.ChangeListener, ToDoAdapter.ActionCallbacks
{
    /**
     * Bundle key used by newInstance to store the PatientContext and by getPatientContext to read
     * it back, so both must use this same key.
     */
    private static final String PATIENT_CONTEXT_PARAM = "ToDoFragment_PatientContext";
    /**
     * Set in onAttach, where the activity must implement NavigationController; a weak reference
     * does not on its own keep the activity reachable.
     */
    private WeakReference<NavigationController> componentHostRef;
    /**
     * Backs today's list in recyclerView; only this adapter's emptiness decides between the empty
     * view and the list.
     */
    private ToDoAdapter taskAdapter;
    private ToDoAdapter overdueAdapter;
    /**
     * Handed to FutureTaskListFragment in onTodayToFuture and shared with it in the same way.
     */
    private ToDoAdapter futureAdapter;
    private GrowableRecyclerView recyclerView;
    private Button reloadButton;
    private View loadingView, errorView, recyclerContainer, overdueContainer, futureContainer;
    /**
     * Kept so that onDestroyView can remove the listener from the decor view's observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ConstraintLayout emptyView;
    /**
     * The parent fragment, cast in onAttach; most methods call it without a null check, so they
     * need onAttach to have run.
     */
    private ToDoComponentHostFragment host;
    /**
     * Null until the user opens the future list; afterwards applyListState refreshes it or pops
     * it.
     */
    private FutureTaskListFragment futureFragment;
    private ToDoOverdueTaskFragment overdueFragment;
    private GifView headerBaseAnimation;
    private GifView headerFeatureAnimation;
    private GifView footerFeatureAnimation;
    private ImageView footerImage;
    /**
     * Set by applyListState; refreshIfPending re-runs updateVisibility only while it is true, and
     * nothing in updateVisibility clears it.
     */
    private boolean refreshPending = false;
    /**
     * True from the end of onViewCreated until onDestroyView; view-touching entry points check it
     * before doing any work.
     */
    private boolean viewCreated = false;

    /**
     * Marker stored as the recycler container's tag. LOG_TASK asks the global layout listener to
     * report the visible tasks on the next layout, and the listener then resets the tag to EMPTY,
     * so each request is handled once.
     */
    public enum ViewTag
    {
        EMPTY(0), LOG_TASK(1);

        private final int value;

        ViewTag(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public ToDoFragment()
    {

    }

    /**
     * The PatientContext travels in the argument bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static ToDoFragment newInstance(PatientContext patientContext)
    {
        ToDoFragment f = new ToDoFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_PARAM, patientContext);
        f.setArguments(args);
        return f;
    }

    /**
     * Sends any tasks that have become visible to the host fragment.
     *
     * @param recyclerView The parent RecyclerView view to gather the current visible tasks from.
     */
    private void dispatchTasks(RecyclerView recyclerView)
    {
        List<PatientTask> tasks = TodoUtil.getVisibleItems(recyclerView);
        // An empty batch is not sent, so the host is only called when at least one task is
        // visible.
        if(tasks.size() > 0)
        {
            host.setTasks(tasks);
        }
    }

    /**
     * Returns null when no arguments were set or the key is absent, for example when the fragment
     * was built with the no-arg constructor.
     */
    private PatientContext getPatientContext()
    {
        PatientContext patientContext = null;
        if (getArguments() != null && getArguments().containsKey(PATIENT_CONTEXT_PARAM))
        {
            patientContext = getArguments().getParcelable(PATIENT_CONTEXT_PARAM);
        }

        return patientContext;
    }

    /**
     * Shows and enables the button with theme colors swapped: the primary color as the background
     * and the background color as the text.
     */
    private void styleReloadButton()
    {
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setEnabled(true);
        reloadButton.setBackgroundColor(ThemeColors.getPrimaryColor(this.getContext(), ThemeColors.getCurrentTheme()));
        reloadButton.setTextColor(ThemeColors.getBackgroundColor(this.getContext(), ThemeColors.getCurrentTheme()));
    }

    private void refreshIfPending()
    {
        if (refreshPending)
        {
            this.updateVisibility();
        }
    }

    private void onListScrolled()
    {
        this.dispatchTasks(recyclerView);
    }

    /**
     * Sets all appropriate visibility rules for the list based on the loading state and data pending being set.
     */
    private void updateVisibility()
    {
        // The title is reset only when the host is the last fragment in its manager. For example,
        // with [other, host] the index is 1 and equals size - 1, while an overdue list added after
        // the host keeps its own title.
        if(this.host.getFragmentManager() != null) {
            final List<Fragment> fragments = host.getFragmentManager().getFragments();
            if (fragments.indexOf(this.host) == fragments.size() - 1) {
                getActivity().setTitle(TodoUtil.getTodoTitle(this.getContext()));
            }
        }

        // Hide all the views by default, then only show the ones we need to.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        reloadButton.setEnabled(false);
        recyclerContainer.setVisibility(View.GONE);
        overdueContainer.setVisibility(View.GONE);
        futureContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // The overdue and future adapters are refreshed as well, but their containers stay hidden
        // on this screen.
        if (taskAdapter.isListEmpty())
        {
            // If there are no tasks to display right now, show the appropriate empty view.
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Otherwise, show the list and load the data before the scroll listener begins to capture
            // item's being scrolled into view.
            taskAdapter.notifyDataSetChanged();
            overdueAdapter.notifyDataSetChanged();
            futureAdapter.notifyDataSetChanged();
            recyclerContainer.setVisibility(View.VISIBLE);
        }

        // getActivity is null once detached; invalidating the menu makes it rebuild for the new
        // list state.
        if (this.getActivity() != null)
        {
            this.getActivity().invalidateOptionsMenu();
        }
        // onItemsChanged flags the container, so the layout pass caused by the visibility changes
        // above reports the newly visible rows.
        this.onItemsChanged();
        this.host.updateProgressAccessibility();
    }

    /**
     * A convenience method for hiding the To-Do list view and displaying an error notification to the user.
     */
    public void hideContent()
    {
        // Tell the host we can't open ToDo links available in other parts of the app.
        if (this.componentHostRef != null && this.componentHostRef.get() != null)
        {
            this.componentHostRef.get().canOpenLink(null);
        }

        // Show the error view and the reload button.
        if (this.errorView != null)
        {
            // The null checks let this run before onViewCreated has found the views; any missing
            // view is skipped, and the overdue and future containers are left as they were.
            this.errorView.setVisibility(View.VISIBLE);
        }
        if (this.reloadButton != null)
        {
            styleReloadButton();
        }

        if (this.loadingView != null)
        {
            this.loadingView.setVisibility(View.GONE);
        }
        if (this.emptyView != null)
        {
            this.emptyView.setVisibility(View.GONE);
        }
        if (this.recyclerContainer != null)
        {
            this.recyclerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the given flag to all task adapters and refreshes the view visibility.
     *
     * @param tasksEnabled The flag to pass to the task adapters.
     */
    public void setTaskAdaptersEnabled(boolean tasksEnabled)
    {
        // reset adapters
        this.taskAdapter.setShowIncomplete(tasksEnabled);
        this.overdueAdapter.setShowIncomplete(tasksEnabled);
        this.futureAdapter.setShowIncomplete(tasksEnabled);
        // updateVisibility touches the views without checks, so this needs onViewCreated to have
        // run.
        this.updateVisibility();
    }

    /**
     * Sets whether the feature header and footer images animation is shown.
     *
     * @param isVisible True if the feature header and footer images animation should be shown.
     */
    public void setFeatureAnimationsVisible(boolean isVisible)
    {
        if(!this.viewCreated)
        {
            // The GifView fields are only assigned in onViewCreated, so calls made before then are
            // dropped.
            return;
        }
        if(isVisible)
        {
            this.footerFeatureAnimation.setVisibility(View.VISIBLE);
            // Only showing the animations calls play; hiding them just sets GONE and does not call
            // play or release.
            this.footerFeatureAnimation.play(ThemeColors.getFooterFeatureAnimation(ThemeColors.getCurrentTheme()), -1);
            this.headerFeatureAnimation.setVisibility(View.VISIBLE);
            this.headerFeatureAnimation.play(ThemeColors.getHeaderFeatureAnimation(ThemeColors.getCurrentTheme()), -1);
        }
        else
        {
            this.footerFeatureAnimation.setVisibility(View.GONE);
            this.headerFeatureAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemsChanged()
    {
        if(this.taskAdapter != null)
        {
            // taskAdapter is null after onDetach, which is why this is guarded while
            // recyclerContainer is not.
            this.taskAdapter.refreshCurrentPosition();
        }
        // Tell onGlobalLayout to report the visible tasks.
        recyclerContainer.setTag(ViewTag.LOG_TASK);
    }

    @Override
    public int getLinkTopPadding()
    {
        return this.futureAdapter.getOverdueCount();
    }

    @Override
    public void onTodayToOverdue()
    {
        // The feature animations stay hidden while the overdue list covers this screen; that
        // fragment's onStop turns them back on.
        this.host.setFeatureAnimationsVisible(false);
        this.overdueFragment = ToDoOverdueTaskFragment.newInstance(this.getPatientContext());
        // Must be set before the commit, because the child copies the source adapter in its
        // onAttach.
        this.overdueFragment.setSourceAdapter(this.overdueAdapter);
        // The child is added to the parent's manager and put on the back stack, so Back or
        // popBackStack returns to today's list.
        FragmentTransaction trans = this.getParentFragment().getFragmentManager().beginTransaction();
        trans.add(R.id.wp_component_frame, this.overdueFragment, "ToDo.tasks.ToDoFutureTaskFragment");
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * Listener for clicks on the Reload button.
     *
     * @param view The clicked reload button.
     */
    public void onReloadClicked(View view)
    {
        if (view.getId() == R.id.wp_todo_reload_button)
        {
            // Disabled before the host reloads, so repeated taps do nothing until hideContent
            // styles the button again.
            reloadButton.setEnabled(false);
            this.host.refreshTasks();
            this.host.loadTaskList();
            this.host.refreshQuestionnaireState();
        }
    }

    /**
     * Sets the visibility on the view body to "loading", which will be updated when the appropriate configuration is done.
     */
    public void showLoadingState()
    {
        this.refreshPending = false;
        if (this.loadingView != null)
        {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if (this.recyclerContainer != null)
        {
            this.recyclerContainer.setVisibility(View.GONE);
        }

        // Child lists that are open are told about the reload as well; the overdue list switches
        // to its own loading view.
        if(this.futureFragment != null)
        {
            this.futureFragment.showList();
        }

        if (this.overdueFragment != null)
        {
            this.overdueFragment.hideOverdueList();
        }

         this.refreshIfPending();
    }

    @Override
    public void onTodayToFuture()
    {
        // The same hand-off as onTodayToOverdue, except the adapter is given with setTaskAdapter
        // and the target is the future list.
        this.host.setFeatureAnimationsVisible(false);
        this.futureFragment = FutureTaskListFragment.newInstance(getPatientContext());
        this.futureFragment.setTaskAdapter(this.futureAdapter);
        FragmentTransaction trans = this.getParentFragment().getFragmentManager().beginTransaction();
        trans.add(R.id.wp_component_frame, this.futureFragment, "ToDo.tasks.ToDoFutureTaskFragment");
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public int getLinkBottomPadding()
    {
        return this.overdueAdapter.getCompletedCount();
    }

    @Override
    public void setProgressVisible(boolean visible)
    {
        // The progress flag is forwarded to the host as the visibility of the feature animations.
        this.host.setFeatureAnimationsVisible(visible);
    }

    /**
     * Applies the given list model to the assigned ListAdapter, displaying associated list data.
     *
     * @param listState The list model to display.
     */
    public void applyListState(ListState listState)
    {
        // A null state, or one that arrives before onViewCreated, is dropped rather than queued.
        if (listState != null && this.viewCreated)
        {
            this.refreshPending = true;
            this.taskAdapter.setListModel(listState);
            this.overdueAdapter.setListModel(listState);
            this.futureAdapter.setListModel(listState);
            if(this.futureFragment != null && this.futureFragment.isAdded())
            {
                // An open child list with no tasks left is popped off the back stack, which
                // returns the user to today's list. For example, a future count of 0 pops the
                // future list, and otherwise that list is asked to refresh.
                if(listState.getFutureTaskCount() == 0)
                {
                    this.getParentFragment().getFragmentManager().popBackStack();
                }
                else
                {
                    this.futureFragment.requestRefresh();
                }
            }
            if(this.overdueFragment != null && this.overdueFragment.isAdded())
            {
                if(listState.getOverdueTaskCount() == 0)
                {
                    this.getParentFragment().getFragmentManager().popBackStack();
                }
                else
                {
                    this.overdueFragment.showOverdueList();
                }
            }
            // A completed-only state limits today's list to finished tasks. Otherwise every task
            // is shown and the host's actions are turned on; they are not turned off in the
            // completed-only branch.
            if(!listState.isCompletedOnly())
            {
                this.taskAdapter.showAll();
                this.host.setActionsVisible(true);
            }
            else
            {
                this.taskAdapter.showCompletedOnly();
            }
            this.updateVisibility();
        }
    }

    public void onRefreshRequested(Boolean requested)
    {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        if(requested)
        {
            this.onTodayToOverdue();
        }
    }

    public int getTaskCount() {
        // Returns 0 before onAttach and after onDetach, when no adapter exists.
        return this.taskAdapter != null ? this.taskAdapter.getTaskCount(): 0;
    }

    public void filterTasks(String taskQuestionnaireTypeId, String taskQuestionnaireSourceId) {
        // Passes the two ids straight to clickTaskById in the same order that setDeepLinkTask
        // uses.
        this.taskAdapter.clickTaskById(taskQuestionnaireTypeId, taskQuestionnaireSourceId);
    }
    public boolean hasItems() {
        // Reports false when the adapters have not been created yet or have already been released.
        if(taskAdapter == null)
            return false;

        return taskAdapter.hasUnresolvedItems();
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Attaching fails with RuntimeException unless the context implements
        // NavigationController.
        if (context instanceof NavigationController)
        {
            this.componentHostRef = new WeakReference<>((NavigationController)context);
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }

        // The three adapters share the navigation host, the callbacks and the patient context, and
        // differ only in their five boolean flags.
        this.taskAdapter = new ToDoAdapter(this.componentHostRef.get(), this,
                this.getPatientContext(), false, false, false, false, true);
        this.taskAdapter.setChangeListener(this);
        this.taskAdapter.setActionCallbacks(this);
        this.overdueAdapter = new ToDoAdapter(this.componentHostRef.get(), this,
                this.getPatientContext(), true, true, false, true, false);
        this.overdueAdapter.setChangeListener(this);
        this.overdueAdapter.setActionCallbacks(this);
        this.futureAdapter = new ToDoAdapter(this.componentHostRef.get(), this,
                this.getPatientContext(), true, false, true, true, false);
        this.futureAdapter.setChangeListener(this);
        this.futureAdapter.setActionCallbacks(this);
        Fragment fragment = this.getParentFragment();
        if(!(fragment instanceof ToDoComponentHostFragment))
        {
            throw new IllegalArgumentException(fragment.toString() + " must implement " + ToDoComponentHostFragment.class.getName());
        }
        this.host = (ToDoComponentHostFragment)fragment;
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A configuration change can alter which rows fit on screen, so the next layout is flagged
        // to report the visible tasks again.
        recyclerContainer.setTag(ViewTag.LOG_TASK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wp_todo_task_fragment, container, false);
        this.errorView = rootView.findViewById(R.id.wp_error_view);

        this.reloadButton = rootView.findViewById(R.id.wp_todo_reload_button);
        // Clicks are routed through onReloadClicked, which checks the view id before reloading.
        this.reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToDoFragment.this.onReloadClicked(v);
            }
        });

        rootView.setBackgroundColor(ThemeColors.getBackgroundColor(this.getContext(), ThemeColors.getCurrentTheme()));

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared first, so that later calls skip all work on the views being torn down.
        this.viewCreated = false;
        // The container is already detached here; its listener went to the window's observer
        // when it was attached.
        if(this.getActivity() != null && this.layoutListener != null)
        {
            this.getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }
        if(this.headerBaseAnimation != null)
        {
            // Each animation view is released; the null checks cover a view that onViewCreated
            // never reached.
            this.headerBaseAnimation.release();
        }
        if(this.headerFeatureAnimation != null)
        {
            this.headerFeatureAnimation.release();
        }
        if(this.footerFeatureAnimation != null)
        {
            this.footerFeatureAnimation.release();
        }
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // The adapters are released and nulled here; getTaskCount, hasItems, setDeepLinkTask and
        // setShowFinished check for null, while most other methods expect them to exist.
        this.taskAdapter.release();
        this.overdueAdapter.release();
        this.futureAdapter.release();
        this.taskAdapter = null;
        this.overdueAdapter = null;
        this.futureAdapter = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.setHasOptionsMenu(true);
        // The title is set again on every resume, because child lists replace it with their own.
        getActivity().setTitle(TodoUtil.getTodoTitle(this.getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Context context = this.getContext();

        this.headerBaseAnimation = view.findViewById(R.id.headerBaseAnimation);
        // All three animations are preloaded for the current theme, but only the base header
        // starts playing; the feature animations wait for setFeatureAnimationsVisible(true).
        this.headerBaseAnimation.preload(new int[]{ThemeColors.getHeaderBaseAnimation(ThemeColors.getCurrentTheme())});
        this.headerBaseAnimation.play(ThemeColors.getHeaderBaseAnimation(ThemeColors.getCurrentTheme()), -1);
        this.headerFeatureAnimation = view.findViewById(R.id.headerFeatureAnimation);
        this.headerFeatureAnimation.preload(new int[]{ThemeColors.getHeaderFeatureAnimation(ThemeColors.getCurrentTheme())});
        this.footerFeatureAnimation = view.findViewById(R.id.footerFeatureAnimation);
        this.footerFeatureAnimation.preload(new int[]{ThemeColors.getFooterFeatureAnimation(ThemeColors.getCurrentTheme())});
        this.footerFeatureAnimation.alignBottom = true;
        this.footerImage = view.findViewById(R.id.footerImage);
        // A footer image resource id of 0 means the theme has no footer image, so the image view
        // is left unchanged.
        if(context != null && ThemeColors.getFooterImage(ThemeColors.getCurrentTheme()) != 0)
        {
            this.footerImage.setImageDrawable(context.getDrawable(ThemeColors.getFooterImage(ThemeColors.getCurrentTheme())));
        }

        this.emptyView = view.findViewById(R.id.wp_todo_empty_view);
        TextView allSetTextView = view.findViewById(R.id.wp_todo_empty_all_set_text_view);
        TextView createTaskTextView = view.findViewById(R.id.wp_todo_empty_create_task_text_view);
        TextView noTasksTextView = view.findViewById(R.id.wp_todo_empty_no_tasks_text_view);

        ImageView sparklesImageView = view.findViewById(R.id.wp_todo_empty_wand_icon);
        int color = ThemeColors.getPrimaryColor(this.getContext(), ThemeColors.getCurrentTheme());
        allSetTextView.setTextColor(color);
        noTasksTextView.setTextColor(color);
        // The create-task prompt and the wand icon appear only when the patient may create tasks;
        // the icon is tinted with the theme's primary color.
        if(TodoUtil.canCreatePatientTask(getPatientContext()))
        {
            createTaskTextView.setTextColor(color);
            if(context != null)
            {
                Drawable sparkles = context.getDrawable(R.drawable.wp_icon_starwand);
                if (sparkles != null)
                {
                    sparklesImageView.setImageDrawable(TodoUtil.DrawableTinter.tintDrawable(sparkles, color));
                }
            }
        }
        else
        {
            createTaskTextView.setVisibility(View.GONE);
            sparklesImageView.setVisibility(View.GONE);
        }

        this.loadingView = view.findViewById(R.id.wp_todo_loadingView);
        this.recyclerContainer = view.findViewById(R.id.wp_todo_recycler_container);
        // Raises the list container above its siblings in the layout's drawing order.
        this.recyclerContainer.bringToFront();
        this.futureContainer = view.findViewById(R.id.wp_future_container);
        this.overdueContainer = view.findViewById(R.id.wp_overdue_container);
        this.recyclerView = view.findViewById(R.id.wp_todo_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // taskAdapter was built in onAttach, which runs before onViewCreated.
        this.recyclerView.setAdapter(taskAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible tasks are dispatched only once scrolling settles, not on every frame of
                // a drag or fling.
                if(newState != RecyclerView.SCROLL_STATE_IDLE)
                {
                    return;
                }
                ToDoFragment.this.onListScrolled();
            }
        });
        // Using a global layout listener on the recycler container because the visible tasks calculation can't be accurately done
        // until RecyclerView has actually laid out it's visible children.
        // onScrollStateChanged won't handle any visible items when the list is initially loaded.
        recyclerContainer.setTag(ViewTag.LOG_TASK);
        // The listener stays registered for the life of the view, but it does work only while the
        // tag is LOG_TASK. A flag raised while the container is hidden is still consumed, with no
        // report sent.
        recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerContainer.getTag() == ViewTag.LOG_TASK) {
                    if (recyclerContainer.getVisibility() == View.VISIBLE) {
                        onListScrolled();
                    }
                    recyclerContainer.setTag(ViewTag.EMPTY);
                }
            }
        });

        // With the flag just cleared, refreshIfPending does nothing here, and the views keep their
        // layout defaults until applyListState runs.
        this.refreshPending = false;
        this.viewCreated = true;
        this.refreshIfPending();
        this.host.getTaskList();
    }

    public void showEmptyState()
    {
        this.loadingView.setVisibility(View.VISIBLE);
        if(this.taskAdapter.isListEmpty())
        {
            this.emptyView.setVisibility(View.GONE);
        }
        else
        {
            this.recyclerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list model (see {@link #applyListState(ListState)}).
     */
    public void setListState(ListState listState)
    {
        this.applyListState(listState);
    }

    /**
     * The patient changed the time zone: the list shows the loading state until the reloaded
     * list arrives.
     */
    public void onTimeZoneUpdateStarted()
    {
        // Without a view the loading state cannot be shown, so the call is ignored.
        if (this.viewCreated)
        {
            this.showLoadingState();
        }
    }

    /**
     * The task list could not be loaded: the error view and the reload button are shown.
     */
    public void refreshTaskList()
    {
        this.hideContent();
    }

    /**
     * Opens the task a deep link names, once the list holds it.
     */
    public void setDeepLinkTask(String taskId, String taskInstant)
    {
        // Ignored when either id is null or the adapters have been released.
        if (this.taskAdapter != null && taskId != null && taskInstant != null)
        {
            this.taskAdapter.clickTaskById(taskId, taskInstant);
        }
    }

    /**
     * Shows or hides the finished tasks in today's list.
     */
    public void setShowFinished(boolean show)
    {
        // The adapter takes the flag even without a view, but the visibility is refreshed only
        // once the view exists.
        if (this.taskAdapter != null)
        {
            this.taskAdapter.setShowCompleted(show);
        }
        if (this.viewCreated)
        {
            this.updateVisibility();
        }
    }

    /**
     * Lets accessibility services reach the list, or hides it from them.
     */
    public void setTaskAccessible(boolean accessible)
    {
        if (this.recyclerView != null)
        {
            // NO_HIDE_DESCENDANTS hides the list and every row from accessibility services, while
            // AUTO lets the system decide.
            this.recyclerView.setImportantForAccessibility(accessible
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
