/*
 * Shows the details of a scheduled task event as a list and opens a provider's care team record
 * when one is picked. newInstance stores the encounter context and event as arguments.
 * onViewCreated reads them back, binds the views, installs a TaskDetailsAdapter that is given this
 * fragment, and starts loadDetails. The web service reply either fills the adapter or hides the
 * spinner and may show an error label. The host activity must implement NavigationController,
 * which handles the title, navigation and the choice of whether to show the error.
 */
package com.brivitra.patientengagement.happeningsoon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.EncounterRecordComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.happeningsoon.EventServiceProvider;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventResponse;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;

/**
 * Displays information about a task or event.
 */
public class TaskDetailsFragment extends Fragment implements ProviderSelectionListener {
    /**
     * newInstance stores the two Parcelable arguments under these keys and onViewCreated reads
     * them back, so both sides must use the same keys.
     */
    private static final String ARGUMENT_KEY_ENCOUNTER_CONTEXT = ".happeningSoon.TaskDetailsFragment#EncounterContext";
    private static final String ARGUMENT_KEY_EVENT = ".happeningSoon.TaskDetailsFragment#Event";
    /**
     * Set in onAttach and never cleared; onAttach throws unless the context is a
     * NavigationController, so it is non-null once the fragment is attached.
     */
    private NavigationController componentHost;
    /**
     * Both are read from the arguments in onViewCreated and stay null when there are no arguments;
     * in that case loadDetails sends no request.
     */
    private EncounterContext encounterContext;
    private HappeningSoonEvent event;

    /**
     * Bound in onViewCreated; the show and hide helpers use these views directly, so none of them
     * may run before onViewCreated has found the views.
     */
    private View loadingIndicator;
    private RecyclerView recyclerView;
    private TextView errorLabel;

    private void hideErrorLabel() {
        errorLabel.setVisibility(View.GONE);
    }

    /**
     * The loading indicator is shown first. If the encounter context, its encounter or the event
     * is missing, no request is sent and the load error is shown.
     */
    private void loadDetails() {
        showLoading();

        if(encounterContext != null && event != null && encounterContext.getEncounter() != null) {
            String enc = encounterContext.getEncounter().getIdentifier();
            String ctx = encounterContext.getEncounter().getUci();
            ServiceRequest<ScheduleEventResponse> scheduleEventServiceRequest = EventServiceProvider.getInstance().getTaskEventDetails(encounterContext, enc, ctx, event.getEventId());
            // A reply that carries event details fills the list. A null reply, or one without
            // details, takes the failure path only while the fragment still has a context, so
            // after detach such a reply changes nothing.
            scheduleEventServiceRequest.setCompleteListener(new WebServiceCallback<ScheduleEventResponse>() {
                @Override
                public void onWebServiceComplete(ScheduleEventResponse response) {
                    if(response != null && response.getEventDetails() != null) {
                        TaskDetailsFragment.this.populateDetails(response);
                    } else if(getContext() != null) {
                        TaskDetailsFragment.this.onLoadFailed();
                    }
                }
            });
            scheduleEventServiceRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException exceptionThrown) {
                    TaskDetailsFragment.this.onLoadFailed();
                }
            });
            scheduleEventServiceRequest.run();
        } else {
            onLoadFailed();
        }
    }

    /**
     * The inputs go into the arguments Bundle, not fields, because Android restores a fragment's
     * arguments when it recreates the fragment; onViewCreated reads them under the same keys.
     */
    public static TaskDetailsFragment newInstance(EncounterContext encounterContext, HappeningSoonEvent event) {
        TaskDetailsFragment fragment = new TaskDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putParcelable(ARGUMENT_KEY_EVENT, event);
        fragment.setArguments(args);

        return fragment;
    }

    private void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The details reach the list only when its adapter is a TaskDetailsAdapter. The spinner and
     * the error label are hidden in either case.
     */
    private void populateDetails(ScheduleEventResponse response) {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof TaskDetailsAdapter) {
            ScheduleEventSummary taskDetails = response.getEventDetails();
            ((TaskDetailsAdapter)recyclerView.getAdapter()).setTaskDetails(taskDetails);
        }
        hideLoading();
        hideErrorLabel();
    }

    /**
     * The spinner is always hidden, but the error label appears only when the host's
     * canOpenLink(null) returns false. When it returns true, the screen shows neither the spinner
     * nor any error text.
     */
    private void onLoadFailed() {
        hideLoading();
        if(!componentHost.canOpenLink(null)) {
            showErrorLabel();
        }
    }

    /**
     * Gets the CareTeam component from the ComponentRegistry as an EncounterRecordComponentAPI and
     * asks it for a fragment built from this provider's trimmed ID and name. Only when both the
     * component and the fragment exist is the fragment shown as an information popover; otherwise
     * the pick does nothing.
     */
    private void openProvider(OrderingProvider orderingProvider) {
        EncounterRecordComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
        if (component != null) {
            Fragment fragment = component.getEncounterRecordFragment(encounterContext, orderingProvider.getProviderID(), orderingProvider.getName());
            if (fragment != null) {
                componentHost.navigateToFragment(fragment, NavigationType.INFORMATION_POPOVER);
            }
        }
    }

    /**
     * The label is made visible even without a context, but its text is set to the generic server
     * error only when a context is available.
     */
    private void showErrorLabel() {
        errorLabel.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            errorLabel.setText(getContext().getString(com.brivitra.patientengagement.core.R.string.wp_generic_servererror));
        }
    }

    /**
     * onViewCreated passes this fragment to the TaskDetailsAdapter, and picks from the list arrive
     * here.
     */
    @Override
    public void onProviderSelected(OrderingProvider provider) {
        openProvider(provider);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host is not a NavigationController, because onLoadFailed
        // and openProvider call componentHost without a null check.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        } else {
            throw new IllegalStateException("TaskDetailsFragment requires a component host");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_task_details_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(componentHost != null && getContext() != null) {
            String title = getContext().getString(R.string.wp_happening_soon_details_view_title);
            componentHost.setTitleText(title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            encounterContext = arguments.getParcelable(ARGUMENT_KEY_ENCOUNTER_CONTEXT);
            event = arguments.getParcelable(ARGUMENT_KEY_EVENT);

            // Precondition: any arguments Bundle must hold an encounter context, because it is
            // dereferenced here before anything else.
            if (encounterContext.getOrganization() != null) {
                view.setBackgroundColor(encounterContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }
        }

        loadingIndicator = view.findViewById(R.id.timeline_event_details_loading_indicator);
        recyclerView = (RecyclerView) view.findViewById(R.id.timeline_event_details_recyclerview);
        errorLabel = (TextView) view.findViewById(R.id.timeline_event_details_error_label);

        // The adapter must be attached before loadDetails runs, because populateDetails fills the
        // list only through an attached TaskDetailsAdapter.
        TaskDetailsAdapter adapter = new TaskDetailsAdapter(encounterContext, getContext(), event, this);

        recyclerView.setAdapter(adapter);

        // Runs last so that all three views and the adapter are ready before showLoading and the
        // callbacks use them.
        loadDetails();
    }
}
