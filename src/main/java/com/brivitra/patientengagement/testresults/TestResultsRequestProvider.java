/*
 * Supplies a shared TestResultsRequestSource whose default implementation builds ServiceRequest
 * objects for three test result endpoints. Each builder resolves a base URL through a fallback
 * chain and appends a path carrying the patient index. It then sets the user agent, a token
 * authorization, locale, device and website headers, a request formatter and a JSON response
 * parser tied to the context. The test list request uses GET formatting and no parameters; the two
 * results requests add a fixed suffix to the base URL, use JSON formatting and send their
 * arguments as named parameters.
 */
package com.brivitra.patientengagement.testresults;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.testresults.model.NextLabLink;
import com.brivitra.patientengagement.testresults.model.TestResultList;

public class TestResultsRequestProvider {
    /**
     * Created on the first getInstance call and returned on every later one; it is assigned only
     * there.
     */
    private static TestResultsRequestSource instance;

    public static TestResultsRequestSource getInstance(){
        if(instance == null){
            instance = new DefaultTestResultsRequestSource();
        }
        return instance;
    }

    private static class DefaultTestResultsRequestSource implements TestResultsRequestSource {

        @Override
        public ServiceRequest<TestResultList> createTestListRequest(PatientContext patContext) {
            ServiceRequest<TestResultList> request = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            // Base URL fallback: the proxy's URL first, then the user's if the proxy gave blank
            // text, then the registry default if both were blank or the context was null. For
            // example, a proxy returning an empty string and a user returning a URL yields the
            // user's URL.
            if(patContext != null) {
                if (patContext.getProxy() != null) {
                    baseUrl = patContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && patContext.getUser() != null) {
                    baseUrl = patContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // encodedPath takes the base as already escaped, so it is not re-encoded.
            builder.encodedPath("" + baseUrl);

            // If the proxy is not PatientIndexed, the placeholder stays in the path as written.
            String urlParams = "{PatientIndex}/testList/";
            if(patContext != null && patContext.getProxy() instanceof PatientIndexed) {
                //we have the patient index, put it in the url.
                PatientIndexed ini = (PatientIndexed) patContext.getProxy();
                urlParams = urlParams.replace("{PatientIndex}", "" + ini.getPatientIndex());
            }

            // appendEncodedPath adds the segments after the base with a separator, so with patient
            // index 3 the URL ends in /3/testList/.
            builder.appendEncodedPath(urlParams);
            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The authorization value is the scheme word, a space and the user's token; the
            // headers also read from the context's user and organization.
            request.setAuthorization("MyChart " + patContext.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patContext.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", patContext.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patContext.getOrganization().getWebsiteName());

            // GET formatting and no parameters: everything this request needs is in the URL and
            // headers.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.Get));
            // The parser is given the patient context along with the target class TestResultList.
            request.setResponseParser(
                    WebServiceFormats.createContextResponseParser(
                            ResponseFormat.JSON, TestResultList.class, patContext));

            return request;
        }

        @Override
        public ServiceRequest<TestResultList> createTestResultsRequest(PatientContext patContext, NextLabLink[] nextLabMaps, boolean showExternal, boolean loadCachedH2GData) {
            ServiceRequest<TestResultList> request = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if(patContext != null) {
                if (patContext.getProxy() != null) {
                    baseUrl = patContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && patContext.getUser() != null) {
                    baseUrl = patContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is appended to the base string itself after every fallback, so it extends
            // the last base segment rather than adding one: a base ending in /api becomes
            // /api_2017, followed by /3/TestResults/List for patient index 3.
            baseUrl += "_2017";
            builder.encodedPath(baseUrl);
            String urlParams = "{PatientIndex}/TestResults/List";
            if(patContext != null && patContext.getProxy() instanceof PatientIndexed) {
                //we have the patient index, put it in the url.
                PatientIndexed ini = (PatientIndexed) patContext.getProxy();
                urlParams = urlParams.replace("{PatientIndex}", "" + ini.getPatientIndex());
            }

            builder.appendEncodedPath(urlParams);
            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + patContext.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patContext.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", patContext.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patContext.getOrganization().getWebsiteName());

            // JSON formatting, unlike the test list's GET, because this request carries the named
            // parameters added below.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(
                    WebServiceFormats.createContextResponseParser(
                            ResponseFormat.JSON, TestResultList.class, patContext));

            // Parameter names are passed as written; the array and both flags come straight from
            // the caller.
            request.addParameter("nextLabMaps", nextLabMaps);
            request.addParameter("showExternal", showExternal);
            request.addParameter("loadCachedH2GData", loadCachedH2GData);

            return request;
        }

        @Override
        public ServiceRequest<TestResultList> createEncounterTestResultsRequest(EncounterContext encounterContext, NextLabLink[] nextLabMaps, boolean showExternal, String nowEncounterCsn, String nowEncounterUci, boolean loadCachedH2GData) {
            ServiceRequest<TestResultList> request = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            // Same fallback with one more level: the encounter's URL, then the proxy's, then the
            // user's, then the registry default.
            if(encounterContext != null) {
                if (encounterContext.getEncounter() != null) {
                    baseUrl = encounterContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && encounterContext.getProxy() != null) {
                    baseUrl = encounterContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && encounterContext.getUser() != null) {
                    baseUrl = encounterContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }


            baseUrl += "_2017";
            builder.encodedPath(baseUrl);
            String urlParams = "{PatientIndex}/TestResults/List";
            // The patient index comes from the encounter context's proxy, as in the patient-based
            // builders.
            if(encounterContext != null && encounterContext.getProxy() instanceof PatientIndexed) {
                //we have the patient index, put it in the url.
                PatientIndexed ini = (PatientIndexed) encounterContext.getProxy();
                urlParams = urlParams.replace("{PatientIndex}", "" + ini.getPatientIndex());
            }

            builder.appendEncodedPath(urlParams);
            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Token, locale, device id and website name come from the encounter context's user and
            // organization instead of a patient context.
            request.setAuthorization("MyChart " + encounterContext.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", encounterContext.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", encounterContext.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", encounterContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is bound to the encounter context rather than a patient context.
            request.setResponseParser(
                    WebServiceFormats.createContextResponseParser(
                            ResponseFormat.JSON, TestResultList.class, encounterContext));

            request.addParameter("nextLabMaps", nextLabMaps);
            request.addParameter("showExternal", showExternal);
            // Adds the encounter CSN and UCI under capitalized parameter names, besides the three
            // parameters shared with createTestResultsRequest.
            request.addParameter("NowEncounterCSN", nowEncounterCsn);
            request.addParameter("NowEncounterUCI", nowEncounterUci);
            request.addParameter("loadCachedH2GData", loadCachedH2GData);

            return request;
        }
    }
}
