/*
 * Declares the infection control calls as builders of ServiceRequest objects. Each takes the
 * PatientContext that supplies the server address, patient index and authorization headers. The
 * caller runs the returned request, and its response is parsed into the declared type.
 * InfectionControlWebServiceFactory.getInstance supplies the implementation.
 */
package com.brivitra.patientengagement.infectioncontrol.webservice;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.infectioncontrol.models.CovidBarcodeResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidPdfResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidVaccineReconciliation;
import com.brivitra.patientengagement.infectioncontrol.models.CovidWalletExportResponse;
import com.brivitra.patientengagement.infectioncontrol.models.ImmunizationRegistryResponse;
import com.brivitra.patientengagement.infectioncontrol.models.ReconcileVaccinationResponse;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineDose2;

import java.util.List;

/**
 * Exposes calls to interconnect Infection Control Methods
 */
public interface InfectionControlWebService {

    /**
     * The response is parsed as Void, so callers get no result object back.
     */
    ServiceRequest<Void> updateCovidDisplayOptions(
            PatientContext patientContext,
            boolean hideCovidQuickAccess);

    ServiceRequest<CovidPdfResponse> getCovidPdf(
            PatientContext patientContext,
            boolean isExternal,
            String organizationId);

    /**
     * The vaccine and test result sources are passed as separate flag-and-organization pairs, so
     * each can name a different organization. getCovidBarcode takes the same pairs.
     */
    ServiceRequest<CovidWalletExportResponse> getCovidWalletExport(
            PatientContext patientContext,
            boolean isVaccineExternal,
            String vaccineOrganizationId,
            boolean isTestResultExternal,
            String testResultsOrganizationId);

    ServiceRequest<ImmunizationRegistryResponse> queryImmunizationRegistry(
            PatientContext patientContext,
            boolean dismissQueryBanner);

    ServiceRequest<CovidBarcodeResponse> getCovidBarcode(
            PatientContext patientContext,
            boolean shouldGenerateBarcodes,
            boolean isVaccineExternal,
            String vaccineOrganizationId,
            boolean isTestResultExternal,
            String testResultsOrganizationId);

    /**
     * Both the reconciled vaccine and the list of previously administered doses are sent as
     * request parameters, with reloadCovidStatus forwarded as a flag.
     */
    ServiceRequest<ReconcileVaccinationResponse> reconcileCovidVaccination(
            PatientContext patientContext,
            boolean isExternal,
            String organizationId,
            CovidVaccineReconciliation reconciledVaccine,
            boolean reloadCovidStatus,
            List<VaccineDose2> oldAdministeredVaccines);

    /**
     * The platform is sent as a plain string and loadExternal as a flag.
     */
    ServiceRequest<CovidStatus> getCovidStatus(
            PatientContext patientContext,
            String platform,
            boolean loadExternal);
}
