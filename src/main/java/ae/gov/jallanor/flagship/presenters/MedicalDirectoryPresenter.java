/*
 * Sends medical directory searches to the managers and delivers the results to the directory
 * screen. The searches cover doctors, facilities for the list or the map, and professionals. An
 * active flag is set by the constructor and attach and cleared by detach. It gates every facility
 * and professional callback, so responses that arrive after detach are dropped. The load methods
 * pass named fields such as emirate and service, while the fetch methods pass search text and
 * comma-prefixed id lists, mapped onto the manager's positional parameters in a different order.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DoctorsListResult;
import ae.gov.jallanor.flagship.MVP.model.FacilitiesListResult;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;

public class MedicalDirectoryPresenter {

    /**
     * True from construction until detach. Callbacks read it when the response arrives, not when
     * the request was made, so calling attach before a late response lets that response through.
     */
    boolean active = false;
    MedicalDirectoryFragment fragment;

    public MedicalDirectoryPresenter(MedicalDirectoryFragment fragment) {

        this.fragment = fragment;
        active = true;
    }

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
     * Sends "false" as the eighth argument and delivers the page to the list. loadFacilitiesByFlag
     * is identical except that it sends "true" and routes the result to the map.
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
                            fragment.onFacilitiesResult(facilitiesListResult);
                        }
                    }
                });
    }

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
                            fragment.onMapFacilitiesResult(facilitiesListResult);
                        }
                    }
                });
    }

    /**
     * Parameters go to the manager in the order received, with page and perPage last; results
     * reach the professionals list only while the active flag is set.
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
                            fragment.onProfessionalsResult(professionalsListResult);
                        }
                    }
                });
    }

    /** Lets callbacks reach the fragment again (after detach, when the screen is shown anew). */
    public void attach() {
        active = true;
    }

    /**
     * One page of facilities matching the search text and the selected filters (each a list of
     * ids with a leading comma, empty for no filter), for the list.
     */
    public void fetchFacilities(String searchText, String categories, String specialities, String areas, String addOns, int page, int perPage) {
        // Delegates with forMap false, so the result goes to onFacilitiesResult.
        requestFacilities(searchText, categories, specialities, areas, addOns, page, perPage, false);
    }

    /** Every facility matching the search and filters, for the map's markers. */
    public void fetchAllFacilities(String searchText, String categories, String specialities, String areas, String addOns, int page, int perPage) {
        // Delegates with forMap true, so the result goes to onMapFacilitiesResult; page and
        // perPage are passed through unchanged, as for the list.
        requestFacilities(searchText, categories, specialities, areas, addOns, page, perPage, true);
    }

    /**
     * The manager receives the values reordered: search text, areas, categories, specialities and
     * add-ons, then the paging values and an empty flag string instead of the "true" or "false"
     * the load methods send. For example, fetchAllFacilities("clinic", ",3", "", ",7", "", 1, 20)
     * sends ("clinic", ",7", ",3", "", "", 1, 20, "").
     */
    private void requestFacilities(String searchText, String categories, String specialities, String areas, String addOns, int page, int perPage, final boolean forMap) {
        MedicalDirectoryManager
                .getInstance(fragment.getActivity())
                .getFacilitiesList(searchText, areas, categories, specialities, addOns, page, perPage, "", new MedicalDirectoryManager.MDFacilitiesListListener() {
                    @Override
                    public void onFailure(String error) {
                        if (fragment != null && active) {
                            fragment.showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(FacilitiesListResult facilitiesListResult) {
                        // Both checks run when the response arrives, so a detached presenter drops
                        // the result without showing any error.
                        if (fragment != null && active) {
                            if (forMap) {
                                fragment.onMapFacilitiesResult(facilitiesListResult);
                            } else {
                                fragment.onFacilitiesResult(facilitiesListResult);
                            }
                        }
                    }
                });
    }

    /**
     * One page of professionals matching the search text and the selected filters (speciality,
     * category, licence type, area, nationality, gender, facility, language).
     */
    public void fetchProfessionals(String searchText, String specialities, String categories, String licenseTypes, String areas,
                                   String nationalities, String genders, String facilities, String languages, int page, int perPage) {
        // Arguments are reordered for the manager: search text, nationalities, licence types,
        // areas, specialities, genders, languages, facilities and categories, then the paging
        // values. The same positions carry different fields in loadProfessionals; for example, the
        // first slot gets serviceId there and the search text here.
        MedicalDirectoryManager
                .getInstance(fragment.getActivity())
                .getProfessionalsList(searchText, nationalities, licenseTypes, areas, specialities, genders, languages, facilities, categories, page, perPage, new MedicalDirectoryManager.MDProfessionalListListener() {
                    @Override
                    public void onFailure(String error) {
                        if (fragment != null && active) {
                            fragment.showErrorMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(ProfessionalsListResult professionalsListResult) {
                        if (fragment != null && active) {
                            fragment.onProfessionalsResult(professionalsListResult);
                        }
                    }
                });
    }

    /**
     * Clears the active flag so later facility and professional callbacks skip the screen;
     * requests already sent are not cancelled.
     */
    public void detach() {
        active = false;
    }
}
