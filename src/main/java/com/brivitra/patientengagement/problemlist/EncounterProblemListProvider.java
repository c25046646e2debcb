/*
 * Supplies a lazily created, shared ProblemListRequestFactory whose requests fetch one encounter's
 * problem list as JSON. The base address is taken from the first non-blank source in this order:
 * the encounter, the proxy, the caregiver, and then the app-wide UrlRegistry. The returned request
 * is configured with address, headers and JSON formatting but is not run; callers add parameters
 * and listeners and run it themselves.
 */
package com.brivitra.patientengagement.problemlist;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.EncounterContext;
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
import com.brivitra.patientengagement.problemlist.models.ProblemListResponse;

public class EncounterProblemListProvider {
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static ProblemListRequestFactory instance;

    public static ProblemListRequestFactory getInstance() {
        if (instance == null) {
            instance = new ProblemListRequestFactoryImpl();
        }
        return instance;
    }

    private static class ProblemListRequestFactoryImpl implements ProblemListRequestFactory {
        @Override
        public ServiceRequest<ProblemListResponse> createRequest(EncounterContext encounterContext) {
            ServiceRequest<ProblemListResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder serviceUrlBuilder = new Uri.Builder();

            String interconnectUrl = null;

            // A null encounterContext skips every per-context source and goes straight to the
            // UrlRegistry address.
            if (encounterContext != null) {
                if (encounterContext.getEncounter() != null) {
                    interconnectUrl = encounterContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(interconnectUrl) && encounterContext.getProxy() != null) {
                    interconnectUrl = encounterContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(interconnectUrl) && encounterContext.getCaregiver() != null) {
                    interconnectUrl = encounterContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is glued onto the base address itself: a base U gives U_2018, and
            // appendEncodedPath then adds the remaining segments after a slash.
            serviceUrlBuilder.encodedPath(interconnectUrl + "_2018");

            // {PatientIndex} is a placeholder that is filled in below when an index is available.
            String path = "{PatientIndex}/ClinicalInfo/GetEncounterSpecificProblemList";

            // Only a proxy that implements PatientIndexed supplies an index; otherwise the
            // placeholder stays in the path as written. With an index of 2 the final address is
            // U_2018/2/ClinicalInfo/GetEncounterSpecificProblemList.
            if (encounterContext != null && encounterContext.getProxy() instanceof PatientIndexed){
                path = path.replace("{PatientIndex}", ((PatientIndexed) encounterContext.getProxy()).getPatientIndex() + "");
            }

            serviceUrlBuilder.appendEncodedPath(path);

            request.setUrl(serviceUrlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on encounterContext, its caregiver and its organization are read without
            // null checks, so callers must pass a context with all three set.
            request.setAuthorization("MyChart " + encounterContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", encounterContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", encounterContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", encounterContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser receives the encounter context along with the target class, so parsed
            // responses are tied to this encounter.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ProblemListResponse.class, encounterContext));
            return request;
        }
    }
}
