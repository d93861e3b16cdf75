/*
 * Runs a ValueAnimator from one colour resource's value to another's. For every frame,
 * ArgbEvaluator blends each ARGB channel between the two colours, and the update listener paints
 * the result as the view's background.
 */
package com.zennovan.Utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public class AnimationUtils {

    /** Animates the view's background from one colour resource to another. */
    public static void animateColorChange(Context context, final View view, int fromColorRes, int toColorRes, long duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                context.getResources().getColor(fromColorRes), context.getResources().getColor(toColorRes));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the ARGB int the evaluator produced for this frame. The
                // view keeps the last value after the animation ends, which is the target colour.
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
