package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment;
import com.brivitra.patientengagement.todo.tasks.ToDoHostFragment;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;

import java.util.List;

public class ToDoChangesFragment extends Fragment
        implements ToDoHostFragment.TaskDataListener, ToDoChangesAdapter.ChangeClickListener {

    private View loadingView;
    private View errorView;
    private View emptyView;
    private RecyclerView recyclerView;
    private ToDoChangesAdapter adapter;

    /**
     * Cached result of containsFutureChange from the last showChanges; hasUpcomingChanges returns
     * it, so it stays false until data has been shown.
     */
    private boolean upcomingFlag;

    /**
     * Must be implemented by the parent fragment, or onAttach throws; it owns the cached response
     * this fragment displays and records which change was opened.
     */
    public interface Host {
        ChangesResponse getChangesResponse();

        void markChangeSelected(String changeDat, String changeId);
    }

    private Host host;

    /**
     * The patient context goes into the arguments under the key getPatientContext reads, so it is
     * still there when the fragment is re-created.
     */
    public static ToDoChangesFragment newInstance(PatientContext patientContext) {
        ToDoChangesFragment changesFragment = new ToDoChangesFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        changesFragment.setArguments(args);
        return changesFragment;
    }

    private void showChanges(ChangesResponse changesResponse) {
        // A null response means data has not arrived: the loading view stays up and the list is
        // left as it is until onTaskDataLoaded supplies data.
        if (changesResponse == null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            return;
        }

        adapter.updateChanges(getContext(), changesResponse);
        if (emptyView != null) {
            // The empty view is hidden only when at least one change exists; for a null or empty
            // list it shows while the list holds just the information header.
            if (changesResponse.getChanges() != null &&
                    changesResponse.getChanges().size() != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        upcomingFlag = containsFutureChange(changesResponse.getChanges());
    }

    private PatientContext getPatientContext() {
        PatientContext patientContext = null;
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            patientContext = getArguments().getParcelable("ToDo_PatientContext");
        }
        return patientContext;
    }

    /**
     * Counts unviewed changes in the host's response rather than the adapter, so it works before
     * the view exists but needs onAttach to have set host; three changes with one viewed give 2.
     */
    public int getIncompleteCount() {
        ChangesResponse changesResponse = host.getChangesResponse();
        int retVal = 0;
        if (changesResponse != null && changesResponse.getChanges() != null) {
            for (ToDoChange change : changesResponse.getChanges()) {
                if (!change.isViewed()) {
                    retVal++;
                }
            }
        }
        return retVal;
    }

    public boolean hasUpcomingChanges() {
        return upcomingFlag;
    }

    /**
     * Returns true at the first change whose date DateUtil reports as in the future; a null or
     * empty list gives false.
     */
    public boolean containsFutureChange(List<ToDoChange> changes) {
        if(changes == null || changes.size() == 0) {
            return false;
        }
        for (int i = 0; i < changes.size(); i++) {
            if (changes.get(i) instanceof ToDoChange) {
                if (DateUtil.isInFuture(changes.get(i).getDate())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTaskDataError(WebServiceException exception) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        // The server error is shown only when the hosting context is not a NavigationController or
        // its canOpenLink returns false for this exception.
        boolean linksOpened = getContext() instanceof NavigationController && ((NavigationController) getContext()).canOpenLink(exception);
        if (!linksOpened) {
            TodoUtil.showServerError(getActivity());
        }
    }

    @Override
    public void onTaskDataLoaded(ChangesResponse changesResponse) {
        ToDoComponentHostFragment componentFragment = (ToDoComponentHostFragment)getParentFragment();
        if(componentFragment != null && componentFragment.getContext() != null) {
            TodoUtil.openMyChartReference(componentFragment.getContext());
        }
        showChanges(changesResponse);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Resolved at attach time so host is set before onCreateView, onResume and
        // getIncompleteCount read it.
        if (parentFragment instanceof Host) {
            host = (Host)parentFragment;
        } else {
            final IllegalArgumentException ex = new IllegalArgumentException(parentFragment.toString()
                    + " must implement " + Host.class.getName());
            throw ex;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same adapter and its rows are
        // reattached when the view is rebuilt.
        adapter = new ToDoChangesAdapter(getContext(), getPatientContext());
        adapter.setChangeClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_todo_changes_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.wp_todo_changes_recycler_view);
        loadingView = view.findViewById(R.id.Loading_Container);
        errorView = view.findViewById(R.id.wp_error_view);
        emptyView = view.findViewById(R.id.wp_no_todo_changes);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Without basic assigned-task access the cached response is never shown; the list keeps
        // only its header and the empty view appears.
        if(TodoUtil.canViewAssignedTasksBasic(getPatientContext())) {
            showChanges(host.getChangesResponse());
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows from the host's current response each time the fragment resumes; skipped
        // while that response is null.
        if(host.getChangesResponse() != null) {
            adapter.updateChanges(getContext(), host.getChangesResponse());
        }
    }

    @Override
    public void onChangeClicked(ToDoChange changeItem) {
        ToDoComponentHostFragment toDoComponentHostFragment = ((ToDoComponentHostFragment) getParentFragment());
        if(toDoComponentHostFragment == null) {
            return;
        }
        Fragment details;
        toDoComponentHostFragment.setActive(false);
        // The native detail screen is used when the organization lacks either web flag; with a
        // null patient context or organization the condition is false and the web path is tried
        // instead.
        if (getPatientContext() != null && getPatientContext().getOrganization() != null &&
                (!getPatientContext().getOrganization().supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB) ||
                !getPatientContext().getOrganization().supportsFeature(SupportedFeature.MO_TO_DO_CHANGE_DETAILS))) {
            // The viewed state is passed as it was at click time, before it is marked below.
            details = ChangeDetailHostFragment.newInstance(getPatientContext(), changeItem, changeItem.isViewed());
        } else {
            DocumentComponentAPI documentComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (documentComponentAPI != null && getContext() != null) {
                details = documentComponentAPI.getChangeDetailsWebView(getPatientContext(),
                        getContext(), changeItem.getChangeId(), changeItem.getChangeDat());
            } else {
                details = null;
            }
        }
        FragmentManager fm = toDoComponentHostFragment.getFragmentManager();
        if(details != null && fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Added over the component frame and put on the back stack, so Back removes the detail
            // and returns to this list.
            ft.add(R.id.wp_component_frame, details);
            ft.addToBackStack(null);
            ft.commit();
            // The change is marked viewed only on its first view, through the fragment
            // found by this tag.
            if(!changeItem.isViewed()) {
                Fragment fragment = fm.findFragmentByTag("ToDo.tasks.ToDoHostFragment");
                if(fragment instanceof ToDoComponentHostFragment) {
                    ToDoComponentHostFragment hostComponent = (ToDoComponentHostFragment)fragment;
                    hostComponent.markChangeViewed(changeItem);
                }
            }
            // The host is told the opened change's date and id on every successful open, whether
            // it was viewed before or not.
            host.markChangeSelected(changeItem.getChangeDat(), changeItem.getChangeId());
        }
    }
}
