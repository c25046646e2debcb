/*
 * Fetches the master data for the medical directory's filter screen, with one call for facility
 * filters and one for professional filters. Each call hands its filter categories to the matching
 * setter on the screen. Both calls share one listener type, so only the setter chosen in each
 * callback tells the two lists apart.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalFiltersFragment;

import java.util.ArrayList;

public class MedicalFiltersPresenter {

    MedicalFiltersFragment fragment;

    public MedicalFiltersPresenter(MedicalFiltersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reaches the manager through the fragment's context rather than its activity; failures from
     * both loads go to the same error display.
     */
    public void loadFacilitiesFilters() {
        MedicalDirectoryManager
                .getInstance(fragment.getContext())
                .getFacilitiesMasterData(new MedicalDirectoryManager.MedicalDirectoryManagerListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(ArrayList<FilterCategory> filterCategories) {
                        fragment.setFacilityFilters(filterCategories);
                    }
                });
    }

    public void loadProfessionalsFilters() {
        MedicalDirectoryManager
                .getInstance(fragment.getContext())
                .getProfessionalsMasterData(new MedicalDirectoryManager.MedicalDirectoryManagerListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(ArrayList<FilterCategory> filterCategories) {
                        fragment.setProfessionalFilters(filterCategories);
                    }
                });
    }

    /** Called when the screen is created; the filters are requested when the screen asks. */
    public void start() {
    }

    /**
     * Has no body, so callbacks from requests already sent still reach the fragment.
     */
    public void release() {

    }
}
