/*
 * Shows one provider's profile as a RecyclerView list, with a bio header at position 0 followed by
 * one question-and-answer row per profile item. setProviderBio supplies the profile, derives the
 * question pairs from it and the patient context, and redraws everything. View type 0 inflates the
 * header layout, and any other type inflates the question layout.
 */
package com.brivitra.patientengagement.careteam.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.careteam.providers.ProviderBioHeaderViewHolder;
import com.brivitra.patientengagement.careteam.providers.QuestionAnswerViewHolder;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.ArrayList;

public class CareTeamBioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PatientContext patientContext;

    /**
     * Stays null until setProviderBio is called, and until then the list has no rows.
     */
    private CareTeamMemberProfile providerBio;
    private ArrayList<Pair<String, String>> questions;
    /**
     * Passed to the header holder on every bind.
     */
    private boolean bioExpanded;

    public CareTeamBioAdapter(PatientContext patientContext) {
        this.patientContext = patientContext;
    }

    @Override
    public int getItemCount() {
        // Counts the header plus the questions, so a bio with 3 profile items gives 4 rows.
        int count = 0;
        if (providerBio != null) count++;
        if (questions != null) count += questions.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reserved for the header, so every later position is a question row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tells the header whether any question rows follow it.
        boolean hasQuestions = questions != null && questions.size() > 0;
        if (holder instanceof ProviderBioHeaderViewHolder && providerBio != null) {
            ProviderBioHeaderViewHolder headerViewHolder = (ProviderBioHeaderViewHolder) holder;
            headerViewHolder.bind(providerBio, bioExpanded, hasQuestions, patientContext);
            return;
        }

        // Questions are shifted by one to make room for the header: position 1 binds
        // questions.get(0), and position n binds questions.get(n-1).
        if (holder instanceof QuestionAnswerViewHolder && questions != null && position <= questions.size()) {
            QuestionAnswerViewHolder questionAnswerViewHolder = (QuestionAnswerViewHolder) holder;
            questionAnswerViewHolder.bind(questions.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_careteam_providerbio_header, parent, false);
            return new ProviderBioHeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_careteam_providerbio_question, parent, false);
            return new QuestionAnswerViewHolder(v);
        }
    }

    /**
     * bio must be non-null because its profile items are read right away. The whole list is
     * redrawn because the number of rows can change.
     */
    public void setProviderBio(Context context, CareTeamMemberProfile bio, boolean bioExpanded) {
        this.providerBio = bio;
        this.questions = bio.getProfileItems(context, patientContext);
        this.bioExpanded = bioExpanded;
        notifyDataSetChanged();
    }
}
