/*
 * Looks up the six QuestionnaireHolder views by id and assigns them to the holder. Runs once per
 * holder, through ButterKnife.bind in the holder's constructor. Text views and buttons are checked
 * against their declared types, so the layout must keep TextViews and Buttons under those ids.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuestionnaireHolder_ViewBinding implements Unbinder {
    public QuestionnaireHolder_ViewBinding(QuestionnaireHolder questionnaireHolder, View source) {
        // A missing id or a view of another type raises IllegalStateException naming the quoted
        // field, which aborts binding before later fields are set.
        questionnaireHolder.categoryText = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryText'", TextView.class);
        questionnaireHolder.questionText = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionText'", TextView.class);
        questionnaireHolder.questionNumberText = Utils.findRequiredViewAsType(source, R.id.question_number_text, "field 'questionNumberText'", TextView.class);
        // The three buttons are bound as plain Button, so any Button subclass in the layout also
        // satisfies the type check.
        questionnaireHolder.yesButton = Utils.findRequiredViewAsType(source, R.id.yes_button, "field 'yesButton'", Button.class);
        questionnaireHolder.noButton = Utils.findRequiredViewAsType(source, R.id.no_button, "field 'noButton'", Button.class);
        questionnaireHolder.genderButton = Utils.findRequiredViewAsType(source, R.id.gender_button, "field 'genderButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
