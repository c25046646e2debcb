/*
 * Builds web-service requests for care-team data, configured but not yet run: the provider list,
 * one encounter's providers, one provider's encounter details, and an update to a provider's
 * visibility on the care team. Callers get the one lazily created CareTeamServiceImpl through
 * getInstance and call a method. Each method picks a host URL, adds a year suffix and a
 * patient-indexed endpoint path, sets the user agent, authorization and headers from the caregiver
 * and organization, attaches JSON formatting and a parser for the matching response class, and
 * adds the request parameters. The methods share no state apart from the cached instance, and each
 * returns its request for the caller to run.
 */
package com.brivitra.patientengagement.careteam;

import android.net.Uri;

import com.brivitra.patientengagement.careteam.status.CareTeamVisibility;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Locator class for the Care team service
 */

public class CareTeamServiceLocator {
    /**
     * Cached implementation. It stays null until the first getInstance call.
     */
    private static CareTeamService instance;

    /**
     * Creates the implementation on the first call and returns the cached object after that. The
     * implementation has no fields, so sharing it carries no per-call state.
     */
    public static CareTeamService getInstance() {
        if (null == instance) {
            instance = new CareTeamServiceImpl();
        }
        return instance;
    }

    /**
     * Every method follows the same build sequence. Only the host lookup, year suffix, endpoint
     * path, response class and parameters differ, so a change to headers or authorization has to
     * be repeated in all six methods.
     */
    private static class CareTeamServiceImpl implements CareTeamService {

        /**
         * Pulls all the providers in the encounter from webservice
         */
        @Override
        public ServiceRequest<EncounterProvidersResponse> getEncounterProviders2018(EncounterContext context, String nowEncounterCSN, String nowEncounterUCI, boolean shouldGetRTLSProviders) {
            // A new request object is made on each call, so settings from one call never carry
            // into another.
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            // Host lookup order is encounter, then proxy, then caregiver, then the registry
            // default. A later source is asked only while every earlier one gave blank text.
            // Example: if the encounter URL is blank and the proxy URL is set, the proxy URL is
            // used and the caregiver is never asked.
            String hostUrl = null;
            if (context != null) {
                if (context.getEncounter() != null)
                    hostUrl = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getProxy() != null)
                    hostUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getCaregiver() != null)
                    hostUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            // This fallback also runs when context is null, so the request still gets the
            // registry's Interconnect URL.
            if (StringUtils.isBlankText(hostUrl) ) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\GetEncounterSpecificProviders
            targetUrlBuilder.encodedPath(hostUrl + "_2018");
            // The year suffix is joined directly onto the host, and the endpoint path is then
            // appended as new segments. For a host "base" and a proxy with patient index 3, the
            // result is "base_2018/3/ClinicalInfo/GetEncounterSpecificProviders". When the proxy
            // is not PatientIndexed, the literal "{PatientIndex}" text stays in the path.
            targetUrlBuilder.appendEncodedPath(
                    context != null && context.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviders".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviders");
            // The builder has no scheme or authority set, so the string set here is the combined
            // encoded path text.
            request.setUrl(targetUrlBuilder.build().toString());

            // The user agent string is built on each call from the shared UserAgent instance.
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The authorization value is a fixed scheme word followed by the caregiver's token.
            // The locale, device and website headers below also come from the caregiver and
            // organization, so the context must have both, even when the host came from the
            // encounter or the proxy.
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // Outgoing parameters are formatted as JSON. The JSON reply is parsed into
            // EncounterProvidersResponse, whose Providers array holds CareTeamProviderDetail
            // items, and the context is passed to the parser too.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EncounterProvidersResponse.class, context));

            // Parameter names come from the interface constants. The CSN and UCI strings and the
            // boolean flag are passed to addParameter as given, with no check.
            request.addParameter(PARAM_NOW_ENCOUNTER_CSN, nowEncounterCSN);
            request.addParameter(PARAM_NOW_ENCOUNTER_UCI, nowEncounterUCI);
            request.addParameter(PARAM_SHOULD_GET_RTLS_PROVIDERS, shouldGetRTLSProviders);
            return request;
        }

        /**
         * Same as getEncounterProviders2018 except for the "_2019" suffix and the
         * EncounterProvidersResponseV2 parser, whose Providers array holds CareTeamProvider items
         * instead of CareTeamProviderDetail.
         */
        @Override
        public ServiceRequest <EncounterProvidersResponseV2> getEncounterProviders2019 (EncounterContext context, String nowEncounterCSN, String nowEncounterUCI, boolean shouldGetRTLSProviders) {
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            String hostUrl = null;
            if (context != null) {
                if (context.getEncounter() != null)
                    hostUrl = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getProxy() != null)
                    hostUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getCaregiver() != null)
                    hostUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            // The registry fallback also covers a null context, as in the 2018 method.
            if (StringUtils.isBlankText(hostUrl) ) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\GetEncounterSpecificProviders
            targetUrlBuilder.encodedPath(hostUrl + "_2019");
            targetUrlBuilder.appendEncodedPath(
                    context != null && context.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviders".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviders");
            request.setUrl(targetUrlBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EncounterProvidersResponseV2.class, context));

            request.addParameter(PARAM_NOW_ENCOUNTER_CSN, nowEncounterCSN);
            request.addParameter(PARAM_NOW_ENCOUNTER_UCI, nowEncounterUCI);
            request.addParameter(PARAM_SHOULD_GET_RTLS_PROVIDERS, shouldGetRTLSProviders);
            return request;
        }

        /**
         * Unlike the encounter methods, this one has no encounter source. The host comes from the
         * proxy, then the caregiver, then the registry, and the path uses the "_2016" suffix with
         * the GetProviders endpoint.
         */
        @Override
        public ServiceRequest<ProvidersResponse> getProviders(PatientContext context, String[] sources, String[] actions, boolean showExternal, boolean isPrimaryStandalone){
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            String hostUrl = null;
            if (context != null) {
                if (context.getProxy() != null)
                    hostUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                if (StringUtils.isBlankText(hostUrl) && context.getCaregiver() != null)
                    hostUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(hostUrl)) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\GetProviders
            targetUrlBuilder.encodedPath(hostUrl + "_2016");
            // Example: host "base" and patient index 7 give
            // "base_2016/7/ClinicalInfo/GetProviders".
            targetUrlBuilder.appendEncodedPath(
                    context != null && context.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/GetProviders".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/GetProviders");
            request.setUrl(targetUrlBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The reply is parsed into ProvidersResponse, whose Providers array holds
            // CareTeamProvider2 items.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ProvidersResponse.class, context));

            // Sources and actions are passed as whole arrays. How an array, or a null, becomes a
            // parameter value is decided by the JSON request formatter.
            request.addParameter(CareTeamService.PARAM_SOURCE, sources);
            request.addParameter(CareTeamService.PARAM_ACTIONS, actions);
            request.addParameter(CareTeamService.PARAM_SHOW_EXTERNAL, showExternal);
            request.addParameter(CareTeamService.PARAM_IS_PRIMARY_STANDALONE, isPrimaryStandalone);
            return request;
        }

        /**
         * Fetches one provider's details for an encounter. The host lookup is the same as in the
         * encounter-provider methods, and ProviderId is sent along with the CSN and UCI
         * parameters.
         */
        @Override
        public ServiceRequest<ProviderResponse> getEncounterBioDetails2018(EncounterContext context, String nowEncounterCSN, String nowEncounterUCI, String providerId) {
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            String hostUrl = null;
            if (context != null) {
                if (context.getEncounter() != null)
                    hostUrl = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getProxy() != null)
                    hostUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getCaregiver() != null)
                    hostUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(hostUrl)) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\GetEncounterSpecificProviderBioDetails
            targetUrlBuilder.encodedPath(hostUrl + "_2018");
            targetUrlBuilder.appendEncodedPath(
                    context != null && context.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviderBioDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviderBioDetails");
            request.setUrl(targetUrlBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The reply is parsed into ProviderResponse, whose single Provider field is a
            // CareTeamMemberProfile.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ProviderResponse.class, context));

            request.addParameter(CareTeamService.PARAM_NOW_ENCOUNTER_CSN, nowEncounterCSN);
            request.addParameter(CareTeamService.PARAM_NOW_ENCOUNTER_UCI, nowEncounterUCI);
            request.addParameter(CareTeamService.PARAM_PROVIDER_ID, providerId);
            return request;
        }

        /**
         * Differs from getEncounterBioDetails2018 only in the "_2019" suffix. Both parse into the
         * same ProviderResponse class, so changing that class changes what both versions return.
         */
        @Override
        public ServiceRequest<ProviderResponse> getEncounterBioDetails2019(EncounterContext context, String nowEncounterCSN, String nowEncounterUCI, String providerId) {
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            String hostUrl = null;
            if (context != null) {
                if (context.getEncounter() != null)
                    hostUrl = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getProxy() != null)
                    hostUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);

                if (StringUtils.isBlankText(hostUrl) && context.getCaregiver() != null)
                    hostUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(hostUrl)) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\GetEncounterSpecificProviderBioDetails
            targetUrlBuilder.encodedPath(hostUrl + "_2019");
            // Example: host "base" and index 3 give
            // "base_2019/3/ClinicalInfo/GetEncounterSpecificProviderBioDetails".
            targetUrlBuilder.appendEncodedPath(
                    context != null && context.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviderBioDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProviderBioDetails");
            request.setUrl(targetUrlBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ProviderResponse.class, context));

            request.addParameter(CareTeamService.PARAM_NOW_ENCOUNTER_CSN, nowEncounterCSN);
            request.addParameter(CareTeamService.PARAM_NOW_ENCOUNTER_UCI, nowEncounterUCI);
            request.addParameter(CareTeamService.PARAM_PROVIDER_ID, providerId);
            return request;
        }

        /**
         * Call the Interconnect endpoint to update a provider's visibility status
         */
        @Override
        public ServiceRequest<CareTeamStatusResponse> updateProviderCareTeamStatus(PatientContext patientContext, String prvdrId, CareTeamVisibility status) {
            // Uses the patient-context host order (proxy, then caregiver, then registry) and the
            // "_2020" suffix.
            ServiceRequest request = new BaseWebServiceRequest(false);

            Uri.Builder targetUrlBuilder = new Uri.Builder();

            String hostUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null)
                    hostUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                if (StringUtils.isBlankText(hostUrl) && patientContext.getCaregiver() != null)
                    hostUrl = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(hostUrl)) {
                hostUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Encoded Path: \ClinicalInfo\UpdateProviderCareTeamStatus
            targetUrlBuilder.encodedPath(hostUrl + "_2020");
            // Example: host "base" and index 5 give
            // "base_2020/5/ClinicalInfo/UpdateProviderCareTeamStatus".
            targetUrlBuilder.appendEncodedPath(
                    patientContext != null && patientContext.getProxy() instanceof PatientIndexed
                            ? "{PatientIndex}/ClinicalInfo/UpdateProviderCareTeamStatus".replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex())
                            : "{PatientIndex}/ClinicalInfo/UpdateProviderCareTeamStatus");
            request.setUrl(targetUrlBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Same header set as the other methods, so the patient context must have a caregiver
            // and an organization.
            request.setAuthorization("MyChart " + patientContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The reply is parsed into CareTeamStatusResponse, which holds only the Success flag.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CareTeamStatusResponse.class, patientContext));

            request.addParameter(PARAM_PROVIDER_ID, prvdrId);
            // The CareTeamVisibility value is passed to addParameter as an object, so the JSON
            // request formatter decides its form in the request.
            request.addParameter(PARAM_PROVIDER_CARE_TEAM_STATUS, status);
            return request;
        }
    }
}
