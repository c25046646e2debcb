/*
 * Fetches every facility through LocationsManager and sorts the flat list into four typed lists
 * stored on the same result object. That result then goes to the fragment's setLocations. A
 * failure passes its message to showErrorMessage, and both paths skip the view when it is null.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.FacilityLocation;
import ae.gov.jallanor.flagship.MVP.model.FacilityLocationsResult;
import ae.gov.jallanor.flagship.MVP.model.managers.LocationsManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.locations.LocationsMainFragment;

import java.util.ArrayList;

public class LocationsMainPresenter {


    LocationsMainFragment view;
    public LocationsMainPresenter(LocationsMainFragment fragment)
    {
        this.view=fragment;
    }


    public void loadFacilities()
    {
        LocationsManager.getInstance(view.getActivity()).getDHAFacilities(new LocationsManager.LocationsManagerListener() {
            @Override
            public void onSuccess(FacilityLocationsResult facilityLocationsResult) {
                // The four typed lists are replaced with fresh empty ones before grouping, so each
                // holds only what the loop below adds.
                facilityLocationsResult.setHospitalsFacilities(new ArrayList<FacilityLocation>());
                facilityLocationsResult.setMFCFacilities(new ArrayList<FacilityLocation>());
                facilityLocationsResult.setPHCFacilities(new ArrayList<FacilityLocation>());
                facilityLocationsResult.setSFacilities(new ArrayList<FacilityLocation>());

                // group facilities by their type
                for(FacilityLocation facilityLocation:facilityLocationsResult.getAllFacilities())
                {
                    // A facility whose type matches none of the four codes joins no typed list but
                    // stays in getAllFacilities. For example, types HOS, PHC and XYZ give one
                    // hospital entry, one PHC entry, and XYZ only in the full list.
                    switch (facilityLocation.getFacilityType())
                    {
                        case "HOS":
                            facilityLocationsResult.getHospitalsFacilities().add(facilityLocation);
                            break;
                        case "PHC":
                            facilityLocationsResult.getPHCFacilities().add(facilityLocation);
                            break;
                        case "SPC":
                            facilityLocationsResult.getSFacilities().add(facilityLocation);
                            break;
                        case "MFC":
                            facilityLocationsResult.getMFCFacilities().add(facilityLocation);
                            break;
                    }
                }
                // Grouping runs even when view is null; only the hand-off to the fragment is
                // skipped.
                if(view!=null)
                {
                    view.setLocations(facilityLocationsResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(view!=null)
                {
                    view.showErrorMessage(msg);
                }
            }
        });
    }

}
