/*
 * Supports the diabetes assessment result screen. It clamps a blur level, makes the result bold
 * and enlarged inside a sentence, and enrolls the user in a programme through
 * MedicalFitnessManager. The first two are pure helpers that keep no state; only enrollment
 * reaches the server and reports back through the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment.DiabetesAssessmentResultFragment;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import kotlin.text.StringsKt;

public final class DiabetesAssessmentResultPresenter {
    private final DiabetesAssessmentResultFragment fragment;

    public DiabetesAssessmentResultPresenter(DiabetesAssessmentResultFragment view) {
        this.fragment = view;
    }

    public final DiabetesAssessmentResultFragment getFragment() {
        return this.fragment;
    }

    // Keeps the value within 0..26.
    public final int clamp(int blurPoint) {
        int updatedBlurPoint;
        // For 30 this step gives 26 and the next leaves it alone. For -5 this step passes it
        // through and the next gives 0.
        updatedBlurPoint = blurPoint > 26 ? 26 :  blurPoint ;
        updatedBlurPoint = updatedBlurPoint < 0 ? 0 : updatedBlurPoint;
        return updatedBlurPoint;
    }

    public final SpannableString highlightText(String resultText, String finalText) {
        // Finds the first case-sensitive match from index 0. resultText must occur in finalText,
        // because a miss gives -1 and an invalid span range. For finalText "Your risk is High" and
        // resultText "High", the spans cover 13 to 17.
        int highlightStart = StringsKt.indexOf(finalText, resultText, 0, false);
        int hightlightEnd = highlightStart + resultText.length();
        final SpannableString tempSS = new SpannableString(finalText);
        tempSS.setSpan(new StyleSpan(Typeface.BOLD),highlightStart,hightlightEnd,0);
        tempSS.setSpan(new RelativeSizeSpan(1.3f),highlightStart,hightlightEnd,0);
        return tempSS;
    }

    public final void enrollInProgram(String username, String email, String mobile) {
        MedicalFitnessManager.getInstance(this.fragment.getActivity()).enrollInProgram(username, email, mobile, new MedicalFitnessManager.GetDiabetesQuestionsListener() {
            @Override
            public void onSuccess() {
                fragment.showEnrolledDialog();
            }

            @Override
            public void onFailure(String error) {
                fragment.showError(error);
            }


        });
    }
}
