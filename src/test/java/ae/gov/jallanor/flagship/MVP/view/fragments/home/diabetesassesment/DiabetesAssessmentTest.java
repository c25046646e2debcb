package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HealthFinessFragment;
import ae.gov.jallanor.flagship.MVP.view.items.DiabetesQuestionnaireHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The diabetes risk assessment (I-2) from the health and fitness page, against the backend
 * replacement's questions, scoring and programme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class DiabetesAssessmentTest {

    /** The page on screen (the one at the list's left edge) once the list is laid out, asking that question. */
    private static DiabetesQuestionnaireHolder shown(PSCovidDiabetesAssesmentQuestionnaireFragment questionnaire, String question) throws Exception {
        RecyclerView list = questionnaire.recyclerView;
        DiabetesQuestionnaireHolder page = LocalAdapterServer.await(() -> {
            for (int i = 0; i < list.getChildCount() && !list.isLayoutRequested(); i++) {
                if (left(list.getChildAt(i)) == left(list)) {
                    return (DiabetesQuestionnaireHolder) list.getChildViewHolder(list.getChildAt(i));
                }
            }
            return null;
        });
        assertEquals(question, page.questionTitle.getText().toString());
        return page;
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static void choose(DiabetesQuestionnaireHolder question, int option) {
        question.singleChoiceRadioGroup.getChildAt(option).performClick();
        question.submitButton.performClick();
    }

    /**
     * A man of 66 with a BMI over 30 and a diabetic relative scores 12 with the replacement; the
     * result shows the score's range and offers the prevention programme, and enrolling with the
     * user's contacts is confirmed.
     */
    @Test
    public void aHighRiskAnswerSetIsScoredAndEnrolled() throws Exception {
        HomeScreens screens = new HomeScreens();
        screens.login("ahmed", "Secret#123");
        screens.find(HealthFinessFragment.class).getDiabeticAssessmentView().performClick();

        PSCovidDiabetesAssesmentQuestionnaireFragment questionnaire = screens.await(PSCovidDiabetesAssesmentQuestionnaireFragment.class);
        choose(shown(questionnaire, screens.main.getString(R.string.text_gender).trim()), 0);
        LocalAdapterServer.await(() -> questionnaire.recyclerView.getAdapter().getItemCount() == 3 ? Boolean.TRUE : null);
        DiabetesQuestionnaireHolder age = shown(questionnaire, "How old are you?");
        // A pasted four-digit age is refused.
        age.ageEdittext.append("6600");
        assertEquals("", age.ageEdittext.getText().toString());
        age.ageEdittext.setText("66");
        age.submitButton.performClick();
        // Back inside the questionnaire shows the age again, and Next the height and weight.
        shown(questionnaire, "What are your height (cm) and weight (kg)?").previousButton.performClick();
        shown(questionnaire, "How old are you?").submitButton.performClick();
        DiabetesQuestionnaireHolder bmi = shown(questionnaire, "What are your height (cm) and weight (kg)?");
        bmi.heightEdittext.setText("170");
        bmi.weightEdittext.setText("90");
        bmi.submitButton.performClick();
        choose(shown(questionnaire, "Is anyone in your family diabetic?"), 1);

        DiabetesAssessmentResultFragment result = screens.await(DiabetesAssessmentResultFragment.class);
        assertEquals(12, result.getResultValue());
        View page = result.getView();
        assertEquals(screens.main.getString(R.string.resultLowtoVeryHighMessage, "12", screens.main.getString(R.string.rangeModerate), "46"),
                result.resultSummary.getText().toString());
        // The meter's marks stand along the bar at their scores out of 26, the 26 mark at its end.
        View bar = page.findViewById(R.id.holder_layout);
        int[] scores = {0, 7, 12, 14, 20, 26};
        int[] marks = {R.id.line_0_view, R.id.line_7_view, R.id.line_12_view, R.id.line_14_view, R.id.line_20_view, R.id.line_26_view};
        for (int i = 0; i < marks.length; i++) {
            View mark = page.findViewById(marks[i]);
            assertEquals(scores[i] / 26f, (left(mark) - left(bar)) / (float) (bar.getWidth() - mark.getWidth()), 0.01f);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.enrol_layout).getVisibility());
        page.findViewById(R.id.enrollButton).performClick();
        assertTrue(HomeScreens.dialogText(), HomeScreens.awaitDialog(screens.main.getString(R.string.msg_enrol_pre_diabetes)));
    }
}
