/*
 * Builds the infection control web requests through one lazily created implementation of
 * InfectionControlWebService. Every method follows the same steps. It resolves the server base
 * address from the proxy, then the user, then the global URL registry. It appends a suffix and a
 * path carrying the patient index. It then sets the user agent, token authorization, locale,
 * device and website headers, JSON request formatting and a JSON response parser bound to the
 * patient context, and finally adds the method's own parameters. Only getCovidStatus uses the
 * _2020 suffix; the rest use _2021. The finished request is returned unsent.
 */
package com.brivitra.patientengagement.infectioncontrol.webservice;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.infectioncontrol.models.CovidBarcodeResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidPdfResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidVaccineReconciliation;
import com.brivitra.patientengagement.infectioncontrol.models.CovidWalletExportResponse;
import com.brivitra.patientengagement.infectioncontrol.models.ImmunizationRegistryResponse;
import com.brivitra.patientengagement.infectioncontrol.models.ReconcileVaccinationResponse;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineDose2;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;

import java.util.List;

/**
 * A factory that creates and returns an {@link InfectionControlWebService}.
 */
public class InfectionControlWebServiceFactory {
    /**
     * Has no fields. Each call builds a fresh request object, so the one shared instance serves
     * every caller.
     */
    private static class InfectionControlWebServiceImpl implements InfectionControlWebService {
        @Override
        public ServiceRequest<Void> updateCovidDisplayOptions(PatientContext patientContext, boolean hideCovidQuickAccess) {
            // Every method here passes true to the request constructor.
            ServiceRequest<Void> updateCovidDisplayOptionsRequest = new BaseWebServiceRequest<Void>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            // Base address order: the proxy's Interconnect URL, then the user's if that was blank,
            // then the registry's global one. A null patientContext skips straight to the
            // registry.
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // encodedPath takes the string as already encoded, so the base is used unescaped and
            // the suffix is joined with no separator; base B becomes B_2021.
            uriBuilder.encodedPath(webServiceUrl + "_2021");
            String urlPath = "{PatientIndex}/InfectionControl/UpdateCovidDisplayOptions";
            // The placeholder is replaced only when the proxy is PatientIndexed. Concatenating
            // with "" writes the index in decimal, so index 3 gives
            // 3/InfectionControl/UpdateCovidDisplayOptions.
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" +((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            // appendEncodedPath inserts a slash between base and path, giving
            // B_2021/3/InfectionControl/UpdateCovidDisplayOptions for index 3.
            uriBuilder.appendEncodedPath(urlPath);
            // The URL is fixed on the request before any headers or parameters are added.
            updateCovidDisplayOptionsRequest.setUrl(uriBuilder.build().toString());

            updateCovidDisplayOptionsRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The header steps read the user and the organization straight from patientContext, so
            // from here on patientContext, its user and its organization must all be non-null.
            updateCovidDisplayOptionsRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            // Locale, device id and organization name are sent as custom headers, the same three
            // on every request built by this class.
            updateCovidDisplayOptionsRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            updateCovidDisplayOptionsRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            updateCovidDisplayOptionsRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            updateCovidDisplayOptionsRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is handed patientContext along with the target type, here Void.class, so
            // no result object is produced.
            updateCovidDisplayOptionsRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, Void.class, patientContext));
            // This call's only parameter, serialized by the JSON request formatter set just above.
            updateCovidDisplayOptionsRequest.addParameter("HideCovidQuickAccess", hideCovidQuickAccess);

            return updateCovidDisplayOptionsRequest;
        }
        @Override
        public ServiceRequest<CovidPdfResponse> getCovidPdf(PatientContext patientContext, boolean isExternal, String organizationId) {
            // Follows the same build steps as updateCovidDisplayOptions; only the path segment,
            // the parser type and the parameters differ.
            ServiceRequest<CovidPdfResponse> getCovidPdfRequest = new BaseWebServiceRequest<CovidPdfResponse>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            uriBuilder.encodedPath(webServiceUrl + "_2021");
            // With patient index 3 and base B, the final URL is
            // B_2021/3/InfectionControl/GetCovidPDF.
            String urlPath = "{PatientIndex}/InfectionControl/GetCovidPDF";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" +((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            getCovidPdfRequest.setUrl(uriBuilder.build().toString());

            getCovidPdfRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            getCovidPdfRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            getCovidPdfRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            getCovidPdfRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            getCovidPdfRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            getCovidPdfRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into a CovidPdfResponse.
            getCovidPdfRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CovidPdfResponse.class, patientContext));
            // The external flag and organization id are forwarded exactly as the caller passed
            // them.
            getCovidPdfRequest.addParameter("IsExternal", isExternal);
            getCovidPdfRequest.addParameter("OrganizationID", organizationId);

            return getCovidPdfRequest;
        }
        @Override
        public ServiceRequest<CovidWalletExportResponse> getCovidWalletExport(PatientContext patientContext, boolean isVaccineExternal, String vaccineOrganizationId, boolean isTestResultExternal, String testResultsOrganizationId) {
            // The diamond infers CovidWalletExportResponse; construction is otherwise identical to
            // the explicitly typed requests.
            ServiceRequest<CovidWalletExportResponse> getCovidWalletExportRequest = new BaseWebServiceRequest<>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            uriBuilder.encodedPath(webServiceUrl + "_2021");
            // Same address resolution and _2021 suffix; only this last path segment names the
            // wallet export call.
            String urlPath = "{PatientIndex}/InfectionControl/GetCovidWalletExport";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            getCovidWalletExportRequest.setUrl(uriBuilder.build().toString());

            getCovidWalletExportRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            getCovidWalletExportRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            getCovidWalletExportRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            getCovidWalletExportRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            getCovidWalletExportRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            getCovidWalletExportRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into a CovidWalletExportResponse.
            getCovidWalletExportRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CovidWalletExportResponse.class, patientContext));
            // Vaccine and test result sources travel as two independent flag-and-id pairs, under
            // the same parameter names getCovidBarcode uses.
            getCovidWalletExportRequest.addParameter("IsVaccineExternal", isVaccineExternal);
            getCovidWalletExportRequest.addParameter("VaccineOrganizationID", vaccineOrganizationId);
            getCovidWalletExportRequest.addParameter("IsTestResultExternal", isTestResultExternal);
            getCovidWalletExportRequest.addParameter("TestResultsOrganizationID", testResultsOrganizationId);

            return getCovidWalletExportRequest;
        }
        @Override
        public ServiceRequest<ImmunizationRegistryResponse> queryImmunizationRegistry(PatientContext patientContext, boolean dismissQueryBanner) {
            // Built the same way as the other requests, with an immunization registry response
            // type.
            ServiceRequest<ImmunizationRegistryResponse> queryImmunizationRegistryRequest = new BaseWebServiceRequest<>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            uriBuilder.encodedPath(webServiceUrl + "_2021");
            // With patient index 0 and base B, the URL is
            // B_2021/0/InfectionControl/QueryImmunizationRegistry.
            String urlPath = "{PatientIndex}/InfectionControl/QueryImmunizationRegistry";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            queryImmunizationRegistryRequest.setUrl(uriBuilder.build().toString());

            queryImmunizationRegistryRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            queryImmunizationRegistryRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            queryImmunizationRegistryRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            queryImmunizationRegistryRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            queryImmunizationRegistryRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            queryImmunizationRegistryRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into an ImmunizationRegistryResponse.
            queryImmunizationRegistryRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ImmunizationRegistryResponse.class, patientContext));
            // The dismiss flag is the only parameter this call sends.
            queryImmunizationRegistryRequest.addParameter("DismissQueryBanner", dismissQueryBanner);

            return queryImmunizationRegistryRequest;
        }
        @Override
        public ServiceRequest<CovidBarcodeResponse> getCovidBarcode(PatientContext patientContext, boolean shouldGenerateBarcodes, boolean isVaccineExternal, String vaccineOrganizationId, boolean isTestResultExternal, String testResultsOrganizationId) {
            ServiceRequest<CovidBarcodeResponse> getCovidBarcodeRequest = new BaseWebServiceRequest<>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            uriBuilder.encodedPath(webServiceUrl + "_2021");
            // With patient index 3 and base B, the URL is
            // B_2021/3/InfectionControl/GetCovidBarcode.
            String urlPath = "{PatientIndex}/InfectionControl/GetCovidBarcode";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            getCovidBarcodeRequest.setUrl(uriBuilder.build().toString());

            getCovidBarcodeRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            getCovidBarcodeRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            getCovidBarcodeRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            getCovidBarcodeRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            getCovidBarcodeRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            getCovidBarcodeRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into a CovidBarcodeResponse.
            getCovidBarcodeRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CovidBarcodeResponse.class, patientContext));
            // ShouldGenerateBarcodes is the one parameter beyond the four source parameters shared
            // with getCovidWalletExport.
            getCovidBarcodeRequest.addParameter("ShouldGenerateBarcodes", shouldGenerateBarcodes);
            getCovidBarcodeRequest.addParameter("IsVaccineExternal", isVaccineExternal);
            getCovidBarcodeRequest.addParameter("VaccineOrganizationID", vaccineOrganizationId);
            getCovidBarcodeRequest.addParameter("IsTestResultExternal", isTestResultExternal);
            getCovidBarcodeRequest.addParameter("TestResultsOrganizationID", testResultsOrganizationId);

            return getCovidBarcodeRequest;
        }
        @Override
        public ServiceRequest<ReconcileVaccinationResponse> reconcileCovidVaccination(PatientContext patientContext, boolean isExternal, String organizationId, CovidVaccineReconciliation reconciledVaccine, boolean reloadCovidStatus, List<VaccineDose2> oldAdministeredVaccines) {
            ServiceRequest<ReconcileVaccinationResponse> reconcileCovidVaccinationRequest = new BaseWebServiceRequest<ReconcileVaccinationResponse>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            uriBuilder.encodedPath(webServiceUrl + "_2021");
            // With patient index 3 and base B, the URL is
            // B_2021/3/InfectionControl/ReconcileCovidVaccination.
            String urlPath = "{PatientIndex}/InfectionControl/ReconcileCovidVaccination";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" +((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            reconcileCovidVaccinationRequest.setUrl(uriBuilder.build().toString());

            reconcileCovidVaccinationRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            reconcileCovidVaccinationRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            reconcileCovidVaccinationRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            reconcileCovidVaccinationRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            reconcileCovidVaccinationRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            reconcileCovidVaccinationRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into a ReconcileVaccinationResponse.
            reconcileCovidVaccinationRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ReconcileVaccinationResponse.class, patientContext));
            reconcileCovidVaccinationRequest.addParameter("IsExternal", isExternal);
            reconcileCovidVaccinationRequest.addParameter("OrganizationID", organizationId);
            reconcileCovidVaccinationRequest.addParameter("ReconciledVaccine", reconciledVaccine);
            reconcileCovidVaccinationRequest.addParameter("ReloadCovidStatus", reloadCovidStatus);
            reconcileCovidVaccinationRequest.addParameter("OldAdministeredVaccines", oldAdministeredVaccines);

            return reconcileCovidVaccinationRequest;
        }
        @Override
        public ServiceRequest<CovidStatus> getCovidStatus(PatientContext patientContext, String platform, boolean loadExternal) {
            ServiceRequest<CovidStatus> getCovidStatusRequest = new BaseWebServiceRequest<>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getUser() != null) {
                    webServiceUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(webServiceUrl)) {
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Unlike every other method here, the base gets the _2020 suffix; base B and index 3
            // give B_2020/3/InfectionControl/GetCovidStatus.
            uriBuilder.encodedPath(webServiceUrl + "_2020");
            String urlPath = "{PatientIndex}/InfectionControl/GetCovidStatus";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                urlPath = urlPath.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(urlPath);
            getCovidStatusRequest.setUrl(uriBuilder.build().toString());

            getCovidStatusRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            getCovidStatusRequest.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            getCovidStatusRequest.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            getCovidStatusRequest.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            getCovidStatusRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            getCovidStatusRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed directly into a CovidStatus, the model read by
            // InfectionControlHelper's checks.
            getCovidStatusRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CovidStatus.class, patientContext));
            // Platform is sent as the caller's string and loadExternal as a flag.
            getCovidStatusRequest.addParameter("Platform", platform);
            getCovidStatusRequest.addParameter("LoadExternal", loadExternal);

            return getCovidStatusRequest;
        }
    }

    /**
     * Holds the single implementation once getInstance has run; it is null until then.
     */
    private static InfectionControlWebService instance;

    /**
     * @return The shared instance of {@link InfectionControlWebService}, created on first use.
     */
    public static InfectionControlWebService getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new InfectionControlWebServiceImpl();
        }
        return instance;
    }
}
