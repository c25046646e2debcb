/*
 * Shows one question and answer from a provider bio, taking the pair's first element as the
 * question and its second as the answer.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.R;

/**
 * A {@link RecyclerView.ViewHolder} for displaying question/answer pairs of provider bios
 */
public class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {

    private final TextView questionText;
    private final TextView answerText;
    public QuestionAnswerViewHolder(View view) {
        super(view);
        questionText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_question_question);
        answerText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_question_answer);
    }

    /**
     * Views are looked up once in the constructor, so each bind only sets the two texts.
     */
    public void bind(Pair<String, String> questionAnswer) {
        questionText.setText(questionAnswer.first);
        answerText.setText(questionAnswer.second);
    }
}
