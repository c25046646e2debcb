/*
 * Drives the first screen of the COVID test and vaccine booking flow by fetching centre lists
 * through PatientServicesManager and giving the fragment a filtered list. Each of the three
 * loaders (vaccine providers, drive-through or screening locations, flu vaccine centres) makes one
 * asynchronous request. Its success callback builds a fresh list and ends in view.showDoctors, and
 * a failure goes to view.showErrorMessage instead. The wrappers near the top only route to these
 * loaders, so nothing is fetched until the screen calls one.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.DoctorsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestStepOneFragment;

import java.util.ArrayList;

public class CovidDriveTestStepOnePresenter {

    /**
     * Receives every list and error. Its activity is also the context used to get the manager for
     * each request.
     */
    PSCovidDriveTestStepOneFragment view;

    public CovidDriveTestStepOnePresenter(PSCovidDriveTestStepOneFragment view) {
        this.view = view;
    }

    public void release(){

    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void initialize() {
    }

    /**
     * The vaccine centres for a patient: with an Emirates ID and an OTP (a guest or a dependant
     * verified by OTP) the guest list, otherwise the logged-in user's; forBooster asks for the
     * booster (dose 3) centres.
     */
    public void loadPatientCentres(boolean forDependent, boolean forBooster, String healthCardNumber, String eid, String otp) {
        // Guest mode needs both eid and otp to be non-null, so an eid without an OTP gives false.
        // The flag goes first, forBooster second, then the card number, eid and otp in that order.
        boolean guest = eid != null && otp != null;
        loadCovidVaccineProviders(guest, forBooster, healthCardNumber, eid, otp);
    }

    /** The walk-in (flu vaccine) centres. */
    public void loadWalkInCentres() {
        loadFluVaccineTest();
    }

    /** The drive-through ("drivethrough") or walk-in screening centres. */
    public void loadCentresByType(String driveType) {
        loadDriveTestLocations(driveType);
    }

    public void loadCovidVaccineProviders(boolean onlyPromoted, boolean covidScreening,
                                          String loadOtherServices, String patientId, String userType){
        PatientServicesManager.getInstance(view.getActivity()).getCovidVaccineProviders(onlyPromoted,
                covidScreening, loadOtherServices, patientId, userType,
                new PatientServicesManager.GetDoctorsListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(DoctorsListResult result) {

                ArrayList<DoctorItem> filteretedDoctors = new ArrayList<>();
                // A null or empty location list skips the loop, so the view still gets an empty
                // list, never null. An item with both flags is added once.
                if(result.getLocationsItems()!=null && !result.getLocationsItems().isEmpty()) {
                    for (DoctorItem doctorItem : result.getLocationsItems()) {
                        if (doctorItem.isCovidVaccine() || doctorItem.isBoosterEligible()) {
                            filteretedDoctors.add(doctorItem);
                        }
                    }
                }

                view.showDoctors(filteretedDoctors);
            }
        });
    }

    /**
     * Both branches drop flu vaccine items. For "drivethrough" an item must also be a
     * drive-through test, and any other value keeps COVID screening items. The match is exact and
     * case-sensitive, so "DriveThrough" takes the screening branch.
     */
    public void loadDriveTestLocations(String driveType) {
        PatientServicesManager.getInstance(view.getActivity()).getDriveTestLocations(driveType,
                new PatientServicesManager.GetDoctorsListener() {
                    @Override
                    public void onFailure(String error) {
                        view.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(DoctorsListResult result) {

                        ArrayList<DoctorItem> filteredDoctors = new ArrayList<>();

                        // Any exception in the loop is swallowed and the items collected so far
                        // are still shown. A null location list, or a null driveType with a
                        // non-empty list, ends with an empty list reaching showDoctors.
                        try {
                            for (DoctorItem doctorItem : result.getLocationsItems()) {

                                if ( driveType.equals("drivethrough")) {

                                    if (!doctorItem.isFluVaccine()) {
                                        if (doctorItem.isDriveThroughTest()) {
                                            filteredDoctors.add(doctorItem);
                                        }
                                    }
                                } else {
                                    if (doctorItem.isCovidSCreening() && !doctorItem.isFluVaccine()) {
                                        filteredDoctors.add(doctorItem);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        view.showDoctors(filteredDoctors);
                    }
                });
    }

    public void loadFluVaccineTest() {
        PatientServicesManager.getInstance(view.getActivity()).getFluVaccineTest(
                new PatientServicesManager.GetDoctorsListener() {
                    @Override
                    public void onFailure(String error) {
                        view.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(DoctorsListResult result) {

                        ArrayList<DoctorItem> filteredDoctors = new ArrayList<>();

                        try {
                            // Unlike the other loaders, every returned item is kept, but it is
                            // copied into a new list. A null list is caught and gives an empty
                            // one.
                            for (DoctorItem doctorItem : result.getLocationsItems()) {
                                    filteredDoctors.add(doctorItem);
                            }
                        } catch (Exception ignored) {
                        }

                        view.showDoctors(filteredDoctors);
                    }
                });
    }
}
