package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DoctorsListResult;
import ae.gov.jallanor.flagship.MVP.model.FacilitiesListResult;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;

/**
 * Presenter for the medical directory. Facility and professional results reach the fragment only
 * while active.
 */
public class MedicalDirectoryPresenter {

    /**
     * Only the constructor sets this true and only detach clears it, so a detached presenter stays
     * inactive for good.
     */
    boolean active = false;
    MedicalDirectoryFragment fragment;

    public MedicalDirectoryPresenter(MedicalDirectoryFragment fragment) {

        this.fragment = fragment;
        active = true;
    }

    /**
     * The doctors list is dropped on success. A failure is shown without checking active, unlike
     * the other loads.
     */
    public void loadDoctors() {
        PatientServicesManager
                .getInstance(fragment.getActivity())
                .getDoctors(new PatientServicesManager.GetDoctorsListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(DoctorsListResult doctorsListResult) {
                    }
                });
    }

    /**
     * Passes "false" as the flag string and shows the results as the regular facility list. page
     * and perPage go through unchanged.
     */
    public void loadFacilities(String category, String emirate, String municipality, String service, String language, int page, int perPage) {
        MedicalDirectoryManager
                .getInstance(fragment.getActivity())
                .getFacilitiesList(category, emirate, municipality, service, language, page, perPage, "false", new MedicalDirectoryManager.MDFacilitiesListListener() {
                    @Override
                    public void onFailure(String error) {
                        if (fragment != null && active) {
                            fragment.showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(FacilitiesListResult facilitiesListResult) {
                        if (fragment != null && active) {
                            fragment.showFacilities(facilitiesListResult);
                        }
                    }
                });
    }

    /**
     * Same request as loadFacilities but with "true", and the results go to the nearby-facilities
     * view.
     */
    public void loadFacilitiesByFlag(String category, String emirate, String municipality, String service, String language, int page, int perPage) {
        MedicalDirectoryManager
                .getInstance(fragment.getActivity())
                .getFacilitiesList(category, emirate, municipality, service, language, page, perPage, "true", new MedicalDirectoryManager.MDFacilitiesListListener() {
                    @Override
                    public void onFailure(String error) {
                        if (fragment != null && active) {
                            fragment.showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(FacilitiesListResult facilitiesListResult) {
                        if (fragment != null && active) {
                            fragment.showNearbyFacilities(facilitiesListResult);
                        }
                    }
                });
    }

    /**
     * All eleven filters and the paging values go through unchanged.
     */
    public void loadProfessionals(String serviceId, String specialityId, String gender, String language, String emirate, String area, String facilityId, String managerId, String keywords, int page, int perPage) {
        MedicalDirectoryManager
                .getInstance(fragment.getActivity())
                .getProfessionalsList(serviceId, specialityId, gender, language, emirate, area, facilityId, managerId, keywords, page, perPage, new MedicalDirectoryManager.MDProfessionalListListener() {
                    @Override
                    public void onFailure(String error) {
                        if (fragment != null && active) {
                            fragment.showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(ProfessionalsListResult professionalsListResult) {
                        if (fragment != null && active) {
                            fragment.showProfessionals(professionalsListResult);
                        }
                    }
                });
    }

    /**
     * Stops later callbacks from touching the fragment. Requests already in flight still complete.
     */
    public void detach() {
        active = false;
    }
}
