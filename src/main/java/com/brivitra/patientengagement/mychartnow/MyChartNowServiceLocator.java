/*
 * Provides a single lazily created service that builds, but does not run, web requests for the Now
 * feature. The two request builders follow the same steps, and MyChartNowComponentAPI runs the
 * context request through fetchCurrentContext. First the base interconnect URL is resolved through
 * a fallback chain ending at the UrlRegistry. A version suffix is appended, then a method path
 * whose "{PatientIndex}" is replaced when the proxy is PatientIndexed. Each request gets the user
 * agent, an authorization header with the caregiver's token, locale, device-id and website-name
 * headers, JSON request and response formats, and its parameters. The caller must attach listeners
 * and run the request.
 */
package com.brivitra.patientengagement.mychartnow;

import android.net.Uri;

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
import com.brivitra.patientengagement.mychartnow.models.NowBadge;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;

public class MyChartNowServiceLocator {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MyChartNowService instance;

    /**
     * Get the MyChart Now Service singleton.
     *
     * @return The MCN Service object.
     */
    public static MyChartNowService getInstance() {
        if (instance == null) {
            instance = new DefaultMyChartNowServices();
        }
        return instance;
    }

    private static class DefaultMyChartNowServices implements MyChartNowService {

        /**
         * The "{PatientIndex}" placeholder is replaced with the proxy's index, and it stays
         * literal when the proxy is not PatientIndexed.
         */
        private final static String METHOD_GET_NOW_CONTEXT = "{PatientIndex}/Now/GetCurrentContext";
        private final static String PARAM_NOW_CONTEXT_INCLUDE_NON_ORIGINAL_FEATURES = "IncludeNonOriginalFeatures";

        private final static String PARAM_NOW_BADGE_NAME = "Name";
        private final static String PARAM_NOW_BADGE_ENCOUNTER_CSN = "NowEncounterCSN";
        private final static String PARAM_NOW_BADGE_ENCOUNTER_UCI = "NowEncounterUCI";
        private final static String METHOD_GET_BADGE_COUNT = "{PatientIndex}/Now/GetBadgeCount";

        @Override
        public ServiceRequest<NowBadge> loadActivityBadge(String name, EncounterContext encounter, String csn, String uci) {
            BaseWebServiceRequest<NowBadge> request = new BaseWebServiceRequest<>(false);

            String path;
            Uri.Builder uriBuilder = new Uri.Builder();

            String interconnectUrl = null;
            if (encounter != null) {
                if (encounter.getEncounter() != null) {
                    interconnectUrl = encounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(interconnectUrl) && encounter.getProxy() != null) {
                    interconnectUrl = encounter.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(interconnectUrl) && encounter.getCaregiver() != null) {
                    interconnectUrl = encounter.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The suffix goes on the whole base string, so a base "X" becomes "X_2019". The
            // context request uses "_2018" instead.
            String nowAPI = interconnectUrl + "_2019";
            uriBuilder.encodedPath(nowAPI);

            if (encounter != null && encounter.getProxy() instanceof PatientIndexed) {
                int patientIndex = ((PatientIndexed) encounter.getProxy()).getPatientIndex();
                // For proxy index 3 the path is "3/Now/GetBadgeCount", joined to the suffixed base
                // by the URI builder.
                path = METHOD_GET_BADGE_COUNT.replace("{PatientIndex}", patientIndex + "");
            } else {
                path = METHOD_GET_BADGE_COUNT;
            }
            uriBuilder.appendEncodedPath(path);
            request.setUrl(uriBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            String token = encounter.getCaregiver().getToken(TokenType.MyChart);
            // The header value is the token prefixed with the scheme word "MyChart" and a space.
            request.setAuthorization("MyChart " + token);
            request.addHeader("X-Epic-Locale", encounter.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", encounter.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", encounter.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is bound to the encounter, so the parsed NowBadge gets the encounter as
            // its context.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, NowBadge.class, encounter));
            // The activity name and the encounter's CSN and UCI identify which badge count is
            // asked for.
            request.addParameter(PARAM_NOW_BADGE_NAME, name);
            request.addParameter(PARAM_NOW_BADGE_ENCOUNTER_CSN, csn);
            request.addParameter(PARAM_NOW_BADGE_ENCOUNTER_UCI, uci);

            return request;
        }

        @Override
        public ServiceRequest<NowEncounterInfo> loadNowInfo(PatientContext patientContext, boolean includeNonOriginalFeatures) {
            BaseWebServiceRequest<NowEncounterInfo> request = new BaseWebServiceRequest<>(false);

            String path;
            Uri.Builder uriBuilder = new Uri.Builder();

            String interconnectUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    interconnectUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(interconnectUrl) && patientContext.getCaregiver() != null) {
                    interconnectUrl = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The "_2018" suffix gives this request a different base from the badge request's
            // "_2019".
            String nowAPI = interconnectUrl + "_2018";
            uriBuilder.encodedPath(nowAPI);

            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                int patientIndex = ((PatientIndexed) patientContext.getProxy()).getPatientIndex();
                // For proxy index 5 the path becomes "5/Now/GetCurrentContext".
                path = METHOD_GET_NOW_CONTEXT.replace("{PatientIndex}", patientIndex + "");
            } else {
                path = METHOD_GET_NOW_CONTEXT;
            }
            uriBuilder.appendEncodedPath(path);
            request.setUrl(uriBuilder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            String token = patientContext.getCaregiver().getToken(TokenType.MyChart);
            request.setAuthorization("MyChart " + token);
            request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Parsed NowEncounterInfo objects are bound to the requesting patient context.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, NowEncounterInfo.class, patientContext));
            // Added as a boolean, not a string; fetchCurrentContext always passes true.
            request.addParameter(PARAM_NOW_CONTEXT_INCLUDE_NON_ORIGINAL_FEATURES, includeNonOriginalFeatures);

            return request;
        }
    }

}
