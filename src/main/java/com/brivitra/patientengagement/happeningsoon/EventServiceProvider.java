/*
 * Prepares, without sending, the web service requests for an inpatient encounter's schedule and
 * for each kind of event detail, and hands out one shared EventService. Callers obtain it through
 * getInstance, which creates it on first use. Each of the six methods first resolves a base URL,
 * trying the encounter, then the proxy patient, then the caregiver, and finally the app-wide
 * UrlRegistry. It then appends a fixed suffix and an endpoint path carrying the proxy's patient
 * index. After that it sets the user agent, the caregiver's token, identifying headers, JSON
 * request formatting and a response parser created with the same context. Nothing here executes
 * the returned request.
 */
package com.brivitra.patientengagement.happeningsoon;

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
import com.brivitra.patientengagement.happeningsoon.model.AppointmentDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonResponse;
import com.brivitra.patientengagement.happeningsoon.model.MedAdminDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.SurgeryDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventResponse;
import com.brivitra.patientengagement.happeningsoon.model.UserEventDetailsResponse;

import java.util.Date;

/**
 * Holder for the single EventService; the implementation is private, so getInstance is the only
 * way to reach it from outside.
 */
public class EventServiceProvider {
    /**
     * Kept in a static field once created, so every getInstance call after the first returns the
     * same object.
     */
    private static EventService instance = null;

    public static EventService getInstance() {
        if (instance == null) {
            instance = new EventServiceImpl();
        }
        return instance;
    }

    /**
     * Holds no fields of its own, so each method builds its request only from its arguments and
     * the global singletons it reads, and repeated calls with equal arguments give equivalent
     * requests.
     */
    private static class EventServiceImpl implements EventService {
        @Override
        public ServiceRequest<ScheduleEventResponse> getTaskEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID) {
            // The request is filled in step by step below and returned unsent; all six methods
            // pass the same constructor flag.
            ServiceRequest<ScheduleEventResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder urlBuilder = new Uri.Builder();

            // Starting from null means the first blank check below passes whenever the encounter
            // is absent, so the proxy is tried next.
            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                // Each fallback runs only when every earlier source gave a blank value, so an
                // encounter URL wins over the proxy's, and the proxy's over the caregiver's.
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // Last resort when the context is null or none of its holders has a URL: the
            // registry's app-wide URL of the same type.
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The fixed suffix goes directly onto whichever base was chosen, with no separator,
            // e.g. a base ending in /svc becomes /svc_2018.
            url += "_2018";
            // The entire base string is stored as an already-encoded path; because the builder
            // gets no scheme or authority, build().toString() returns that text as is, so the base
            // keeps its own scheme and host.
            urlBuilder.encodedPath(url);
            // When the proxy is PatientIndexed, its index replaces the {PatientIndex} placeholder,
            // e.g. index 2 gives 2/EncounterSchedule/GetInpatientTaskEventDetails.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientTaskEventDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientTaskEventDetails";
            // appendEncodedPath inserts a slash when the base does not already end in one, giving
            // .../svc_2018/2/EncounterSchedule/GetInpatientTaskEventDetails for the example above.
            urlBuilder.appendEncodedPath(url);

            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The token, locale and device ID headers read the caregiver directly, and the
            // website-name header reads the organization, so both must be present in the context
            // by this point.
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is created with the response class and the same context passed in, and it
            // is the only place the response type is named; changing one without the other would
            // mismatch the declared ServiceRequest type.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ScheduleEventResponse.class, context));
            // Parameter names are fixed strings shared by all five detail methods; eventID
            // identifies which event's details are asked for.
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("EventID", eventID);

            return request;
        }

        /**
         * Repeats the steps of getTaskEventDetails, differing only in the endpoint name and the
         * AppointmentDetailsResponse parser class, so any change to URL resolution or headers has
         * to be copied into every method.
         */
        @Override
        public ServiceRequest<AppointmentDetailsResponse> getAppointmentEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID) {
            ServiceRequest<AppointmentDetailsResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder urlBuilder = new Uri.Builder();

            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // Same registry fallback as above; the registry is consulted only after every context
            // source gave a blank URL.
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            url += "_2018";
            urlBuilder.encodedPath(url);
            // Example with patient index 5: the path appended is
            // 5/EncounterSchedule/GetInpatientAppointmentEventDetails.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientAppointmentEventDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientAppointmentEventDetails";
            urlBuilder.appendEncodedPath(url);

            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Only this class and the endpoint name distinguish the appointment request from the
            // other detail requests.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, AppointmentDetailsResponse.class, context));
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("EventID", eventID);

            return request;
        }

        /**
         * Builds the surgery detail request through the same base URL resolution, suffix, headers
         * and parameters as the other detail methods, with its own endpoint and
         * SurgeryDetailsResponse parser.
         */
        @Override
        public ServiceRequest<SurgeryDetailsResponse> getSurgeryEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID) {
            ServiceRequest<SurgeryDetailsResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder urlBuilder = new Uri.Builder();

            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            url += "_2018";
            urlBuilder.encodedPath(url);
            // Only the final segment of the path differs from the other detail methods; the
            // patient index segment is produced the same way.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientSurgeryEventDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientSurgeryEventDetails";
            urlBuilder.appendEncodedPath(url);

            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The reply is parsed into SurgeryDetailsResponse with the context supplied to this
            // call.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, SurgeryDetailsResponse.class, context));
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("EventID", eventID);

            return request;
        }

        /**
         * Builds the medication administration detail request; apart from the endpoint name and
         * the MedAdminDetailsResponse parser, each step matches the other detail methods.
         */
        @Override
        public ServiceRequest<MedAdminDetailsResponse> getMedAdminEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID) {
            ServiceRequest<MedAdminDetailsResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder urlBuilder = new Uri.Builder();

            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            url += "_2018";
            urlBuilder.encodedPath(url);
            // For an indexed proxy this yields, for index 1,
            // 1/EncounterSchedule/GetInpatientMedAdminEventDetails.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientMedAdminEventDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientMedAdminEventDetails";
            urlBuilder.appendEncodedPath(url);

            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser class fixes what the caller receives, matching the
            // MedAdminDetailsResponse type of the request created at the top.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, MedAdminDetailsResponse.class, context));
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("EventID", eventID);

            return request;
        }

        /**
         * Builds the request for a user event's details, following the same URL, header and
         * parameter steps as the other detail methods with its own endpoint and
         * UserEventDetailsResponse parser.
         */
        @Override
        public ServiceRequest<UserEventDetailsResponse> getUserEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID) {
            ServiceRequest<UserEventDetailsResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder urlBuilder = new Uri.Builder();

            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            url += "_2018";
            urlBuilder.encodedPath(url);
            // The endpoint segment is the only part of the path specific to user events.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientUserEventDetails".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientUserEventDetails";
            urlBuilder.appendEncodedPath(url);

            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Parsing targets UserEventDetailsResponse, paired with the context passed to this
            // call.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, UserEventDetailsResponse.class, context));
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("EventID", eventID);

            return request;
        }

        /**
         * Uses the same URL resolution, suffix and headers as the detail methods, but targets the
         * schedule endpoint and sends a date range in place of an event ID.
         */
        @Override
        public ServiceRequest<HappeningSoonResponse> getSchedule(EncounterContext context, String csn, String uci, Date scheduledStartDate, Date scheduledEndDate) {
            //Build Request
            ServiceRequest<HappeningSoonResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder urlBuilder = new Uri.Builder();
            String url = null;
            if (context != null) {
                if (context.getEncounter() != null) {
                    url = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getProxy() != null) {
                    url = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(url) && context.getCaregiver() != null) {
                    url = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // As in the detail methods, the registry URL is used only when no context source
            // supplied a non-blank one.
            if (StringUtils.isBlankText(url)) {
                url = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            url += "_2018";
            urlBuilder.encodedPath(url);
            // With patient index 4 the path appended is 4/EncounterSchedule/GetInpatientSchedule.
            url = context != null && context.getProxy() instanceof PatientIndexed ? "{PatientIndex}/EncounterSchedule/GetInpatientSchedule".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex()) : "{PatientIndex}/EncounterSchedule/GetInpatientSchedule";
            urlBuilder.appendEncodedPath(url);
            request.setUrl(urlBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The whole schedule reply is parsed into a single HappeningSoonResponse.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, HappeningSoonResponse.class, context));

            //Add Parameters
            request.addParameter("NowEncounterCSN", csn);
            request.addParameter("NowEncounterUCI", uci);
            // Start and End are added as Date objects rather than preformatted strings, and both
            // are passed as received, including null.
            request.addParameter("Start", scheduledStartDate);
            request.addParameter("End", scheduledEndDate);

            return request;
        }
    }
}
