package com.brivitra.patientengagement.core.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.brivitra.patientengagement.core.R;

/**
 * A progress bar whose progress completion is animated.
 */
public class ProgressBar extends FrameLayout {

    private View progressView;
    private float completionPercentage;
    private View backgroundView;
    private ViewWeightAnimationWrapper weightWrapper;

    /**
     * By default the background and completion bars share the same blue.
     */
    private int backgroundBarColor = Color.rgb(0, 128, 255);
    private int completionBarColor = Color.rgb(0, 128, 255);
    private int emptyBarColor = Color.rgb(196, 196, 196);

    /**
     * Creates a progress bar object to be inflated from an xml file.
     *
     * @param context The context to use when creating the progress bar view.
     * @param attrs The AttributeSet for the view. Can be null.
     */
    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must provide the progress, filler and background views. The progress and
        // filler views must sit in a LinearLayout, or the wrapper constructor throws.
        inflate(context, R.layout.wp_progress_bar_layout, this);

        progressView = findViewById(R.id.wp_progress_bar_progress_view);
        View fillerView = findViewById(R.id.wp_progress_bar_filler_view);
        weightWrapper = new ViewWeightAnimationWrapper(progressView, fillerView);
        backgroundView = findViewById(R.id.wp_progress_bar_background_view);
        // updateColors casts these backgrounds to GradientDrawable, so this drawable must be a
        // shape drawable.
        backgroundView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.wp_progress_bar, null).mutate());
        progressView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.wp_progress_bar, null).mutate());
        completionPercentage = 0.0f;
    }

    private void updateColors() {
        GradientDrawable progressViewBackground = (GradientDrawable)progressView.getBackground();
        GradientDrawable backgroundViewBackground = (GradientDrawable)backgroundView.getBackground();
        progressViewBackground.setColor(completionBarColor);
        // A bar at exactly zero shows the empty color at alpha 128 of 255. Any other value shows
        // the background color fully opaque.
        if (completionPercentage == 0.0f) {
            backgroundViewBackground.setColor(emptyBarColor);
            backgroundViewBackground.setAlpha(128);
        } else {
            backgroundViewBackground.setColor(backgroundBarColor);
            backgroundViewBackground.setAlpha(255);
        }
    }

    /**
     * Animate the progress bar bar to its current progress value.
     */
    public void animateProgress() {
        AnimatorSet animatorSet = new AnimatorSet();
        // "weight" resolves to setWeight by reflection; @Keep keeps that method from being
        // stripped. Each animation starts from the current weight, so it continues from where the
        // bar is now.
        ObjectAnimator animator = ObjectAnimator.ofFloat(weightWrapper, "weight", weightWrapper.getWeight(), completionPercentage);

        // Reaching full completion takes 300ms. Any other value takes 500ms.
        if (completionPercentage == 1.0f) {
            animator.setDuration(300);
            animatorSet.play(animator);
            animatorSet.start();
        } else {
            animator.setDuration(500);
            animator.start();
        }
        // Colors change at once, not when the animation ends.
        updateColors();
    }

    public void setBackgroundBarColor(int color) {
        backgroundBarColor = color;
        updateColors();
    }

    public void setCompletionBarColor(int color) {
        completionBarColor = color;
        updateColors();
    }

    /**
     * Sets the completion progress bar value of the progress bar based on the percentage passed in and animates the progress change.
     * @param percentage The completion percentage a value between 0 and 1.
     */
    public void setCompletionPercentage(float percentage) {
        // NaN becomes 0 and other values are clamped to 0 to 1. For example, 1.3 becomes 1.0 and
        // -0.2 becomes 0.
        if (Double.isNaN(percentage)) {
            completionPercentage = 0.0f;
        } else if (percentage < 0.0f) {
            completionPercentage = 0.0f;
        } else if (percentage > 1.0f) {
            completionPercentage = 1.0f;
        } else {
            completionPercentage = percentage;
        }

        animateProgress();
    }

    public void setEmptyBarColor(int color) {
        emptyBarColor = color;
        updateColors();
    }

    /**
     * A helper class to modify the top part of the progress bar that is animated
     */
    private class ViewWeightAnimationWrapper {
        private View progressView;
        private View fillerView;

        public ViewWeightAnimationWrapper(View progressView, View fillerView) {
            if (!(progressView.getLayoutParams() instanceof LinearLayout.LayoutParams) || !(fillerView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view should have LinearLayout as a parent");
            }

            this.progressView = progressView;
            this.fillerView = fillerView;
        }

        /**
         * @return The weight value of the progressView.
         */
        public float getWeight() {
            return ((LinearLayout.LayoutParams) progressView.getLayoutParams()).weight;
        }

        /**
         * a helper method to change the weight of the progress view as well as the weight of the filler view.
         *
         * @param weight The new weight value for the progressView
         */
        @Keep
        public void setWeight(float weight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
            LinearLayout.LayoutParams fillerParams = (LinearLayout.LayoutParams) fillerView.getLayoutParams();

            // The two weights always add up to 1. For example, 0.25 gives the filler 0.75. The
            // parent is laid out again only when the weight changes.
            if (params.weight != weight) {
                params.weight = weight;
                fillerParams.weight = (1f - weight);
                progressView.getParent().requestLayout();
            }
        }
    }
}
