/*
 * Builds the education web service requests behind EducationApi and hands out one shared
 * implementation. Each method resolves a base address, appends a suffix and a patient-indexed
 * path, and sets the user agent, authorization and headers from the context. It then chooses JSON
 * request formatting and a JSON response parser that is given the context, and adds the call's
 * parameters. Nothing is sent here. The encounter methods look for an address on the encounter
 * first, and the patient methods start with the proxy.
 */
package com.brivitra.patientengagement.education;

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
import com.brivitra.patientengagement.education.models.EducationDetail;
import com.brivitra.patientengagement.education.models.EducationListResult;
import com.brivitra.patientengagement.education.models.EducationStatus;

import java.util.List;

public class EducationApiFactory {

    /**
     * Created on the first getInstance call and kept afterwards. The implementation has no fields,
     * so every caller shares one object without sharing request state.
     */
    private static EducationApi instance;

    public static EducationApi getInstance(){
        if(instance == null){
            instance = new DefaultEducationApi();
        }
        return instance;
    }

    /**
     * Every method creates a new request and a new Uri.Builder, so requests built one after
     * another share nothing.
     */
    private static class DefaultEducationApi implements EducationApi{

        @Override
        public ServiceRequest<EducationDetail> getEncounterEducationDetails(String titleId, final EncounterContext activeContext, String nowEncounterCSN, String nowEncounterUCI) {
            ServiceRequest<EducationDetail> req = new BaseWebServiceRequest<EducationDetail>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String serviceAddress = null;
            // Address lookup order is encounter, then proxy, then caregiver, each tried only while
            // the one before gave blank text. If the result is still blank, the registry's default
            // for the same URL type is used.
            if(activeContext != null){
                if(activeContext.getEncounter() != null){
                    serviceAddress = activeContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getProxy() != null){
                    serviceAddress = activeContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getCaregiver() != null){
                    serviceAddress = activeContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // The suffix goes on whichever base wins. For example, base "BASE" with patient index
            // 7 becomes "BASE_2018/7/Education/GetEducationTitles" after the next line, because
            // appendEncodedPath inserts the slash between the parts.
            uriBuilder.encodedPath((StringUtils.isBlankText(serviceAddress) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : serviceAddress) + "_2018");
            // The placeholder is filled only when the proxy implements PatientIndexed; otherwise
            // the literal "{PatientIndex}" text is appended to the path.
            uriBuilder.appendEncodedPath(activeContext != null && activeContext.getProxy() instanceof PatientIndexed ? "{PatientIndex}/Education/GetEducationTitles".replace("{PatientIndex}", activeContext.getProxy() instanceof PatientIndexed ? ((PatientIndexed) activeContext.getProxy()).getPatientIndex() + "" : "") : "{PatientIndex}/Education/GetEducationTitles");
            req.setUrl(uriBuilder.build().toString());
            req.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on the context, its caregiver and its organization are read with no null
            // checks. Callers must pass a context that has all three; the earlier checks only
            // guard the address lookup.
            req.setAuthorization("MyChart " + activeContext.getCaregiver().getToken(TokenType.MyChart));
            // Locale, device id and organization name go out as custom headers, taken from the
            // caregiver and organization of the same context.
            req.addHeader("X-Epic-Locale", activeContext.getCaregiver().getLocale());
            req.addHeader("X-Epic-DeviceID", activeContext.getCaregiver().getDeviceId());
            req.addHeader("X-Epic-WebsiteName", activeContext.getOrganization().getOrganizationName());
            req.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser factory gets both the target class and the context, not just the format.
            req.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EducationDetail.class, activeContext));
            // These key strings become the parameter names of the request, so renaming one changes
            // what is sent.
            req.addParameter("TitleId", titleId);
            req.addParameter("NowEncounterCSN", nowEncounterCSN);
            req.addParameter("NowEncounterUCI", nowEncounterUCI);
            return req;
        }

        @Override
        public ServiceRequest<Void> updateEducationStatuses(List<EducationStatus> statuses, final EncounterContext activeContext, String nowEncounterCSN, String nowEncounterUCI) {
            ServiceRequest<Void> req = new BaseWebServiceRequest<Void>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String serviceAddress = null;
            // Same encounter-first address lookup as the detail request, with the same registry
            // fallback.
            if(activeContext != null){
                if(activeContext.getEncounter() != null){
                    serviceAddress = activeContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getProxy() != null){
                    serviceAddress = activeContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getCaregiver() != null){
                    serviceAddress = activeContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            uriBuilder.encodedPath((StringUtils.isBlankText(serviceAddress) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : serviceAddress) + "_2018");
            // Same patient-index handling as the detail request, but this path ends in the status
            // update segment.
            uriBuilder.appendEncodedPath(activeContext != null && activeContext.getProxy() instanceof PatientIndexed ? "{PatientIndex}/Education/UpdateEducationStatus".replace("{PatientIndex}", activeContext.getProxy() instanceof PatientIndexed ? ((PatientIndexed) activeContext.getProxy()).getPatientIndex() + "" : "") : "{PatientIndex}/Education/UpdateEducationStatus");
            req.setUrl(uriBuilder.build().toString());
            req.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Requires a non-null context, caregiver and organization, as in the other methods.
            req.setAuthorization("MyChart " + activeContext.getCaregiver().getToken(TokenType.MyChart));
            req.addHeader("X-Epic-Locale", activeContext.getCaregiver().getLocale());
            req.addHeader("X-Epic-DeviceID", activeContext.getCaregiver().getDeviceId());
            req.addHeader("X-Epic-WebsiteName", activeContext.getOrganization().getOrganizationName());
            req.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // With Void.class as the parse target, no response payload reaches the caller.
            req.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, Void.class, activeContext));
            // The list is added as one value, so it is serialized as a whole and not as one
            // parameter per status.
            req.addParameter("Statuses", statuses);
            req.addParameter("NowEncounterCSN", nowEncounterCSN);
            req.addParameter("NowEncounterUCI", nowEncounterUCI);
            return req;
        }

        @Override
        public ServiceRequest<EducationListResult> getEncounterEducationTitles(final EncounterContext activeContext, final String nowEncounterCSN, final String nowEncounterUCI) {
            ServiceRequest<EducationListResult> req = new BaseWebServiceRequest<EducationListResult>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String serviceAddress = null;
            // Same encounter, proxy, caregiver order for the base address.
            if(activeContext != null){
                if(activeContext.getEncounter() != null){
                    serviceAddress = activeContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getProxy() != null){
                    serviceAddress = activeContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getCaregiver() != null){
                    serviceAddress = activeContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            uriBuilder.encodedPath((StringUtils.isBlankText(serviceAddress) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : serviceAddress) + "_2018");
            // If the proxy has no patient index, the placeholder text stays in the path here too.
            uriBuilder.appendEncodedPath(activeContext != null && activeContext.getProxy() instanceof PatientIndexed ? "{PatientIndex}/Education/GetEducationTitles".replace("{PatientIndex}", activeContext.getProxy() instanceof PatientIndexed ? ((PatientIndexed) activeContext.getProxy()).getPatientIndex() + "" : "") : "{PatientIndex}/Education/GetEducationTitles");
            req.setUrl(uriBuilder.build().toString());
            req.setUserAgent(UserAgent.getInstance().buildUserAgent());
            req.setAuthorization("MyChart " + activeContext.getCaregiver().getToken(TokenType.MyChart));
            req.addHeader("X-Epic-Locale", activeContext.getCaregiver().getLocale());
            req.addHeader("X-Epic-DeviceID", activeContext.getCaregiver().getDeviceId());
            req.addHeader("X-Epic-WebsiteName", activeContext.getOrganization().getOrganizationName());
            req.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Decodes into EducationListResult and not EducationDetail.
            req.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EducationListResult.class, activeContext));
            // Unlike the detail request, no TitleId is sent; only the two encounter values are
            // added.
            req.addParameter("NowEncounterCSN", nowEncounterCSN);
            req.addParameter("NowEncounterUCI", nowEncounterUCI);
            return req;
        }

        @Override
        public ServiceRequest<EducationDetail> getPatientEducationDetails(String titleId, final PatientContext activeContext) {
            ServiceRequest<EducationDetail> req = new BaseWebServiceRequest<EducationDetail>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String serviceAddress = null;
            // Patient contexts skip the encounter step: proxy first, then caregiver, then the
            // registry default.
            if(activeContext != null){
                if(activeContext.getProxy() != null){
                    serviceAddress = activeContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getCaregiver() != null){
                    serviceAddress = activeContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            uriBuilder.encodedPath((StringUtils.isBlankText(serviceAddress) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : serviceAddress) + "_2018");
            // Uses the same path template and index handling as the titles requests.
            uriBuilder.appendEncodedPath(activeContext != null && activeContext.getProxy() instanceof PatientIndexed ? "{PatientIndex}/Education/GetEducationTitles".replace("{PatientIndex}", activeContext.getProxy() instanceof PatientIndexed ? ((PatientIndexed) activeContext.getProxy()).getPatientIndex() + "" : "") : "{PatientIndex}/Education/GetEducationTitles");
            req.setUrl(uriBuilder.build().toString());
            req.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // A PatientContext here also needs a caregiver and an organization, or these header
            // lines fail.
            req.setAuthorization("MyChart " + activeContext.getCaregiver().getToken(TokenType.MyChart));
            req.addHeader("X-Epic-Locale", activeContext.getCaregiver().getLocale());
            req.addHeader("X-Epic-DeviceID", activeContext.getCaregiver().getDeviceId());
            req.addHeader("X-Epic-WebsiteName", activeContext.getOrganization().getOrganizationName());
            req.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            req.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EducationDetail.class, activeContext));
            // Only TitleId is sent; patient requests carry no encounter values.
            req.addParameter("TitleId", titleId);
            return req;
        }

        @Override
        public ServiceRequest<EducationListResult> getPatientEducationTitles(String titleId, final PatientContext activeContext) {
            ServiceRequest<EducationListResult> req = new BaseWebServiceRequest<EducationListResult>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String serviceAddress = null;
            // Same proxy-then-caregiver lookup as the patient detail request.
            if(activeContext != null){
                if(activeContext.getProxy() != null){
                    serviceAddress = activeContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if(StringUtils.isBlankText(serviceAddress) && activeContext.getCaregiver() != null){
                    serviceAddress = activeContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            uriBuilder.encodedPath((StringUtils.isBlankText(serviceAddress) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : serviceAddress) + "_2018");
            uriBuilder.appendEncodedPath(activeContext != null && activeContext.getProxy() instanceof PatientIndexed ? "{PatientIndex}/Education/GetEducationTitles".replace("{PatientIndex}", activeContext.getProxy() instanceof PatientIndexed ? ((PatientIndexed) activeContext.getProxy()).getPatientIndex() + "" : "") : "{PatientIndex}/Education/GetEducationTitles");
            req.setUrl(uriBuilder.build().toString());
            req.setUserAgent(UserAgent.getInstance().buildUserAgent());
            req.setAuthorization("MyChart " + activeContext.getCaregiver().getToken(TokenType.MyChart));
            req.addHeader("X-Epic-Locale", activeContext.getCaregiver().getLocale());
            req.addHeader("X-Epic-DeviceID", activeContext.getCaregiver().getDeviceId());
            req.addHeader("X-Epic-WebsiteName", activeContext.getOrganization().getOrganizationName());
            req.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Same parser setup, with EducationListResult as the target.
            req.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, EducationListResult.class, activeContext));
            // The titleId argument is sent as a parameter here as well.
            req.addParameter("TitleId", titleId);
            return req;
        }
    }
}
