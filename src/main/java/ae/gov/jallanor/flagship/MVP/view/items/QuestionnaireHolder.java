/*
 * Holds one question row: category, question text, question number, and yes, no and gender
 * buttons. createView inflates item_questionnaire, and the constructor binds all six fields, so a
 * holder built from that view is fully populated before any adapter code touches it.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class QuestionnaireHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.category_text)
    public TextView categoryText;
    @BindView(R.id.question_text)
    public TextView questionText;
    @BindView(R.id.question_number_text)
    public TextView questionNumberText;
    @BindView(R.id.yes_button)
    public Button yesButton;
    @BindView(R.id.no_button)
    public Button noButton;
    @BindView(R.id.gender_button)
    public Button genderButton;

    /**
     * Requires a view inflated from a layout that defines all six ids; otherwise ButterKnife.bind
     * throws.
     */
    public QuestionnaireHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates against the parent for layout params without attaching, as RecyclerView adds the
     * row itself.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_questionnaire, viewGroup, false);
    }
}
