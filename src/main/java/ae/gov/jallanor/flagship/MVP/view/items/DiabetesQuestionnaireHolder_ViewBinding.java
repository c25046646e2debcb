package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiabetesQuestionnaireHolder_ViewBinding implements Unbinder {

    /**
     * Binds every field that bindQuestion and the enable helpers touch. The individual radio
     * buttons are not bound. They are read from singleChoiceRadioGroup by position.
     */
    public DiabetesQuestionnaireHolder_ViewBinding(DiabetesQuestionnaireHolder target, View source) {
        target.questionTitle = Utils.findRequiredViewAsType(source, 2131297854, "field 'questionTitle'", TextView.class);
        target.questionDescription = Utils.findRequiredViewAsType(source, 2131297853, "field 'questionDescription'", TextView.class);
        target.singleChoiceRadioGroup = Utils.findRequiredViewAsType(source, 2131298003, "field 'singleChoiceRadioGroup'", RadioGroup.class);
        target.bmiLinearLayout = Utils.findRequiredViewAsType(source, 2131296716, "field 'bmiLinearLayout'", LinearLayout.class);
        target.submitButton = Utils.findRequiredViewAsType(source, 2131298065, "field 'submitButton'", Button.class);
        target.previousButton = Utils.findRequiredViewAsType(source, 2131297817, "field 'previousButton'", Button.class);
        target.heightEdittext = Utils.findRequiredViewAsType(source, 2131297327, "field 'heightEdittext'", EditText.class);
        target.weightEdittext = Utils.findRequiredViewAsType(source, 2131298298, "field 'weightEdittext'", EditText.class);
        // result is only hidden by clearResult. Showing it is left to callers.
        target.result = Utils.findRequiredViewAsType(source, 2131297898, "field 'result'", TextView.class);
        target.ageLayout = Utils.findRequiredViewAsType(source, 2131296648, "field 'ageLayout'", LinearLayout.class);
        target.ageEdittext = Utils.findRequiredViewAsType(source, 2131296647, "field 'ageEdittext'", EditText.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
