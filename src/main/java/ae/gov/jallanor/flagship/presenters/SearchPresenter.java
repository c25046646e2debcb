/*
 * Serves the search fragment with four unrelated lookups: diabetes-assessment enrollment through
 * MedicalFitnessManager, a Baraem login token through SessionManager, content search through
 * CommonManager and COVID vaccine eligibility through PatientServicesManager. viewDetached is the
 * shared state. It starts false, and once detach sets it the token, search and eligibility
 * callbacks drop their results instead of touching the fragment. The diabetes check consults
 * neither the flag nor null. Calling detach when the fragment goes away keeps late replies from
 * reaching it.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.SearchResult;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.search.SearchFragment;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import java.util.List;

public class SearchPresenter {
    SearchFragment view;
    /**
     * Set only by detach and never cleared here, so once true the guarded callbacks stay silent
     * for this presenter's lifetime.
     */
    boolean viewDetached;

    public SearchPresenter(SearchFragment searchActivity) {
        this.view = searchActivity;
        this.viewDetached=false;
    }

    public void checkDiabetesAssessment(String mrn){

        MedicalFitnessManager.getInstance(view.getActivity()).checkIsEnrolledInDiabetesAssessment(mrn, new MedicalFitnessManager.DiabetesAssessmentStatusListener() {
            @Override
            public void onSuccess(boolean _isEnrolled) {

                view.showDiabetesAssessmentResult(_isEnrolled);

            }

            @Override
            public void onFailure(String message) {
                view.showMessage(message);

            }
        });
    }

    public void loadBareamToken() {
        SessionManager.getInstance(view.getActivity()).getBaraemLoginToken(new SessionManager.BareamListener() {
            @Override
            public void onSuccess(BareamResponse _response) {
                if (view!=null && !viewDetached) {
                    view.showBareamResponse(_response);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view!=null && !viewDetached) {
                    view.showMessage(message);
                }
            }
        });
    }

    public void searchContent(String input) {
        // The language argument is ar only when the current app language equals LanguageCodes.ar.
        // Any other language, not only en, sends en.
        CommonManager.getInstance(view.getActivity()).getSearchContent(input,FlagshipApplication.currentLanguage.equals(LanguageCodes.ar)?LanguageCodes.ar:LanguageCodes.en, new CommonManager.GetSearchContentListener() {

            @Override
            public void onSuccess(List<SearchResult> searchResults) {
                // The fragment gets no call at all for a null or empty result list, and failures
                // are dropped too, so only a non-empty list produces a view update.
                if(searchResults!=null && searchResults.size()>0) {
                    if (view != null && !viewDetached) {
                        view.showSearchResults(searchResults);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void checkCovidEligibility(String healthCardNumber, boolean prefferedDHA){
        PatientServicesManager.getInstance(view.getActivity()).isCovidEligibleToProceed(healthCardNumber, new PatientServicesManager.GetIsCovidEligibleToProceedListener() {
            @Override
            public void onSuccess(String result,boolean hasVaccineAppointment, boolean hasScreeningAppointment, boolean isBooster) {
                if(view!=null && !viewDetached) {
                    // The eligibility string counts as true only when it is non-null and equals
                    // "true" ignoring case. prefferedDHA is never sent to the manager; it is
                    // passed through to the view alongside the three appointment and booster
                    // flags.
                    view.handleCovidVaccineResult(result != null && result.toLowerCase().equals("true"), hasVaccineAppointment, hasScreeningAppointment, prefferedDHA,isBooster);
                }
            }

            @Override
            public void onFailure(String message) {
                if(view!=null && !viewDetached) {
                    view.showMessage(message);
                }
            }
        });
    }

    public void detach(){
        this.viewDetached=true;
    }

}
