package com.brivitra.patientengagement.careteam;

import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.careteam.data.CareTeamProviderDetail;
import com.brivitra.patientengagement.careteam.status.CareTeamVisibility;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.google.gson.annotations.SerializedName;

/**
 * This interface builds requests for the care team endpoints. The constants are the exact
 * parameter names sent to the server, and their case differs between keys: "showExternal" and
 * "isPrimaryStandalone" start in lower case, the rest in upper case. Renaming any of them changes
 * the request the server receives.
 */
public interface CareTeamService {
    String PARAM_NOW_ENCOUNTER_CSN = "NowEncounterCSN";
    String PARAM_NOW_ENCOUNTER_UCI = "NowEncounterUCI";
    String PARAM_SHOULD_GET_RTLS_PROVIDERS = "ShouldGetRTLSProviders";
    String PARAM_SOURCE = "Sources";
    String PARAM_ACTIONS = "Actions";
    String PARAM_SHOW_EXTERNAL = "showExternal";
    String PARAM_IS_PRIMARY_STANDALONE = "isPrimaryStandalone";
    String PARAM_PROVIDER_ID = "ProviderID";
    String PARAM_PROVIDER_CARE_TEAM_STATUS = "ProviderCareTeamStatus";

    /**
     * Retrieves the list of providers that have touched your care.
     *
     * @param PatientContext The PatientContext, which is used to get the Url and PatientIndex so the right patient can be retrieved.
     * @return The ProvidersResponse object wrapping up the CareTeamProvider2[] parsed from the RESTful response.
     */
    ServiceRequest<ProvidersResponse>  getProviders(PatientContext PatientContext, String[] sources, String[] actions, boolean showExternal, boolean isPrimaryStandalone);

    /**
     * Retrieves the providers of the given encounter from the 2018 endpoint.
     */
    ServiceRequest<EncounterProvidersResponse> getEncounterProviders2018(EncounterContext encounterContext, String nowEncounterCSN, String nowEncounterUCI, boolean shouldGetRTLSProviders);

    /**
     * Retrieves the providers of the given encounter from the 2019 endpoint.
     */
    ServiceRequest<EncounterProvidersResponseV2> getEncounterProviders2019(EncounterContext encounterContext, String nowEncounterCSN, String nowEncounterUCI, boolean shouldGetRTLSProviders);

    /**
     * Retrieves the encounter detail on the given provider using the given {@link EncounterContext}.
     * This method should be used when you are planning on using the encounter details of the given provider.
     * @param encounterContext The given encounterContext to retrieve the encounter detail on the given provider.
     * @param nowEncounterCSN The Encounter CSN
     * @param nowEncounterUCI The Encounter UCI
     * @param providerId The given provider ID to retrieve the provider.
     * @return The given provider's encounter detail.
     */
    ServiceRequest<ProviderResponse> getEncounterBioDetails2018(EncounterContext encounterContext, String nowEncounterCSN, String nowEncounterUCI, String providerId);

    /**
     * Retrieves the encounter detail on the given provider using the given {@link EncounterContext}.
     * This method should be used when you are planning on using the encounter details of the given provider.
     * @param encounterContext The given encounterContext to retrieve the encounter detail on the given provider.
     * @param nowEncounterCSN The Encounter CSN
     * @param nowEncounterUCI The Encounter UCI
     * @param providerId The given provider ID to retrieve the provider.
     * @return The given provider's encounter detail.
     */
    ServiceRequest<ProviderResponse> getEncounterBioDetails2019(EncounterContext encounterContext, String nowEncounterCSN, String nowEncounterUCI, String providerId);

    /**
     * Call the Interconnect endpoint to update a provider's visibility status to the user
     */
    ServiceRequest<CareTeamStatusResponse> updateProviderCareTeamStatus(PatientContext patientContext, String prvdrId, CareTeamVisibility status);

    /**
     * Gson fills the array from the "Providers" key. It stays null if the key is absent, so
     * callers must handle a null result as well as an empty array.
     */
    class ProvidersResponse {
        @SerializedName("Providers")
        private CareTeamProvider2[] providers;

        public CareTeamProvider2[] getProviders() {
            return this.providers;
        }
    }

    /**
     * This is the result of the 2018 encounter call. Each entry is parsed as a
     * CareTeamProviderDetail.
     */
    class EncounterProvidersResponse {
        @SerializedName("Providers")
        private CareTeamProviderDetail[] providers;

        public CareTeamProviderDetail[] getProviders() {
            return providers;
        }
    }

    /**
     * This is the result of the 2019 encounter call. It reads the same "Providers" key as the 2018
     * result but parses entries as CareTeamProvider.
     */
    class EncounterProvidersResponseV2 {
        @SerializedName("Providers")
        private CareTeamProvider[] providers;

        public CareTeamProvider[] getProviders() {
            return providers;
        }
    }

    /**
     * Both bio detail versions parse into this class. The "Provider" key holds a single object,
     * and the field is null when the key is absent.
     */
    class ProviderResponse {
        @SerializedName("Provider")
        private CareTeamMemberProfile provider;

        public CareTeamMemberProfile getProvider() {
            return provider;
        }
    }

    /**
     * Object used to parse the response to a provider care team status update.
     */
    class CareTeamStatusResponse {
        /**
         * This is a primitive, so it reads as false whenever the response has no "Success" key.
         */
        @SerializedName("Success")
        private boolean success;
    }
}
