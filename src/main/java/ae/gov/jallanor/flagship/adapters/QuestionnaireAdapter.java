/*
 * Shows a category's questions as rows, followed by one footer row with next and cancel buttons.
 * Each question row offers yes, no and gender buttons, which write answer state back into its
 * Question object. They then rebind the footer, so the next button's opacity follows
 * category.isValidateResponses. The footer reports to a QuestionnaireResultListener: true for
 * next, which fires only while responses validate, and false for cancel. The view type equals the
 * position, so onCreateViewHolder can give question holders to positions below the question count
 * and the footer holder to the last one.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.Question;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireFooterHolder;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public class QuestionnaireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Answer and gender state live in this category's Question objects, which the click handlers
     * change; the adapter keeps no copy.
     */
    Category category;
    /**
     * -1 leaves each row's own number. Any other value replaces the number shown on every question
     * row, including grouped rows that would otherwise show none.
     */
    int selectedPosition = -1;

    Context context;
    QuestionnaireResultListener resultListener;
    /**
     * When true, gender buttons stay hidden whatever a question's gender value is.
     */
    boolean genderHidden = false;


    public QuestionnaireAdapter(Context context, Category category, QuestionnaireResultListener resultListener) {
        this.category = category;
        this.context = context;
        this.resultListener = resultListener;
    }

    public QuestionnaireAdapter(Context context, Category category, QuestionnaireResultListener resultListener,boolean genderHidden) {
        this.category = category;
        this.context = context;
        this.resultListener = resultListener;
        this.genderHidden = genderHidden;
    }

    @Override
    public int getItemViewType(int position){
        // The position doubles as the view type, so onCreateViewHolder receives the position and
        // decides from it between question and footer.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if(viewType < category.getQuestions().size()) {
            View view = QuestionnaireHolder.createView(viewGroup);
            return new QuestionnaireHolder(view);
        }else{
            View view = QuestionnaireFooterHolder.createView(viewGroup);
            return new QuestionnaireFooterHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; an empty category shows only the footer.
        return category.getQuestions().size()+ 1;
    }

    /**
     * Selected buttons get white text on the red question background, and unselected ones dark
     * purple text on the plain button background.
     */
    private void setButtonStyle(Button button, boolean selected){
        if(selected){
            button.setTextColor(context.getResources().getColor(R.color.white_color));
            button.setBackgroundResource(R.drawable.bkg_red_question);
        }else{
            button.setTextColor(context.getResources().getColor(R.color.dark_purple));
            button.setBackgroundResource(R.drawable.bkg_question_button);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position < category.getQuestions().size()) {
            QuestionnaireHolder questionHolder = (QuestionnaireHolder) holder;
            Question question = category.getQuestions().get(position);

            // Consecutive questions with the same questionIndex form a group. For indexes 1, 2, 2,
            // 3, the third row shows no number and its title is prefixed with "*". Position 0
            // never counts as grouped.
            Boolean sameIndex = (position > 0) && (question.getQuestionIndex().intValue() == category.getQuestions().get(position-1).getQuestionIndex().intValue());

            if(sameIndex){
                questionHolder.questionNumberText.setText("");
            }else{
                questionHolder.questionNumberText.setText( context.getString(R.string.question) + question.getQuestionIndex());
            }

            if(selectedPosition != -1){
                questionHolder.questionNumberText.setText( context.getString(R.string.question) + selectedPosition);

            }

            String categoryTitle = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? category.getCategoryTitle() : category.getCategoryTitleAr();
            questionHolder.categoryText.setText(categoryTitle);

            String questionTitle = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? question.getQuestionTitle() : question.getQuestionTitleAr();
            // A backslash directly before a line break is dropped, leaving just the line break.
            questionHolder.questionText.setText(( sameIndex ? "*" : "" )  + questionTitle.replace("\\\n","\n"));

            // The category title appears only above the first question.
            questionHolder.categoryText.setVisibility((position == 0)? View.VISIBLE : View.GONE);

            // Gender 0 hides the button. Gender 2 labels it male, and any other non-zero value
            // labels it female. genderHidden then overrides visibility.
            questionHolder.genderButton.setVisibility((question.getGender() == 0)? View.GONE : View.VISIBLE);

            if(genderHidden) {
                questionHolder.genderButton.setVisibility(View.GONE);

            }
            if(question.getGender() == 2){
                questionHolder.genderButton.setText(context.getString(R.string.male));
            }else{
                questionHolder.genderButton.setText(context.getString(R.string.female));
            }

            // Answer status 1 marks yes and 2 marks no; any other value, such as 0, leaves both
            // unselected.
            setButtonStyle(questionHolder.yesButton, (question.getAnswerStatus() == 1)? true : false);
            setButtonStyle(questionHolder.noButton, (question.getAnswerStatus() == 2)? true : false);
            setButtonStyle(questionHolder.genderButton, question.isGenderSelected());

            // Each bind replaces the listeners, so a recycled holder always acts on the question
            // now at its position. Yes, no and gender are mutually exclusive: yes or no clears the
            // gender selection.
            questionHolder.yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    question.setAnswerStatus(1);
                    setButtonStyle(questionHolder.yesButton, true);
                    setButtonStyle(questionHolder.noButton, false);

                    question.setGenderSelected(false);
                    setButtonStyle(questionHolder.genderButton, false);

                    // The footer sits at position equal to the question count. Rebinding it
                    // recomputes the next button's opacity and click check.
                    notifyItemChanged(category.getQuestions().size());
                }
            });

            questionHolder.noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    question.setAnswerStatus(2);
                    setButtonStyle(questionHolder.yesButton, false);
                    setButtonStyle(questionHolder.noButton, true);

                    question.setGenderSelected(false);
                    setButtonStyle(questionHolder.genderButton, false);

                    notifyItemChanged(category.getQuestions().size());
                }
            });

            questionHolder.genderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping again deselects gender. Either way the answer is reset to 0, so a
                    // question can end with neither yes, no nor gender chosen.
                    question.setGenderSelected(!question.isGenderSelected());
                    setButtonStyle(questionHolder.genderButton, question.isGenderSelected());

                    question.setAnswerStatus(0);
                    setButtonStyle(questionHolder.yesButton, false);
                    setButtonStyle(questionHolder.noButton, false);
                    notifyItemChanged(category.getQuestions().size());
                }
            });

        }
        else{
            QuestionnaireFooterHolder footerHolder = (QuestionnaireFooterHolder) holder;

            // The button stays clickable at 0.4 opacity; its handler checks validity again at
            // click time.
            footerHolder.nextButton.setAlpha(category.isValidateResponses() ? 1 : 0.4f );
            footerHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next reports only when responses validate and a listener is present;
                    // otherwise the click does nothing.
                    if(category.isValidateResponses())
                    if(resultListener != null){
                        resultListener.onResult(true);
                    }
                }
            });
            footerHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel reports false whether or not the responses validate.
                    if(resultListener != null){
                        resultListener.onResult(false);
                    }

                }
            });
        }
    }

    /**
     * Receives true from next and false from cancel. A null listener makes both buttons do
     * nothing.
     */
    public abstract static class  QuestionnaireResultListener {
        public abstract void onResult(boolean next);
    }

    /**
     * Only stores the value; question rows show it the next time they are bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
