/*
 * Shows a care team member's bio in a RecyclerView, using either a profile passed in or one
 * fetched by ID for the current encounter. The two factory methods pack the encounter context, the
 * profile (or null), the ID, the name and the featured flag into the arguments. onCreate reads
 * them back, prefers a profile saved in instance state, and resolves the navigation host, throwing
 * when there is none. onCreateView builds the adapter, then onViewCreated either shows the profile
 * at once or runs a service request whose callbacks lead to showProvider or showError. The current
 * profile is saved across recreation, so a fetched profile is shown again without a new request.
 */
package com.brivitra.patientengagement.careteam.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.CareTeamService;
import com.brivitra.patientengagement.careteam.CareTeamServiceLocator;
import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.careteam.ui.CareTeamBioAdapter;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;

/**
 * A fragment for displaying more information about a provider
 */
public class ProviderBioFragment extends Fragment {
    /*
    Key for the EncounterContext used in this fragment
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment.KEY_ENCOUNTER_CONTEXT";
    /*
    Key for the provider data object that this fragment should use
     */
    private static final String KEY_PROVIDER = "com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment.KEY_PROVIDER";
    /*
    Key for the ID string of the provider that this fragment should use
     */
    private static final String KEY_PROVIDER_ID = "com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment.KEY_PROVIDER_ID";

    /*
    Key for the Provider's name that this fragment should use
    */
    private static final String KEY_PROVIDER_NAME = "com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment.KEY_PROVIDER_NAME";

    /*
    Key passed from parent to indicate whether the CareTeamMember is Featured
    */
    private static final String KEY_IS_FEATURED = "com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment.KEY_IS_FEATURED";

    // view components
    private CareTeamBioAdapter adapter;
    /**
     * Progress view shown while a profile is fetched by ID and hidden by showProvider or
     * showError; it is null until onCreateView runs.
     */
    private View loadingView;

    // data objects
    private CareTeamMemberProfile provider;
    /**
     * Read from the arguments in onCreate; when it is null no adapter is created, and
     * onViewCreated reports an error unless a profile is already held.
     */
    private EncounterContext encounterContext;
    private String providerId;
    private String providerName;
    /**
     * Passed to the adapter together with each profile it shows.
     */
    private boolean isFeatured;

    /**
     * The parent fragment or context that implements NavigationController, set at the end of
     * onCreate; it sets the title and gets first chance to handle errors.
     */
    @Nullable
    private NavigationController host;

    /**
     * Creates a provider bio fragment for a provider object
     * @param encounterContext The encounter context that the provider is in
     * @param provider The provider data object that the fragment should use
     * @return A properly configured provider bio fragment
     */
    public static ProviderBioFragment newInstanceForProvider(@NonNull EncounterContext encounterContext, @NonNull CareTeamMemberProfile provider, boolean isFeatured){
        ProviderBioFragment fragment = new ProviderBioFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        bundle.putParcelable(KEY_PROVIDER, provider);
        // The ID and name are copied out of the profile so that onCreate's key checks pass and the
        // name can serve as the title.
        bundle.putString(KEY_PROVIDER_ID, provider.getProviderID());
        bundle.putString(KEY_PROVIDER_NAME, provider.getName());
        bundle.putBoolean(KEY_IS_FEATURED, isFeatured);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Prefers the host's setTitleText when a host and context exist, else the activity title. A
     * loaded profile's name wins over the passed-in name, and a blank passed-in name leaves the
     * title unchanged.
     */
    private void updateTitle() {
        if (host != null && getContext() != null) {
            if (provider != null) {
                host.setTitleText(provider.getName());
            } else if (!StringUtils.isBlankText(providerName)) {
                host.setTitleText(providerName);
            }
        } else if (getActivity() != null) {
            if (provider != null) {
                getActivity().setTitle(provider.getName());
            } else if (!StringUtils.isBlankText(providerName)) {
                getActivity().setTitle(providerName);
            }
        }
    }

    /**
     * Creates a provider bio fragment for a provider ID
     * @param encounterContext The encounter context that the provider is in
     * @param providerId The ID string of the provider that the fragment should use
     * @return A properly configured provider bio fragment
     */
    public static ProviderBioFragment newInstanceForId(@NonNull EncounterContext encounterContext, @NonNull String providerId, String providerName, boolean isFeatured){
        ProviderBioFragment fragment = new ProviderBioFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        // Putting null still stores the key, and onCreate reads no argument unless this key is
        // present, so the ID path depends on this line.
        bundle.putParcelable(KEY_PROVIDER, null);
        bundle.putString(KEY_PROVIDER_ID, providerId);
        bundle.putString(KEY_PROVIDER_NAME, providerName);
        bundle.putBoolean(KEY_IS_FEATURED, isFeatured);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    private NavigationController getComponentHost(){
        // The parent fragment is checked before the context, so a NavigationController parent wins
        // over an activity that also implements it.
        if(getParentFragment() instanceof NavigationController)
            return (NavigationController) getParentFragment();
        else if (getContext() instanceof NavigationController)
            return (NavigationController) getContext();
        else
            return null;
    }

    private void showProvider(CareTeamMemberProfile provider){
        // The field is set first so that updateTitle picks up this profile's name.
        this.provider = provider;

        // With no adapter (missing encounter context) or no context, the profile is stored and
        // titled but not shown in the list.
        if (adapter != null && getContext() != null) {
            adapter.setProviderBio(this.getContext(), this.provider, this.isFeatured);
        }

        if(loadingView != null)
            loadingView.setVisibility(View.GONE);

        updateTitle();
    }

    private void showError(WebServiceException error){
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        boolean errorUsed = false;

        // canOpenLink returning true means the host has taken the error, so the generic toast is
        // skipped; with no host, the toast appears whenever an activity exists.
        if (host != null && host.canOpenLink(error)) {
            errorUsed = true;
        }

        if (!errorUsed && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // force a redraw when the orientation changes
        if (adapter != null) {
            // Only position 0 is marked as changed, so the adapter rebinds just that item.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A profile saved by onSaveInstanceState takes priority over the one in the arguments, so
        // a profile fetched by ID survives recreation without a new request.
        if(savedInstanceState != null)
            provider = savedInstanceState.getParcelable(KEY_PROVIDER);

        if(getArguments() != null && getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            // Both keys must be present, or every field keeps its default value; onViewCreated
            // then reports an error unless a saved profile exists.
            if (getArguments().containsKey(KEY_PROVIDER) && getArguments().containsKey(KEY_PROVIDER_ID)) {

                encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
                providerId = getArguments().getString(KEY_PROVIDER_ID);
                providerName = getArguments().getString(KEY_PROVIDER_NAME);
                isFeatured = getArguments().getBoolean(KEY_IS_FEATURED);

                if (provider == null)
                    provider = getArguments().getParcelable(KEY_PROVIDER);
            }
        }

        // The fragment cannot be created without a host; neither the parent fragment nor the
        // context implementing NavigationController ends onCreate with an exception.
        if(getComponentHost() == null)
            throw new IllegalStateException("MyChartNowActivityFragment requires a component host");

        host = getComponentHost();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_careteam_providerbio_fragment, container, false);

        loadingView = view.findViewById(R.id.wp_careteam_providerbio_loadingview);

        if (encounterContext != null) {
            adapter = new CareTeamBioAdapter(encounterContext);
            ((RecyclerView) view.findViewById(R.id.wp_careteam_providerbio_recyclerview)).setAdapter(adapter);
        }

        // Sets the title from the passed-in name while the profile may still be loading;
        // updateTitle would ignore a blank name anyway, so this check only saves the call.
        if (!StringUtils.isBlankText(providerName)) {
            updateTitle();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current profile, which is null if none was passed in and no fetch has finished
        // yet.
        outState.putParcelable(KEY_PROVIDER, provider);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A profile already held (from the arguments or saved state) is shown without a request; a
        // fetch needs an encounter and a non-blank ID; anything else goes to the error path.
        if(provider != null)
            // fully load a complete Provider object that was passed in
            showProvider(provider);
        else if (encounterContext != null && encounterContext.getEncounter() != null && !StringUtils.isBlankText(providerId)) {
            // don't have a full Provider object, so get one from the ID passed in
            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);

            // Organizations that support TREATMENT_TEAM_2019 use the 2019 bio request and all
            // others use the 2018 one; both branches handle the result the same way.
            if (encounterContext.getOrganization() != null && encounterContext.getOrganization().supportsFeature(SupportedFeature.TREATMENT_TEAM_2019)) {
                ServiceRequest<CareTeamService.ProviderResponse> request = CareTeamServiceLocator.getInstance()
                        .getEncounterBioDetails2019(encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUci(), providerId);
                request.setCompleteListener(new WebServiceCallback<CareTeamService.ProviderResponse>() {
                    @Override
                    public void onWebServiceComplete(CareTeamService.ProviderResponse response) {
                        // A response with no provider is turned into a WebUnknownError, so the
                        // loading view is hidden and the user still gets feedback.
                        if (response != null && response.getProvider() != null) {
                            showProvider(response.getProvider());

                        } else {
                            showError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
                        }

                    }
                });
                request.setErrorListener(new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException ex) {
                        showError(ex);
                    }
                });
                // Runs the request only after both listeners are attached, so neither outcome can
                // be missed.
                request.run();

            } else {
                ServiceRequest<CareTeamService.ProviderResponse> request = CareTeamServiceLocator.getInstance()
                        .getEncounterBioDetails2018(encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUci(), providerId);
                request.setCompleteListener(new WebServiceCallback<CareTeamService.ProviderResponse>() {
                    @Override
                    public void onWebServiceComplete(CareTeamService.ProviderResponse response) {
                        if (response != null && response.getProvider() != null) {
                            showProvider(response.getProvider());

                        } else {
                            showError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
                        }

                    }
                });
                request.setErrorListener(new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException ex) {
                        showError(ex);
                    }
                });
                request.run();
            }
        } else {
            // something is not ready or incorrect, dead end.
            showError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
        }
    }
}
