/*
 * Shows the details of one medication administration event. newInstance packs the encounter
 * context and event into arguments. onViewCreated unpacks them, attaches a MedAdminDetailsAdapter
 * with no details so only the header shows, and starts a single web request. A response with event
 * details reaches the adapter through setDetails; an empty response or an error hides the loading
 * indicator and may show a server error label. onAttach must run first, because the navigation
 * host it stores is used for the title, error handling and care-team navigation, and the fragment
 * itself is the adapter's provider-selection listener.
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
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.MedAdminDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;

/**
 * Fragment for viewing details of a specific MedAdmin event.
 */
public class MedAdminDetailsFragment extends Fragment implements ProviderSelectionListener {

    /**
     * Read from the arguments in onViewCreated; null until then, or if there are no arguments.
     */
    private EncounterContext encounterContext;
    private HappeningSoonEvent event;
    /**
     * Host set in onAttach; used for the title, the canOpenLink check in showLoadError and
     * navigation to the care-team popover.
     */
    private NavigationController componentHost;

    private View loadingIndicator;
    private RecyclerView recyclerView;
    private TextView errorLabel;

    public MedAdminDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Create a new instance of the MedAdminDetailsFragment.
     * @param encounterContext The encounter Context
     * @param event The event to load data for
     * @return Instance of the MedAdminDetailsFragment
     */
    public static MedAdminDetailsFragment newInstance(EncounterContext encounterContext, HappeningSoonEvent event) {
        MedAdminDetailsFragment fragment = new MedAdminDetailsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated; storing both values as Parcelables
        // in the arguments lets them be restored when the fragment is recreated.
        args.putParcelable(".happeningSoon.MedAdminDetailsFragment#EncounterContext", encounterContext);
        args.putParcelable(".happeningSoon.MedAdminDetailsFragment#Event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement NavigationController; any other host fails here at attach time
        // rather than later during navigation.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        } else {
            throw new IllegalStateException("MedAdminDetailsFragment requires a component host");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.timeline_med_admin_details_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set each time the fragment resumes, but only when both the host and a
        // context are present.
        if (componentHost != null && getContext() != null) {
            componentHost.setTitleText(getContext().getString(R.string.wp_happening_soon_details_view_title));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle args ) {
        super.onViewCreated(view, args);

        Bundle bundle = getArguments();
        if (bundle != null) {
            encounterContext = bundle.getParcelable(".happeningSoon.MedAdminDetailsFragment#EncounterContext");
            event = bundle.getParcelable(".happeningSoon.MedAdminDetailsFragment#Event");
            // When the encounter has an organization, the background uses that organization's
            // branded background colour.
            if (encounterContext.getOrganization() != null) {
                view.setBackgroundColor(encounterContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }
        }
        loadingIndicator = view.findViewById(R.id.timeline_med_admin_details_loading_indicator);
        recyclerView = (RecyclerView) view.findViewById(R.id.timeline_med_admin_details_recyclerview);
        errorLabel = (TextView) view.findViewById(R.id.timeline_med_admin_details_error_label);

        // With null details the adapter has only the header row; showDetails supplies the model
        // once the response arrives.
        MedAdminDetailsAdapter adapter = new MedAdminDetailsAdapter(
                encounterContext,
                null, // no details yet
                getContext(),
                event,
                this,
                componentHost,
                this); //This fragment

        recyclerView.setAdapter(adapter);

        loadMedAdminDetails();
    }

    private void hideErrorLabel() {
        errorLabel.setVisibility(View.GONE);
    }

    private void loadMedAdminDetails() {
        // The indicator is shown before the checks. With a missing encounter context, event or
        // encounter, the load error is shown and no request is sent.
        showLoadingIndicator();
        if (encounterContext == null
                || event == null
                || encounterContext.getEncounter() == null) {
            showLoadError();
            return;
        }

        // The request is keyed by the encounter's identifier and UCI plus the event id.
        ServiceRequest<MedAdminDetailsResponse> medicationDetailsRequest = (EventServiceProvider.getInstance().getMedAdminEventDetails(encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUci(), event.getEventId()));

        medicationDetailsRequest.setCompleteListener(new WebServiceCallback<MedAdminDetailsResponse>() {
            @Override
            public void onWebServiceComplete(MedAdminDetailsResponse result) {
                // A missing result or missing event details counts as a failure, and the error is
                // shown only while the fragment still has a context.
                if (result != null && result.getEventDetails() != null) {
                    showDetails(result);
                } else if (getContext() != null) {
                    showLoadError();
                }
            }
        });
        // Service errors go straight to showLoadError, without the context check used on
        // completion.
        medicationDetailsRequest.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException wse) {
                showLoadError();
            }
        });
        medicationDetailsRequest.run();
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    private void showLoadingIndicator() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void showDetails(MedAdminDetailsResponse details) {
        if (details != null) {
            EventPopupModel popupModel = details.getEventDetails();
            // Details reach the adapter only when it is a MedAdminDetailsAdapter; the indicator
            // and error label are hidden either way.
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof MedAdminDetailsAdapter) {
                MedAdminDetailsAdapter adapter = (MedAdminDetailsAdapter) recyclerView.getAdapter();
                adapter.setDetails(popupModel);
            }
        }
        hideLoadingIndicator();
        hideErrorLabel();
    }

    private void showLoadError() {
        hideLoadingIndicator();
        // The server error label appears only when the host reports it cannot open a link for a
        // null argument; otherwise only the indicator is hidden.
        if (!componentHost.canOpenLink(null)) {
            showServerError();
        }
    }

    private void openCareTeamPopover(OrderingProvider provider) {
        // The popover opens only when a care-team component is registered and returns a fragment;
        // otherwise selecting a provider does nothing.
        EncounterRecordComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
        if (componentAPI != null) {
            Fragment popoverFragment = componentAPI.getEncounterRecordFragment(encounterContext, provider.getProviderID(), provider.getName());
            if (popoverFragment != null) {
                componentHost.navigateToFragment(popoverFragment, NavigationType.INFORMATION_POPOVER);
            }
        }
    }

    private void showServerError() {
        errorLabel.setVisibility(View.VISIBLE);
        // The label is made visible even without a context, but its text is set only when a
        // context is available.
        if (getContext() != null) {
            errorLabel.setText(getContext().getString(com.brivitra.patientengagement.core.R.string.wp_generic_servererror));
        }
    }

    @Override
    public void onProviderSelected(OrderingProvider provider) {
        openCareTeamPopover(provider);
    }
}
