/*
 * Shows one step of a diabetes risk questionnaire in a RecyclerView row. bindQuestion takes one
 * question's answer models, whose first entry also carries the question text and id. It switches
 * the row to a height/weight form, an age field or up to five radio buttons, and returns which of
 * these it chose. enableSubmit and disableSubmit change only the button's alpha and a flag, not
 * whether it can be clicked, so callers read the state through isSubmitEnabled.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class DiabetesQuestionnaireHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.submitButton)
    public Button submitButton;
    @BindView(R.id.previousButton)
    public Button previousButton;
    @BindView(R.id.questionTitle)
    public TextView questionTitle;
    @BindView(R.id.questionDescription)
    public TextView questionDescription;
    @BindView(R.id.single_choice_radio_group)
    public RadioGroup singleChoiceRadioGroup;
    @BindView(R.id.bmi_linear_layout)
    public LinearLayout bmiLinearLayout;
    @BindView(R.id.heightEdittext)
    public EditText heightEdittext;
    @BindView(R.id.weight_edittext)
    public EditText weightEdittext;
    @BindView(R.id.result)
    public TextView result;
    @BindView(R.id.age_layout)
    public LinearLayout ageLayout;
    @BindView(R.id.age_edittext)
    public EditText ageEdittext;
    /**
     * Holds only what the last enableSubmit or disableSubmit call set.
     */
    private boolean submitEnabled = false;

    public DiabetesQuestionnaireHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diabetes_questionnaire, parent, false);
    }

    public void disableSubmit() {
        this.submitEnabled = false;
        submitButton.setAlpha(0.4f);
    }

    public void enableSubmit() {
        this.submitEnabled = true;
        submitButton.setAlpha(1.0f);
    }

    public void enablePreviousButton() {
        previousButton.setAlpha(1.0f);
    }

    void hideRadioButtons() {
        // Requires the radio group to have at least five RadioButton children; with fewer,
        // getChildAt returns null and setVisibility throws.
        for (int index = 0; index < 5; index++) {
            RadioButton radioButton = (RadioButton) singleChoiceRadioGroup.getChildAt(index);
            radioButton.setVisibility(View.GONE);
        }
    }

    public boolean isSubmitEnabled() {
        return this.submitEnabled;
    }

    public void clearResult() {
        result.setText("");
        result.setVisibility(View.GONE);
        questionDescription.setVisibility(View.VISIBLE);
    }

    public DiabetesAssessmentQuestionType bindQuestion(List<QuestionarieModel> questionModel, String title, int questionNumber) {

        DiabetesAssessmentQuestionType questionType = DiabetesAssessmentQuestionType.OPTION;

        // The list must hold at least one entry or get(0) throws; that first model supplies the
        // title, the id and any stored height, weight or age.
        QuestionarieModel headerModel = questionModel.get(0);
        // setFilters replaces the whole filter array, so rebinding a recycled holder does not
        // stack filters.
        heightEdittext.setFilters(new InputFilter[]{new DecimalInputFilter()});
        weightEdittext.setFilters(new InputFilter[]{new DecimalInputFilter()});
        ageEdittext.setFilters(new InputFilter[]{new DecimalInputFilter()});

        boolean selected = false;
        int count = 0;

        if (headerModel != null) {

            // The first question and any special question hide the previous button and give submit
            // layout weight 2.5; other questions show both buttons, with submit at 1.5.
            if (headerModel.isSpecialQuestion() || questionNumber == 0) {
                previousButton.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) submitButton.getLayoutParams()).weight = 2.5f;
            } else {
                enablePreviousButton();
                previousButton.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) submitButton.getLayoutParams()).weight = 1.5f;
            }
            String questionJson = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? headerModel.getQuestion() : headerModel.getQuestionAr().toString();

            questionTitle.setText(questionJson.trim());

            // Question 3 asks for height and weight (BMI), question 1 for the age; the rest are single choice.
            if (headerModel.getQuestionId() != null && headerModel.getQuestionId() == 3) {
                singleChoiceRadioGroup.setVisibility(View.GONE);
                bmiLinearLayout.setVisibility(View.VISIBLE);
                ageLayout.setVisibility(View.GONE);
                questionType = DiabetesAssessmentQuestionType.BMI;
                // The header model's stored height and weight are written back into the fields, so
                // a rebound step shows the values it already holds.
                heightEdittext.setText(headerModel.getHeight());
                weightEdittext.setText(headerModel.getWeight());
            } else if (headerModel.getQuestionId() != null && headerModel.getQuestionId() == 1) {
                ageLayout.setVisibility(View.VISIBLE);
                bmiLinearLayout.setVisibility(View.GONE);
                singleChoiceRadioGroup.setVisibility(View.GONE);
                questionType = DiabetesAssessmentQuestionType.AGE;
                ageEdittext.setText(headerModel.getValued());
            } else {
                // A null id, or any id other than 3 and 1, lands here, since each comparison above
                // checks for null first to avoid unboxing a null.
                singleChoiceRadioGroup.setVisibility(View.VISIBLE);
                bmiLinearLayout.setVisibility(View.GONE);
                ageLayout.setVisibility(View.GONE);

                // Clearing the check and hiding all five buttons removes state a recycled row kept
                // from another question.
                singleChoiceRadioGroup.clearCheck();
                hideRadioButtons();

                for (QuestionarieModel model : questionModel) {
                    // Only the first five answers get a button; later ones still advance count but
                    // stay unshown, so three answers show buttons 0 to 2 and leave 3 and 4 hidden.
                    if (count < 5) {
                        RadioButton radioButton = (RadioButton) singleChoiceRadioGroup.getChildAt(count);
                        radioButton.setVisibility(View.VISIBLE);

                        String answerJson = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? model.getAnswerDesc() : model.getAnswerDescAr().toString();
                        radioButton.setText(answerJson.trim());


                        // The RadioGroup keeps one button checked, so when several models are
                        // selected the last one stays checked; any selected one enables submit.
                        if (model.isSelected()) {
                            radioButton.setChecked(true);
                            selected = true;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                    count++;
                }
            }
        }
        // BMI and age questions never set selected, nor does a null header model, so these always
        // start with submit disabled.
        if (selected) {
            enableSubmit();
        } else {
            disableSubmit();
        }
        // The label comes from the caller, and questionType stays OPTION when the header model is
        // null.
        submitButton.setText(title);
        return questionType;
    }

    /**
     * Reports the form bindQuestion switched the row to, so the caller can tell which inputs are
     * showing.
     */
    public enum DiabetesAssessmentQuestionType {
        OPTION,
        BMI,
        AGE;
    }

}
