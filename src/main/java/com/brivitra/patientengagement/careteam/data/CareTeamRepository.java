/*
 * Caches care-team provider lists per patient and per encounter and hands each caller a LiveData
 * that is filled once a web request finishes. A public getter returns the cached LiveData for its
 * key; on the first request for a key it stores an empty LiveData and starts a fetch. When the
 * fetch succeeds, the listener wraps the providers in a ProviderListSorter and publishes it
 * through the matching cache method into that same LiveData. Failures never touch the LiveData and
 * reach only the optional ErrorCallback. A successful patient fetch also records the linked
 * organizations for getOrganizations.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.careteam.CareTeamServiceLocator;
import com.brivitra.patientengagement.careteam.CareTeamService.EncounterProvidersResponse;
import com.brivitra.patientengagement.careteam.CareTeamService.EncounterProvidersResponseV2;
import com.brivitra.patientengagement.careteam.CareTeamService.ProvidersResponse;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two caches are plain HashMaps created on first use, with no synchronization around them.
 */
public class CareTeamRepository extends ViewModel {

    /**
     * Receives the failure of a fetch started by getPatientCareTeam or getEncounterCareTeam. Any
     * callback argument may be null, and failures are then dropped.
     */
    public interface ErrorCallback {
        void onError(WebServiceException ex);
    }

    /**
     * Keys are matched by the contexts' equals and hashCode. Each value is the single LiveData
     * given to every caller for that key.
     */
    private Map<PatientContext, MutableLiveData<ProviderListSorter>> patientCareTeamCache;
    private Map<EncounterContext, MutableLiveData<ProviderListSorter>> encounterCareTeamCache;

    /**
     * Overwritten by each successful patient fetch, whatever patient it was for. It stays null
     * until the first one completes.
     */
    @Nullable private List<PEOrganizationInfo> organizations;

    /**
     * Publishes a result for the key and creates the entry if it is absent, so observers of the
     * object returned earlier by getEncounterCareTeam receive the new value. LiveData.setValue
     * must run on the main thread.
     */
    private void cacheEncounterCareTeam(EncounterContext encounterContext, ProviderListSorter providerListSorter) {
        if (encounterCareTeamCache == null) encounterCareTeamCache = new HashMap<>();
        if (!encounterCareTeamCache.containsKey(encounterContext)) {
            encounterCareTeamCache.put(encounterContext, new MutableLiveData<ProviderListSorter>());
        }
        encounterCareTeamCache.get(encounterContext).setValue(providerListSorter);
    }

    /**
     * Patient counterpart of cacheEncounterCareTeam, following the same create-if-absent and
     * setValue rules.
     */
    private void cachePatientCareTeam(PatientContext patientContext, ProviderListSorter providerListSorter) {
        if (patientCareTeamCache == null) patientCareTeamCache = new HashMap<>();
        if (!patientCareTeamCache.containsKey(patientContext)) {
            patientCareTeamCache.put(patientContext, new MutableLiveData<ProviderListSorter>());
        }
        patientCareTeamCache.get(patientContext).setValue(providerListSorter);
    }

    /**
     * Fails at once with RequestParsingError and sends no request when the context has no
     * encounter. Otherwise an organization supporting TREATMENT_TEAM_2019 gets the 2019 call, and
     * a null organization or one without that feature gets the 2018 call. Both branches end with
     * the same result handling.
     */
    private void fetchEncounterCareTeam(final Context context, final EncounterContext encounterContext, final ErrorCallback callback) {
        if (encounterContext.getEncounter() == null) {
            if (callback != null) callback.onError(new WebServiceException(WebServiceExceptionType.RequestParsingError, "IPEEncounter is required."));
            return;
        }
        ServiceRequest request;
        if (encounterContext.getOrganization() != null && encounterContext.getOrganization().supportsFeature(SupportedFeature.TREATMENT_TEAM_2019)) {
            request = CareTeamServiceLocator.getInstance().getEncounterProviders2019(encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUci(), true);
            request.setCompleteListener(new WebServiceCallback<EncounterProvidersResponseV2>() {
                @Override
                public void onWebServiceComplete(EncounterProvidersResponseV2 output) {
                    // A response without a provider list counts as a failure, so nothing is
                    // published rather than an empty sorter.
                    if (output == null || output.getProviders() == null) {
                        if (callback != null) callback.onError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
                        return;
                    }
                    cacheEncounterCareTeam(encounterContext, new ProviderListSorter(context, output.getProviders()));
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException ex) {
                    if (callback != null) callback.onError(ex);
                }
            });
        } else {
            request = CareTeamServiceLocator.getInstance().getEncounterProviders2018(encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUci(), true);
            request.setCompleteListener(new WebServiceCallback<EncounterProvidersResponse>() {
                @Override
                public void onWebServiceComplete(EncounterProvidersResponse output) {
                    if (output == null || output.getProviders() == null) {
                        if (callback != null) callback.onError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
                        return;
                    }
                    cacheEncounterCareTeam(encounterContext, new ProviderListSorter(context, output.getProviders()));
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException ex) {
                    if (callback != null) callback.onError(ex);
                }
            });
        }

        // Both listeners are attached before the request starts.
        request.run();
    }

    private void fetchPatientCareTeam(final Context context, final PatientContext patientContext, final ErrorCallback callback) {
        // The locator's result is cast to BaseWebServiceRequest so the completion listener can
        // read getLinkedOrganizations from it. Unlike the encounter path, there is no precondition
        // check here.
        final BaseWebServiceRequest<ProvidersResponse> request = (BaseWebServiceRequest<ProvidersResponse>) CareTeamServiceLocator.getInstance().getProviders(patientContext, new String[] {}, new String[]{}, true, true);
        request.setCompleteListener(new WebServiceCallback<ProvidersResponse>() {
            @Override
            public void onWebServiceComplete(ProvidersResponse output) {
                if (output == null || output.getProviders() == null) {
                    if (callback != null) callback.onError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
                    return;
                }
                // Stored before the sorter is published, so observers reacting to the new value
                // already see the matching organizations.
                organizations = request.getLinkedOrganizations();
                cachePatientCareTeam(patientContext, new ProviderListSorter(context, output.getProviders()));
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
        request.run();
    }

    /**
     * Returns at once. The first call for a key starts a fetch, and later calls return the same
     * object without fetching again, even after that fetch failed, so only the first call's
     * callback is ever used. Example: two calls with equal contexts make one request and share one
     * LiveData.
     */
    public LiveData<ProviderListSorter> getEncounterCareTeam(Context context, EncounterContext encounterContext, ErrorCallback callback) {
        if (encounterCareTeamCache == null) encounterCareTeamCache = new HashMap<>();
        // The entry is stored before fetching, so cacheEncounterCareTeam finds it and fills this
        // LiveData instead of creating a second one.
        if (!encounterCareTeamCache.containsKey(encounterContext)) {
            encounterCareTeamCache.put(encounterContext, new MutableLiveData<ProviderListSorter>());
            fetchEncounterCareTeam(context, encounterContext, callback);
        }

        return encounterCareTeamCache.get(encounterContext);
    }

    /**
     * Follows the same first-call-fetches rule as getEncounterCareTeam, and on success also
     * refreshes getOrganizations.
     */
    public LiveData<ProviderListSorter> getPatientCareTeam(Context context, PatientContext patientContext, ErrorCallback callback) {
        if (patientCareTeamCache == null) patientCareTeamCache = new HashMap<>();
        if (!patientCareTeamCache.containsKey(patientContext)) {
            patientCareTeamCache.put(patientContext, new MutableLiveData<ProviderListSorter>());
            fetchPatientCareTeam(context, patientContext, callback);
        }

        return patientCareTeamCache.get(patientContext);
    }

    /**
     * @return The list of organizations returned with the patient care team. May be null.
     */
    @Nullable
    public List<PEOrganizationInfo> getOrganizations() {
        return organizations;
    }


}
