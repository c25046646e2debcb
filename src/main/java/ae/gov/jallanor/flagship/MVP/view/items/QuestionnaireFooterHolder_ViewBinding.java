/*
 * Binds the footer's submit and cancel buttons to QuestionnaireFooterHolder. Its ids come from the
 * questionnaires module's R class, so the footer layout must carry the ids defined there.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class QuestionnaireFooterHolder_ViewBinding implements Unbinder {
    public QuestionnaireFooterHolder_ViewBinding(QuestionnaireFooterHolder questionnaireFooterHolder, View source) {
        // The submit_button view is stored as nextButton; lookup fails with an exception if it is
        // absent or not a Button.
        questionnaireFooterHolder.nextButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'nextButton'", Button.class);
        questionnaireFooterHolder.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
