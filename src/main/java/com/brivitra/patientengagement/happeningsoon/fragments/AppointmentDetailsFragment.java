/*
 * Shows the details popover for an appointment, surgery or HOV appointment event in a
 * RecyclerView. newInstance stores the encounter context and event in the arguments bundle, and
 * onAttach captures the hosting context as the NavigationController. onViewCreated reads the
 * arguments back, wires an EventDetailsAdapter that starts with only its header row, then calls
 * loadDetails. Appointment and surgery events trigger a details request whose result is pushed
 * into the adapter, while failures hide the loading indicator and may show a generic server error
 * label. Selecting a provider row calls back into this fragment, which opens a care team fragment
 * through the same host.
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
import com.brivitra.patientengagement.happeningsoon.model.AppointmentDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;
import com.brivitra.patientengagement.happeningsoon.model.SurgeryDetailsResponse;

public class AppointmentDetailsFragment extends Fragment implements ProviderSelectionListener {
    private HappeningSoonEvent event;
    private EncounterContext encounterContext;
    /**
     * Set in onAttach, which refuses any context that is not a NavigationController; later methods
     * such as showError use it without a null check.
     */
    private NavigationController componentHost;
    private View loadingIndicator;
    private TextView errorLabel;
    private RecyclerView recyclerView;

    /**
     * The bundle keys here must match the ones read in onViewCreated. The values travel in the
     * fragment arguments rather than in fields, so they are still present when the fragment is
     * recreated.
     */
    public static Fragment newInstance(EncounterContext encounterContext, HappeningSoonEvent event) {
        Fragment fragment = new AppointmentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(".happeningSoon.AppointmentDetailsFragment#EncounterContext", encounterContext);
        bundle.putParcelable(".happeningSoon.AppointmentDetailsFragment#Event", event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a NavigationController fails immediately, so
        // navigation and title updates always have a host to call.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        } else {
            throw new IllegalStateException("AppointmentDetailsFragment requires a component host");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_appointment_details_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the details title is set again whenever this fragment returns
        // to the foreground.
        if (componentHost != null && getContext() != null) {
            componentHost.setTitleText(getContext().getString(R.string.wp_happening_soon_details_view_title));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Both values come from the bundle built in newInstance. The branded background is
            // applied only when the context carries an organization.
            encounterContext = args.getParcelable(".happeningSoon.AppointmentDetailsFragment#EncounterContext");
            event = args.getParcelable(".happeningSoon.AppointmentDetailsFragment#Event");

            if (encounterContext.getOrganization() != null) {
                view.setBackgroundColor(encounterContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }
        }

        loadingIndicator = view.findViewById(R.id.timeline_event_details_loading_indicator);
        errorLabel = view.findViewById(R.id.timeline_event_details_error_label);
        recyclerView = view.findViewById(R.id.wp_appointment_details_recyclerview);
        // The fragment is passed twice, once as the provider selection listener and once as the
        // Fragment handed to procedure rows. The adapter builds its rows only when getContext
        // returns a context.
        EventDetailsAdapter adapter = new EventDetailsAdapter(encounterContext, getContext(), event, this, componentHost, this);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, so arriving details always find an EventDetailsAdapter to
        // update.
        loadDetails();
    }

    @Override
    public void onProviderSelected(OrderingProvider orderingProvider) {
        // Reached from provider rows through the adapter's listener.
        showProviderDetails(orderingProvider);
    }

    /**
     * Shows the loading indicator first, then chooses the request by event type.
     */
    private void loadDetails() {
        showLoadingIndicator();

        // Without an encounter or an event no request is made, and the load error is shown.
        if (encounterContext.getEncounter() != null && event != null) {
            String sourceID = encounterContext.getEncounter().getIdentifier();
            String sourceContactID = encounterContext.getEncounter().getUci();
            ServiceRequest request;
            // APPOINTMENT and SURGERY each fetch details by event id. HOV_APPOINTMENT needs no
            // request; it only clears the loading and error views, leaving the adapter with its
            // header row.
            switch (event.getType()) {
                case APPOINTMENT:
                    request = EventServiceProvider.getInstance().getAppointmentEventDetails(encounterContext, sourceID, sourceContactID, event.getEventId());
                    request.setCompleteListener(new WebServiceCallback<AppointmentDetailsResponse>() {
                        @Override
                        public void onWebServiceComplete(AppointmentDetailsResponse serviceResponse) {
                            // A response without event details is handled like a service error,
                            // but only while the fragment still has a context.
                            if (serviceResponse != null && serviceResponse.getEventDetails() != null) {
                                showAppointmentDetails(serviceResponse);
                            } else if (getContext() != null){
                                showError();
                            }
                        }
                    });
                    request.setErrorListener(new WebServiceErrorListener() {
                        @Override
                        public void onWebServiceError(WebServiceException exception) {
                            showError();
                        }
                    });
                    request.run();
                    break;
                case HOV_APPOINTMENT:
                    showHovAppointmentDetails();
                    break;
                case SURGERY:
                    request = EventServiceProvider.getInstance().getSurgeryEventDetails(encounterContext, sourceID, sourceContactID, event.getEventId());
                    request.setCompleteListener(new WebServiceCallback<SurgeryDetailsResponse>() {
                        @Override
                        public void onWebServiceComplete(SurgeryDetailsResponse serviceResponse) {
                            if (serviceResponse != null && serviceResponse.getEventDetails() != null) {
                                showSurgeryDetails(serviceResponse);
                            } else if (getContext() != null){
                                showError();
                            }
                        }
                    });
                    request.setErrorListener(new WebServiceErrorListener() {
                        @Override
                        public void onWebServiceError(WebServiceException exception) {
                            showError();
                        }
                    });
                    request.run();
                    break;
                default:
                    break;
            }
        } else {
            showError();
        }
    }

    /**
     * The loading indicator is always hidden. The error label appears only when
     * componentHost.canOpenLink(null) returns false.
     */
    private void showError() {
        hideLoadingIndicator();
        if (!componentHost.canOpenLink(null)) {
            showErrorLabel();
        }
    }

    /**
     * The label becomes visible even without a context, but its text is set only when a context is
     * available.
     */
    private void showErrorLabel() {
        errorLabel.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            errorLabel.setText(getContext().getString(com.brivitra.patientengagement.core.R.string.wp_generic_servererror));
        }
    }

    private void hideErrorLabel() {
        errorLabel.setVisibility(View.GONE);
    }

    private void showLoadingIndicator() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Clearing both views lets a successful load hide a label left by an earlier error.
     */
    private void hideLoadingAndErrorViews() {
        hideLoadingIndicator();
        hideErrorLabel();
    }

    private void showAppointmentDetails(AppointmentDetailsResponse appointmentDetailsResponse) {
        // The adapter check guards the cast. The loading and error views are hidden whether or not
        // the adapter took the details.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof EventDetailsAdapter) {
            ((EventDetailsAdapter) recyclerView.getAdapter()).setAppointmentDetails(appointmentDetailsResponse.getEventDetails());
        }

        hideLoadingAndErrorViews();
    }

    private void showHovAppointmentDetails() {

        hideLoadingAndErrorViews();
    }

    private void showSurgeryDetails(SurgeryDetailsResponse surgeryDetailsResponse) {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof EventDetailsAdapter) {
            ((EventDetailsAdapter) recyclerView.getAdapter()).setSurgeryDetails(surgeryDetailsResponse.getEventDetails());
        }

        hideLoadingAndErrorViews();
    }

    /**
     * Looks up the care team component in ComponentRegistry. If it is not registered or returns no
     * fragment, the selection does nothing; otherwise that fragment opens as an information
     * popover for the provider's id and contact id.
     */
    private void showProviderDetails(OrderingProvider orderingProvider) {
        EncounterRecordComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
        if (componentAPI != null) {
            Fragment careTeamDetailFragment = componentAPI.getEncounterRecordFragment(encounterContext,
                    orderingProvider.getProviderID(), orderingProvider.getProviderContactId());
            if (careTeamDetailFragment != null) {
                componentHost.navigateToFragment(careTeamDetailFragment, NavigationType.INFORMATION_POPOVER);
            }
        }
    }
}
