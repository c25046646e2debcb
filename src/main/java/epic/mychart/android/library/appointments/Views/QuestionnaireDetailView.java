package epic.mychart.android.library.appointments.Views;

import android.content.Context;

import epic.mychart.android.library.appointments.ViewModels.QuestionnaireItemViewModel;

/**
 * A row of the questionnaire selection dialog: the questionnaires of a component appointment or a
 * surgical case, with the button that opens them.
 */
public class QuestionnaireDetailView extends FutureDetailItemView {

    private QuestionnaireItemViewModel viewModel;

    public QuestionnaireDetailView(Context context) {
        super(context);
    }

    public void setViewModel(QuestionnaireItemViewModel viewModel) {
        super.setViewModel(viewModel);
        this.viewModel = viewModel;
    }

    @Override
    protected void onItemClicked() {
        if (viewModel != null) {
            viewModel.onQuestionnaireClicked();
        }
    }
}
