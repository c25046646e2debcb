/*
 * Encodes the answered questionnaire held by DammiManager as one string and hands it to the
 * fragment to show as a QR code.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.Question;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPostQuestionnaireFragment;

public class DammiPostQuestionnairePresenter {

    DammiPostQuestionnaireFragment view;

    public DammiPostQuestionnairePresenter(DammiPostQuestionnaireFragment view) {
        this.view = view;
    }

    public void sendAnswerCode() {

        String answers;

        // Reads questionnaire and mobilePhone from this DammiManager instance, so both must be set
        // before the call.
        DammiManager dammiManager = DammiManager.getInstance(view.getActivity());

        // Format: "V1.0|<mobile>|" followed by one character per question
        answers = "V1.0|"+dammiManager.mobilePhone+"|";
        for (Category category : dammiManager.questionnaire.getCategories()) {
            for (Question q : category.getQuestions()) {
                // A gender question that is not selected falls through to the Y/N branch. With a
                // question answered 1 followed by a selected gender-2 question, the string ends
                // "|YF".
                if (q.getGender()!=0 && q.isGenderSelected()) {
                    answers += q.getGender() == 2 ? "F" : "M";
                } else {
                    answers += q.getAnswerStatus() == 1 ? "Y" : "N";
                }
            }
        }


        view.showQrCode(answers);
    }
}
