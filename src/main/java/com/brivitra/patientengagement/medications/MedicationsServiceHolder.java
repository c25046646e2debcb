/*
 * Lazily creates and hands out one shared service that builds the encounter medications request.
 * The builder looks for a base URL on the encounter, then the proxy, then the user, and finally
 * the registry default, and keeps the first non-blank one. It then appends a fixed suffix and a
 * patient-indexed path. Last, it attaches the user agent, the user's token, the locale, device and
 * organization headers, and JSON request and response handling bound to the encounter context.
 */
package com.brivitra.patientengagement.medications;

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
import com.brivitra.patientengagement.medications.models.response.EncounterMedications;

public class MedicationsServiceHolder {

    /**
     * Stays null until the first getInstance call, then is reused for every later call.
     */
    private static EncounterMedicationsService instance;

    public static EncounterMedicationsService getInstance() {
        if (instance == null) {
            instance = new EncounterMedicationsServiceImpl();
        }
        return instance;
    }

    private static class EncounterMedicationsServiceImpl implements EncounterMedicationsService {

        @Override
        public ServiceRequest<EncounterMedications> buildRequest(EncounterContext encounterContext) {
            BaseWebServiceRequest<EncounterMedications> request = new BaseWebServiceRequest<>(false);

            String baseUrl = null;
            Uri.Builder builder = new Uri.Builder();

            if (encounterContext != null) {
                if (encounterContext.getEncounter() != null) {
                    baseUrl = encounterContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                // Each fallback runs only while the URL is still blank, so an earlier non-blank
                // source always wins.
                if (StringUtils.isBlankText(baseUrl) && encounterContext.getProxy() != null) {
                    baseUrl = encounterContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && encounterContext.getUser() != null) {
                    baseUrl = encounterContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is joined to the base with no separator, so a base ending in /api becomes
            // /api_2018.
            builder.encodedPath(baseUrl + "_2018");
            String path;
            // Only a proxy that implements PatientIndexed has its index put into the placeholder;
            // index 3 gives 3/ClinicalInfo/GetEncounterSpecificMedications.
            if (encounterContext != null && (encounterContext.getProxy() instanceof PatientIndexed)) {
                path = "{PatientIndex}/ClinicalInfo/GetEncounterSpecificMedications"
                        .replace("{PatientIndex}", "" + ((PatientIndexed)encounterContext.getProxy()).getPatientIndex());
            } else {
                path = "{PatientIndex}/ClinicalInfo/GetEncounterSpecificMedications";
            }

            // appendEncodedPath inserts a slash between the base path and this segment, so the
            // segment needs no leading slash.
            builder.appendEncodedPath(path);
            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + encounterContext.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", encounterContext.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", encounterContext.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", encounterContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is handed the encounter context, so the parsed result is built with that
            // context available.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EncounterMedications.class, encounterContext));

            return request;
        }

    }
}
