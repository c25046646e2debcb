/*
 * Renders one non-overall progress row. bind fills the bar, the completed/total fraction and the
 * text colors from a TaskProgress, then shows or hides a checkmark based on the completion ratio.
 * The adapter calls setTitle, setWatermarkImage and setDueTodayCount after bind, so each view of a
 * recycled holder is set again on every bind. The checkmark animator is kept in a field so that a
 * later bind below full completion can cancel a fade-in that is still running.
 */
package com.brivitra.patientengagement.todo.progress;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.ui.ProgressBar;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.EncounterType.MedicationType;
import com.brivitra.patientengagement.todo.models.TaskProgress;

import java.text.NumberFormat;

public class ProgressCellViewHolder extends ProgressViewHolder<TaskProgress> {

    private ImageView watermarkImage;
    private TextView titleText;
    private TextView fractionText;
    private ProgressBar progressBar;
    private LinearLayout dueTodayLayout;
    private TextView dueTodayText;
    private ImageView checkmarkImage;
    /**
     * Holds the most recent fade-in, so the hide branch can stop it before forcing alpha to 0.
     */
    private AnimatorSet checkmarkAnimator;

    private static final int completionBarColor = Color.rgb(83, 204, 110);
    private static final int backgroundBarColor = Color.rgb(222, 245, 226);

    public ProgressCellViewHolder(View itemView) {
        super(itemView);

        itemView.setBackgroundColor(itemView.getContext().getResources().
                getColor(R.color.wp_coloritembackground_light));

        dueTodayLayout = (LinearLayout) itemView.findViewById(R.id.wp_todo_progress_cell_due_today);
        dueTodayText = (TextView) itemView.findViewById(R.id.wp_progress_cell_due_today_text);
        fractionText = (TextView) itemView.findViewById(R.id.wp_todo_progress_fraction_text);
        titleText = (TextView) itemView.findViewById(R.id.wp_todo_progress_title_category);
        watermarkImage = (ImageView) itemView.findViewById(R.id.wp_todo_progress_category_watermark_image);
        progressBar = itemView.findViewById(R.id.wp_todo_progress_cell_progress_bar);
        progressBar.setEmptyBarColor(Color.LTGRAY);
        progressBar.setBackgroundBarColor(backgroundBarColor);
        progressBar.setCompletionBarColor(completionBarColor);
        checkmarkImage = (ImageView) itemView.findViewById(R.id.wp_todo_progress_bar_checkmark);
    }

    /**
     * Clamps the ratio to the range 0 to 1: NaN or -0.2 becomes 0 and hides the checkmark, while
     * 1.3 becomes 1 and fades it in. Only an exact 1 after clamping shows it, so 0.99 hides it at
     * once.
     */
    private void animateCheckmark(float percentComplete) {
        AnimatorSet animatorSet = new AnimatorSet();

        if(Double.isNaN(percentComplete) || percentComplete < 0) {
            percentComplete = 0f;
        } else if (percentComplete > 1.0f) {
            percentComplete = 1.0f;
        }

        if(percentComplete == 1f) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(checkmarkImage, "alpha",
                    checkmarkImage.getAlpha(), 1f);
            fadeIn.setDuration(200);
            animatorSet.play(fadeIn);
            checkmarkAnimator = animatorSet;
            animatorSet.start();
            String.valueOf(percentComplete);

        } else {
            // The running fade-in is cancelled first; otherwise it would keep raising alpha after
            // it is set to 0.
            if (checkmarkAnimator != null) {
                checkmarkAnimator.cancel();
            }
            checkmarkImage.setAlpha(0f);
        }
    }

    /**
     * GENERIC and any type not listed below share the general title.
     */
    private String getCategoryTitle(TaskProgress taskProgress) {
        String categoryTitle;

        Context context = titleText.getContext();
        MedicationType contentType = taskProgress.getContentType();

        switch (contentType) {
            case MAR:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_medications);
                break;
            case APPOINTMENT:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_appointments);
                break;
            case OVERALL:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_overall);
                break;
            case QUESTIONNAIRE:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_questionnaires);
                break;
            case EDUCATION:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_education);
                break;
            case FLOWSHEET:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_flowsheets);
                break;
            case GENERIC:
            default:
                categoryTitle = context.getResources().getString(R.string.wp_todo_progress_title_category_general);
                break;
        }
        return categoryTitle;
    }

    private String getAccessibilityLabel(TaskProgress taskProgress) {
        String label;
        Context context = dueTodayText.getContext();

        // Fills the accessibility string with the raw counts through String.valueOf, while the
        // visible fraction goes through StringUtils.formatFraction.
        label = context.getString(R.string.wp_todo_progress_completion_accessibility_label,
                String.valueOf(taskProgress.getComplete()),
                String.valueOf(taskProgress.getTotal()));

        return label;
    }

    private String getFractionText(TaskProgress taskProgress) {
        return StringUtils.formatFraction(taskProgress.getComplete(), taskProgress.getTotal());
    }

    public void setDueTodayCount(int todaysCount) {
        // A count of 3 is formatted with the default-locale NumberFormat and the block is shown at
        // wrap-content size. A count of 0 or below shrinks the block to 0x0 and hides it, so it
        // takes no space; INVISIBLE alone would keep the space.
        if (todaysCount > 0) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            String countText = dueTodayText.getContext().
                    getString(R.string.wp_todo_progress_tasks_due_today, numberFormat.format(todaysCount));
            dueTodayText.setText(countText);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            dueTodayLayout.setVisibility(View.VISIBLE);
            dueTodayLayout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, 0);
            dueTodayLayout.setLayoutParams(params);
            dueTodayLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(TaskProgress taskProgress) {
        // The bar is always updated, even when the total is 0.
        progressBar.setCompletionPercentage(taskProgress.getProgress());


        // A zero total shows the no-tasks text in grey and clears the content description, so the
        // view's text is what gets announced.
        if (taskProgress.getTotal() == 0) {
            fractionText.setText(R.string.wp_todo_progress_subtitle_no_tasks);
            fractionText.setContentDescription(null);
            fractionText.setTextColor(Color.LTGRAY);
            titleText.setTextColor(Color.LTGRAY);
        } else {
            fractionText.setText(getFractionText(taskProgress));
            fractionText.setContentDescription(getAccessibilityLabel(taskProgress));
            titleText.setTextColor(Color.BLACK);
            fractionText.setTextColor(Color.BLACK);
        }

        // The checkmark is driven by the same progress value as the bar.
        animateCheckmark(taskProgress.getProgress());
    }

    public void setWatermarkImage(int imageResource) {
        watermarkImage.setImageResource(imageResource);
    }

    public void setTitle(TaskProgress taskProgress) {
        String title = getCategoryTitle(taskProgress);
        titleText.setText(title);
    }
}
