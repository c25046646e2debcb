/*
 * Shows a provider's details in an alert dialog built around a ProviderDetailView, and handles
 * that view's message, hide and schedule actions. Arguments are read in onCreate, and onAttach
 * requires a target fragment implementing this class's own ProviderDetailListener. onCreateDialog
 * checks which registered components the patient or organization may use and passes those flags to
 * the view. Each action dismisses the dialog, and the hide action reports its web request's
 * outcome to the target fragment through listener.
 */
package com.brivitra.patientengagement.careteam.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.careteam.CareTeamServiceLocator;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.careteam.providers.ProviderDetailView;
import com.brivitra.patientengagement.careteam.status.CareTeamVisibility;
import com.brivitra.patientengagement.careteam.CareTeamService.CareTeamStatusResponse;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IntentComponent;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Fragment to display a dialog showing a provider's details and actions that are available for them.
 */
public class OutpatientProviderDetailFragment extends DialogFragment implements ProviderDetailView.ProviderDetailListener {

    /**
     * These keys are private, so instances must come from newInstance for onCreate to find their
     * arguments.
     */
    private static final String BUNDLE_KEY_PREFIX = "com.brivitra.patientengagement.careteam.fragments.OutpatientProviderDetailFragment.";
    private static final String KEY_PROPERTY_PATIENT_CONTEXT = BUNDLE_KEY_PREFIX + "KEY_PATIENT_CONTEXT";
    private static final String KEY_PROPERTY_PROVIDER = BUNDLE_KEY_PREFIX + "KEY_PROVIDER";
    private static final String KEY_PROPERTY_CAN_HIDE_PROVIDER = BUNDLE_KEY_PREFIX + "KEY_CAN_HIDE_PROVIDER";

    /**
     * Interface for callbacks for when requests to change a provider's care team status succeed or fail
     */
    public interface ProviderDetailListener {
        /**
         * This will be called if the provider's care team status was updated successfully.
         */
        void onRequestSucceeded();

        /**
         * This will be called if an error occurred when updating the provider's care team status.
         */
        void onRequestFailed();
    }

    private PatientContext patientContext;
    private CareTeamProvider2 provider;
    /**
     * The target fragment, which the caller must set before showing the dialog; status-change
     * results are delivered to it.
     */
    private ProviderDetailListener listener;
    private boolean canHideProvider;

    /**
     * Create a new instance of OutpatientProviderDetailFragment that can be displayed by calling show() on it
     * @param patientContext The patient context.
     * @param provider The provider's whose information we will display.
     * @param canHideProvider Whether the provider can be hidden by the user.
     * @return The fragment that can be shown
     */
    public static OutpatientProviderDetailFragment newInstance(PatientContext patientContext, CareTeamProvider2 provider, boolean canHideProvider) {
        OutpatientProviderDetailFragment fragment = new OutpatientProviderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PROPERTY_PATIENT_CONTEXT, patientContext);
        bundle.putParcelable(KEY_PROPERTY_PROVIDER, provider);
        bundle.putBoolean(KEY_PROPERTY_CAN_HIDE_PROVIDER, canHideProvider);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The simple name resolves to this class's nested interface, not ProviderDetailView's, and
        // attaching without a target that implements it throws.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof ProviderDetailListener) {
            listener = (ProviderDetailListener) targetFragment;
        } else {
            throw new IllegalArgumentException(targetFragment.toString() + " must implement " + ProviderDetailListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every field keeps its default and onCreateDialog builds a dialog with
        // neither the detail view nor the OK button.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.patientContext = bundle.getParcelable(KEY_PROPERTY_PATIENT_CONTEXT);
            this.provider = bundle.getParcelable(KEY_PROPERTY_PROVIDER);
            this.canHideProvider = bundle.getBoolean(KEY_PROPERTY_CAN_HIDE_PROVIDER);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without a context, provider or patient context, the builder calls below are skipped and
        // builder.create() runs on a builder with no detail view or button set.
        if (getContext() != null && provider != null && patientContext != null) {
            MyChartComponent messageComponent =
                    ComponentRegistry.getInstance().getComponent(
                            ComponentAPIKey.Messages,
                            MyChartComponent.class);
            // Messaging is offered only when a Messages component is registered and grants this
            // patient access.
            boolean messageComponentActive = (messageComponent != null && messageComponent.checkAccessStatus(patientContext) == ComponentAccessResult.ACCESS_ALLOWED);
            OrganizationComponentAPI appointmentComponent =
                    ComponentRegistry.getInstance().getComponent(
                            ComponentAPIKey.Appointment,
                            OrganizationComponentAPI.class);
            // Scheduling depends on the organization-level access check of the Appointment
            // component, not on the patient.
            boolean appointmentComponentActive = (appointmentComponent != null && appointmentComponent.checkOrganizationAccess() == ComponentAccessResult.ACCESS_ALLOWED);
            ProviderDetailView providerDetailView = new ProviderDetailView(
                    getContext(),
                    provider,
                    patientContext,
                    messageComponentActive,
                    appointmentComponentActive,
                    canHideProvider);
            // The view's buttons call back into onMessageClicked, onHideClicked and
            // onScheduleClicked.
            providerDetailView.setListener(this);

            // The OK button only closes the dialog.
            builder.setPositiveButton(com.brivitra.patientengagement.careteam.R.string.wp_generic_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.setView(providerDetailView.getView());
        }

        return builder.create();
    }

    @Override
    public void onMessageClicked(CareTeamProvider2 provider)
    {
        // External-organization providers without comm center access are messaged through a native
        // intent, and every other provider goes through a "medadvice" application link.
        if(provider.isOrganizationExternal() && provider.hasCommCenterAccess() == false)
        {
            IntentComponent intentComponent =
                    ComponentRegistry.getInstance().getComponent(ComponentAPIKey.NativeMessages, IntentComponent.class);
            // If no NativeMessages component is registered, nothing starts, but the dialog is
            // still dismissed below.
            if (intentComponent != null) {
                startActivity(intentComponent.createProviderIntent(patientContext, getContext(), provider));
            }
        }
        else{
            Gson gson = new Gson();
            // The messaging copy is turned into JSON and then URL-encoded as UTF-8 so it can
            // travel as a link parameter; if encoding threw, the map would lack the provider
            // entry.
            String serializedProvider = gson.toJson(provider.copyForMessaging());
            HashMap<String, String> extraDataMap = new HashMap<>();
            try {
                extraDataMap.put("provider", URLEncoder.encode(serializedProvider, "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is always supported
            }
            LinkComponentAPI linkComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class);
            if (linkComponent != null) {
                // If no Application link component is registered, no link is opened.
                String link = linkComponent.buildLinkUrl("medadvice", extraDataMap);
                linkComponent.openLink(getActivity(), patientContext.getProxy(), link, null);
            }
        }

        // dismiss detail dialog
        dismiss();
    }

    @Override
    public void onHideClicked(final CareTeamProvider2 provider) {
        // This toggles the status: Hidden becomes NoStatus, and any other status becomes Hidden.
        final CareTeamVisibility careTeamVisibility = provider.getCareTeamStatus() == CareTeamVisibility.Hidden ? CareTeamVisibility.NoStatus : CareTeamVisibility.Hidden;
        BaseWebServiceRequest<CareTeamStatusResponse> request = (BaseWebServiceRequest) CareTeamServiceLocator.getInstance().updateProviderCareTeamStatus(patientContext, provider.getProviderID(), careTeamVisibility);
        request.setCompleteListener(new WebServiceCallback<CareTeamStatusResponse>() {
            @Override
            public void onWebServiceComplete(CareTeamStatusResponse response) {
                // The local provider is changed only after the server confirms, so a failed
                // request leaves its status as it was.
                provider.setCareTeamStatus(careTeamVisibility);

                if (listener != null) {
                    listener.onRequestSucceeded();
                }
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
        // The request only starts here, and its callbacks run later.
        request.run();
        // dismiss() is called without waiting for either callback, so results reach the target
        // fragment through listener rather than through this dialog.
        dismiss();
    }

    @Override
    public void onScheduleClicked(CareTeamProvider2 provider) {
        OrganizationComponentAPI organizationComponent =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Appointment,
                        OrganizationComponentAPI.class);
        // Scheduling uses a copy made for that purpose, and nothing starts when no Appointment
        // component is registered.
        CareTeamProvider2 providerForScheduling = provider.copyForScheduling();
        if (organizationComponent != null) {
            startActivity(
                    organizationComponent.getOrganizationIntent(
                            getContext(),
                            providerForScheduling));
        }
        // The dialog closes whether or not an activity was started.
        dismiss();
    }
}
