package com.brivitra.patientengagement.core.utilities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivitra.patientengagement.core.R;

/**
 * Utility class to help with Android animations.
 */
public final class AnimationUtil {
    /**
     * Static helper function to animate the color of a {@link ColorDrawable}
     *
     * @param objectToAnimate       The ColorDrawable to animate
     * @param colorAnimation        An ObjectAnimator to cancel if running
     * @param nextColor             The color to change to
     * @param millisecondsToAnimate The amount of time in milliseconds to run the animation
     * @return new ObjectAnimator, to use in the next call to animateColor
     */
    public static ObjectAnimator animateColor(ColorDrawable objectToAnimate, ObjectAnimator colorAnimation, int nextColor, long millisecondsToAnimate) {
        // Canceling stops an older animation from continuing to write colors over the new one.
        if (colorAnimation != null && colorAnimation.isRunning()) {
            colorAnimation.cancel();
        }
        // "Color" drives ColorDrawable.setColor. The returned animator is not started, so the
        // caller must call start().
        colorAnimation = ObjectAnimator.ofInt(objectToAnimate, "Color", nextColor);
        colorAnimation.setDuration(millisecondsToAnimate);
        // ArgbEvaluator interpolates each channel separately. Plain int interpolation of packed
        // ARGB values would pass through unrelated colors.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        return colorAnimation;
    }

    private static void startAnimation(Context context, final View view,
                                       long startDuration, Animation.AnimationListener animationListener,
                                       int animationResourceId, int newVisibility) {

        Animation animation = view.getAnimation();
        Integer startedAnimation = (Integer) view.getTag(R.id.wp_ViewTagAnimationRes);

        // && binds tighter than ||. Animate when nothing is running and the visibility must
        // change, or when a different resource is still tagged as pending, such as a fade-out
        // requested before a fade-in has started.
        boolean doAnimation = (animation == null || animation.hasEnded()) &&
                              view.getVisibility() != newVisibility ||
                              startedAnimation != null && !startedAnimation.equals(animationResourceId);

        if (doAnimation) {
            animation = AnimationUtils.loadAnimation(context, animationResourceId);
            animation.setAnimationListener(animationListener);
            // The previous animation is dropped, and the tag records which resource is now
            // pending.
            view.clearAnimation();
            view.setTag(R.id.wp_ViewTagAnimationRes, animationResourceId);
            // The value is used as a start time, not a length; setAnimation lets the view run it
            // once that time is reached.
            animation.setStartTime(startDuration);
            view.setAnimation(animation);
        }
    }

    /**
     * Generate and use an animation to fade a view in.
     *
     * @param context  Context to load animation.
     * @param v        The view to animate
     * @param duration The start time of the animation
     */
    public static void fadeIn(final Context context, final View v, long duration) {

        //During fade in, enable clickability
        v.setClickable(true);

        int animationResourceId = R.anim.wp_appear;

        startAnimation(context, v, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible only when the animation actually begins. Clearing the
                // tag means a later fade-out isn't forced.
                v.setVisibility(View.VISIBLE);
                v.setTag(R.id.wp_ViewTagAnimationRes, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no action

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // no action

            }

        }, animationResourceId, View.VISIBLE);
    }

    /**
     * Generate and use an animation to fade a view out.
     *
     * @param context The context to load animation.
     * @param v       The view to fade
     * @param duration The start time of the animation
     */
    public static void fadeOut(final Context context, final View v, long duration) {

        //During fade out, disable clickability
        v.setClickable(false);

        int animationResourceId = R.anim.wp_disappear;

        startAnimation(context, v, duration, new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no action
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // no action
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space, and clearing the tag marks no fade as
                // pending.
                v.setVisibility(View.INVISIBLE);
                v.setTag(R.id.wp_ViewTagAnimationRes, null);
            }
        }, animationResourceId, View.INVISIBLE);
    }


}
