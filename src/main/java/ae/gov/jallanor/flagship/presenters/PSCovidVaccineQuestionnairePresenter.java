/*
 * Connects the COVID vaccine questionnaire fragment to PatientServicesManager. Questions are
 * fetched as categories for an MRN and two flags. selectQuestion later reads a category from the
 * manager's covidVaccineQuestionnaire field, so it depends on that field being populated. Answers
 * are sent as six string ids with no listener. Eligibility is checked separately, and its string
 * reply is turned into a boolean for onAnswerConfirmed. Failures from loading and the eligibility
 * check go to showErrorDialog.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineQuestionnaireFragment;

import java.util.List;

public class PSCovidVaccineQuestionnairePresenter {
    PSCovidVaccineQuestionnaireFragment view;

    public PSCovidVaccineQuestionnairePresenter(PSCovidVaccineQuestionnaireFragment view) {
        this.view = view;
    }
    public void loadCovidVaccineQuestions(String mrn,boolean isFrontline, boolean isPeopleOfDetermination) {

        // mrn, isFrontline and isPeopleOfDetermination are forwarded unchanged, and the categories
        // reach the view as returned.
        PatientServicesManager.getInstance(view.getActivity()).getCovidVaccineQuestions(mrn,isFrontline, isPeopleOfDetermination,new DammiManager.GetQuestionsListener() {

            @Override
            public void onSuccess(List<Category> list) {
                view.onCategoriesLoaded(list);
            }

            @Override
            public void onFailure(String message) {
                view.showErrorDialog(message);
            }

        });
    }

    public void sendQuestionnaireAnswers(String firstId, String secondId,String thirdId, String fourthId, String fifthId,String sixthId){

        // The listener argument is null, so the presenter gets no notice of success or failure and
        // the view is not updated after sending.
        PatientServicesManager.getInstance(view.getActivity()).sendQuestionnaieAnswers(firstId, secondId,thirdId,fourthId,fifthId,sixthId, null);

    }

    public void selectQuestion(int position){
        // position indexes the manager's category list directly. A value outside 0 to size minus
        // one throws IndexOutOfBoundsException.
        view.showCategory(PatientServicesManager.getInstance(view.getActivity()).covidVaccineQuestionnaire.getCategories().get(position));
    }

    /**
     * Unlike loadCovidVaccineQuestions, the two flags here are passed as strings.
     */
    public void checkCovidEligibility(String mrn,String isFrontline,String isPeopleOfDetermination){

        PatientServicesManager.getInstance(view.getActivity()).isCovid19eligibleToBook(mrn,isFrontline,isPeopleOfDetermination, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The reply is compared with "true" after lowercasing. "TRUE" or "True" give true;
                // anything else, such as "false" or "yes", gives false.
                if(result.toLowerCase().equals("true"))
                    view.onAnswerConfirmed(true);
                else
                    view.onAnswerConfirmed(false);
            }

            @Override
            public void onFailure(String message) {
                view.showErrorDialog(message);
            }
        });
    }

}
