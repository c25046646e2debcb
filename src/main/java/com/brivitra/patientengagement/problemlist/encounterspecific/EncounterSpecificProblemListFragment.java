/*
 * Shows the problem list for one encounter. The encounter context arrives in the arguments bundle
 * and is read in onCreate. onViewCreated then starts the web request: success fills the adapter,
 * and failure shows a toast unless the hosting context can open the error as a link. The list
 * stays hidden until items arrive, a loading view covers the wait, and an empty result or missing
 * encounter shows a no-problems message instead.
 */
package com.brivitra.patientengagement.problemlist.encounterspecific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.problemlist.EncounterProblemListProvider;
import com.brivitra.patientengagement.problemlist.R;
import com.brivitra.patientengagement.problemlist.adapter.ProblemListAdapter;
import com.brivitra.patientengagement.problemlist.models.ProblemListItem;
import com.brivitra.patientengagement.problemlist.models.ProblemListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EncounterSpecificProblemListFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; null when none were supplied, in which case no request
     * is made.
     */
    private EncounterContext encounterContext;
    private ProblemListAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private View loadingView;

    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.problemlist.encounterspecific.EncounterSpecificProblemListFragment.KEY_ENCOUNTER_CONTEXT";

    public EncounterSpecificProblemListFragment(){}

    /**
     * Create through this factory rather than the constructor so the encounter context is kept in
     * the arguments and survives fragment re-creation.
     */
    public static EncounterSpecificProblemListFragment newInstance(EncounterContext encounterContext){
        EncounterSpecificProblemListFragment fragment = new EncounterSpecificProblemListFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);//Convert to Parcel

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Helper method to display the server error message
     */
    private void showServerError() {
        // A callback may run after the fragment has left its host; with no context the toast is
        // skipped.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the parent fragment first, then the hosting context, and returns null if neither is a
     * NavigationController; the result is handed to the adapter.
     */
    private NavigationController getParentListener() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController) getParentFragment();
        }
        if (getContext() instanceof NavigationController) {
            return (NavigationController) getContext();
        }
        return null;
    }
    /**
     * Helper method to display the problem list
     */
    private void showProblems(List<ProblemListItem> problems) {
        if (getContext() == null) {
            return;
        }
        // Null and empty lists are handled alike: both show the no-problems message and leave the
        // list hidden.
        if (problems != null && !problems.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            updateAdapter(problems);
        } else {
            // emptyView was itself looked up by this id, so this lookup returns that same view and
            // sets its text.
            TextView emptyTextView = emptyView.findViewById(R.id.wp_problemlist_emptylist_textview);
            emptyTextView.setText(getString(R.string.wp_problem_list_no_problems_show_message));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_problemlist_encounterspecificproblem_fragment, container, false);

        IPETheme theme = null;
        // The encounter context is used through its OrganizationContext type to reach the
        // organization's theme.
        OrganizationContext organizationContext = this.encounterContext;
        if (organizationContext != null && organizationContext.getOrganization() != null) {
            theme = this.encounterContext.getOrganization().getTheme();
            rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        recyclerView = rootView.findViewById(R.id.wp_problemlist_recyclerview);
        // Kept hidden until updateAdapter receives items.
        recyclerView.setVisibility(View.GONE);
        // Must follow the recyclerView lookup. The theme is null when there is no organization,
        // and setupRecyclerView then skips the background color.
        setupRecyclerView(theme);

        emptyView = rootView.findViewById(R.id.wp_problemlist_emptylist_textview);
        loadingView = rootView.findViewById(R.id.wp_problemlist_encounterspecific_loading);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Without an encounter no request is made: the loading view is hidden and the no-problems
        // message is shown directly.
        if (this.encounterContext == null || this.encounterContext.getEncounter() == null) {
            loadingView.setVisibility(View.GONE);
            showProblems(null);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadProblemList(this.encounterContext, new WebServiceCallback<ProblemListResponse>() {
            @Override
            public void onWebServiceComplete(ProblemListResponse response) {
                loadingView.setVisibility(View.GONE);
                // The response's item array is wrapped as a list; an empty array takes the
                // no-problems branch of showProblems.
                showProblems(Arrays.asList(response.getItems()));
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                loadingView.setVisibility(View.GONE);
                // Only the hosting context is consulted here, not the parent fragment as in
                // getParentListener. If it reports that it can open the error as a link, no toast
                // is shown.
                NavigationController parentListener = getContext() instanceof NavigationController ? (NavigationController) getContext() : null;
                if (parentListener == null || !parentListener.canOpenLink(ex)) {
                    showServerError();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the context is available there for theming and for
        // the adapter.
        encounterContext = getEncounterContextArg();
    }

    private EncounterContext getEncounterContextArg(){
        if (getArguments() != null && getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            return getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);//Convert back from Parcel
        }
        return null;
    }

    /**
     * Sets up the recyclerview
     */
    private void setupRecyclerView(IPETheme theme) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list and receives the loaded items later through
        // updateAdapter.
        adapter = new ProblemListAdapter(getContext(), encounterContext, new ArrayList<ProblemListItem>(), theme, getParentListener(), this);
        recyclerView.setAdapter(adapter);

        if (theme != null) {
            recyclerView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }

    /**
     * Updates the adapter with the new items and shows the list
     */

    private void updateAdapter(List<ProblemListItem> newItems) {
        // If the adapter is null the items are dropped, but the list is still made visible.
        if (adapter != null) {
            adapter.setItems(getContext(), newItems);
            adapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing, and so calls neither listener, when the context or its encounter is null.
     * Otherwise it takes the provider's request, adds the encounter's identifier and UCI as
     * parameters, attaches the listeners and runs it.
     */
    public void loadProblemList(EncounterContext encounterContext, WebServiceCallback<ProblemListResponse> completionListener, WebServiceErrorListener errorListener) {
        if(encounterContext != null && encounterContext.getEncounter() != null) {
            ServiceRequest<ProblemListResponse> problemListWebServiceRequest = EncounterProblemListProvider.getInstance().createRequest(encounterContext);
            problemListWebServiceRequest.addParameter("NowEncounterCSN", encounterContext.getEncounter().getIdentifier());
            problemListWebServiceRequest.addParameter("NowEncounterUCI", encounterContext.getEncounter().getUci());
            problemListWebServiceRequest.setCompleteListener(completionListener);
            problemListWebServiceRequest.setErrorListener(errorListener);
            problemListWebServiceRequest.run();
        }
    }
}
