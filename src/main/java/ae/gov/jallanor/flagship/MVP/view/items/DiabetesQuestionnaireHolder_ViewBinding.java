/*
 * Assigns the questionnaire holder's eleven views by id when its constructor calls
 * ButterKnife.bind. Every lookup is required: if the row lacks an id, or the view there is not the
 * requested class, an IllegalStateException names the quoted field and the holder is never built.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiabetesQuestionnaireHolder_ViewBinding implements Unbinder {

    public DiabetesQuestionnaireHolder_ViewBinding(DiabetesQuestionnaireHolder target, View source) {
        target.questionTitle = Utils.findRequiredViewAsType(source, R.id.questionTitle, "field 'questionTitle'", TextView.class);
        target.questionDescription = Utils.findRequiredViewAsType(source, R.id.questionDescription, "field 'questionDescription'", TextView.class);
        // Only the group's own class is checked here, not its children, yet bindQuestion casts the
        // first five children to RadioButton.
        target.singleChoiceRadioGroup = Utils.findRequiredViewAsType(source, R.id.single_choice_radio_group, "field 'singleChoiceRadioGroup'", RadioGroup.class);
        target.bmiLinearLayout = Utils.findRequiredViewAsType(source, R.id.bmi_linear_layout, "field 'bmiLinearLayout'", LinearLayout.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
        target.previousButton = Utils.findRequiredViewAsType(source, R.id.previousButton, "field 'previousButton'", Button.class);
        // Height, weight and age are bound as EditText because bindQuestion installs input filters
        // on them and writes stored values back into them.
        target.heightEdittext = Utils.findRequiredViewAsType(source, R.id.heightEdittext, "field 'heightEdittext'", EditText.class);
        target.weightEdittext = Utils.findRequiredViewAsType(source, R.id.weight_edittext, "field 'weightEdittext'", EditText.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
        target.ageLayout = Utils.findRequiredViewAsType(source, R.id.age_layout, "field 'ageLayout'", LinearLayout.class);
        target.ageEdittext = Utils.findRequiredViewAsType(source, R.id.age_edittext, "field 'ageEdittext'", EditText.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
