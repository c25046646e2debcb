/*
 * Loads the list of frontliner entities for the vaccine screen. The PatientServicesManager call
 * reuses the country listener and model, so each entity arrives as a Country. The presenter sorts
 * that list by name before handing it to showCountries, and sends any failure text to
 * showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineEntitiesFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PSCovidVaccineEntitiesPresenter {
    PSCovidVaccineEntitiesFragment view;

    public PSCovidVaccineEntitiesPresenter(PSCovidVaccineEntitiesFragment view) {
        this.view = view;
    }

    public void loadFrontlinerEntities() {

        PatientServicesManager.getInstance(view.getActivity()).getFrontlinerEntities(new CommonManager.GetCountriesListener() {

            @Override
            public void onSuccess(List<Country> countries) {
                // Sorts in place the list the manager passed. String.compareTo orders by UTF-16
                // code units, so the sort is case-sensitive: "Zeta" comes before "alpha". A null
                // name throws during the sort.
                Collections.sort(countries, new Comparator<Country>(){
                    @Override
                    public int compare(Country obj1, Country obj2) {
                        // ## Ascending order
                        return obj1.getName().compareTo(obj2.getName()); // To compare string values
                    }
                });
                view.showCountries(countries);
            }

            @Override
            public void onFailure(String message) {
                view.showErrorMessage(message);
            }

        });
    }

}
