/*
 * Connects the facility details screen to the MedicalDirectoryManager singleton. Each load method
 * reaches the singleton through the fragment's activity or context, asks it for one piece of data
 * and passes the answer back to the fragment through an anonymous listener. Facility details and
 * the thumbnail are requested by facility id, while professional filter categories need no
 * argument. The fragment's setters run only when the manager invokes a listener, not before the
 * load method returns.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.FacilityDetails;
import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.FacilityDetailsFragment;

import java.util.ArrayList;

public class FacilityDetailsPresenter {

    /**
     * The fragment that receives every result. It is set once in the constructor and read inside
     * each callback.
     */
    FacilityDetailsFragment view;

    public FacilityDetailsPresenter(FacilityDetailsFragment view) {
        this.view = view;
    }

    public void loadFacilityDetails(String facilityId) {
        MedicalDirectoryManager.getInstance(view.getActivity()).getFacilityDetails(facilityId, new MedicalDirectoryManager.MDFacilitiesDetailsListener() {
            @Override
            public void onSuccess(FacilityDetails facilityDetails) {
                if(view!=null)
                    view.setFacilityDetails(facilityDetails);
            }

            @Override
            public void onFailure(String message) {
                if(view!=null)
                    view.showErrorMessage(message);
            }
        });

    }

    /**
     * A failed thumbnail lookup is not reported as an error. The logo is set to null instead, so
     * setLogoImage is called on both paths: with the listener's string on success and with null on
     * failure.
     */
    public void loadFacilityThumbnail(String facilityId) {
        MedicalDirectoryManager.getInstance(view.getActivity()).getFacilityThumbnail(facilityId, new MedicalDirectoryManager.MDListener() {
            @Override
            public void onSuccess(String message) {
                if(view!=null)
                    view.setLogoImage(message);
            }

            @Override
            public void onFailure(String message) {
                if(view!=null)
                    view.setLogoImage(null);
            }
        });

    }
    public void loadProfessionalsMasterData() {
        // Reaches the manager through the fragment's context rather than its activity, and
        // delivers the filter categories list as received.
        MedicalDirectoryManager.getInstance(view.getContext()).getProfessionalsMasterData(new MedicalDirectoryManager.MedicalDirectoryManagerListener() {
            @Override
            public void onSuccess(ArrayList<FilterCategory> filterCategories) {
                view.setProfessionalFilters(filterCategories);
            }

            @Override
            public void onFailure(String message) {
                view.showErrorMessage(message);
            }
        });

    }

    public void release() {

    }
}
