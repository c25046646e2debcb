/*
 * Holds the submit and cancel buttons of a questionnaire list footer. createView inflates the
 * footer layout, and the constructor binds both buttons.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The field for the submit button is named nextButton; callers reach it under that name.
 */
public class QuestionnaireFooterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.submit_button)
    public Button nextButton;
    @BindView(R.id.cancel_button)
    public Button cancelButton;

    public QuestionnaireFooterHolder(View view) {
        super(view);
        // Binds through QuestionnaireFooterHolder_ViewBinding, which throws if either button id is
        // missing from view.
        ButterKnife.bind(this, view);
    }

    /**
     * Passes the parent for layout params but leaves attaching to RecyclerView (attachToRoot
     * false).
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_questionnaire_footer, viewGroup, false);
    }
}
