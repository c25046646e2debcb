/*
 * Drives the diabetes assessment questionnaire through three calls to the medical-fitness manager.
 * They fetch a gender question keyed by smart card number, the question set for a health-card
 * number and language, and the scored result of the submitted answers. The two loading callbacks
 * carry no data and only signal the screen to build its adapters. The result callback passes its
 * text, language and number straight through, and every failure goes to the same error display.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment.PSCovidDiabetesAssesmentQuestionnaireFragment;

public class DiabetesAssessmentPresenter {

    PSCovidDiabetesAssesmentQuestionnaireFragment fragment;

    public DiabetesAssessmentPresenter(PSCovidDiabetesAssesmentQuestionnaireFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On success only the questions adapter is set up; no gender data is passed back through this
     * callback.
     */
    public void loadGenderQuestion(String userSmartCardNumber) {
        MedicalFitnessManager
                .getInstance(fragment.getActivity())
                .getGenderQuestion(userSmartCardNumber, new MedicalFitnessManager.GetDiabetesQuestionsListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showError(error);
                    }

                    @Override
                    public void onSuccess() {
                        fragment.setupQuestionsAdapter();
                    }
                });
    }

    public void loadQuestions(String hcNumber, String language) {
        MedicalFitnessManager
                .getInstance(fragment.getActivity())
                .getDiabetesAssesementQuestions(hcNumber, language, new MedicalFitnessManager.GetDiabetesQuestionsListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showError(error);
                    }

                    @Override
                    public void onSuccess() {
                        fragment.setupStepperAdapters();
                    }
                });
    }

    /**
     * editData carries the answers as one string and goes to the manager unchanged, together with
     * the smart card and mobile numbers.
     */
    public void loadQuestionsResult(String editData, String userSmartCardNumber, String userMobileNumber) {
        MedicalFitnessManager
                .getInstance(fragment.getActivity())
                .getDiabetesAssesementQuestionsResult(editData, userSmartCardNumber, userMobileNumber, new MedicalFitnessManager.GetDiabetesQuestionsResultListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showError(error);
                    }

                    @Override
                    public void onSuccess(String stringValue, String language, Integer value) {
                        fragment.showResult(stringValue, language, value);
                    }
                });
    }
}
