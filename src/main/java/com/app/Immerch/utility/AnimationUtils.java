/*
 * Runs circular reveal and hide animations on a view, starts each one at once, and returns the
 * Animator so callers can cancel it or wait for it. Both methods center the circle at half of the
 * view's right or left edge coordinate and half of its bottom coordinate.
 */
package com.app.Immerch.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationUtils {
    /**
     * The end radius is the distance from the center to the farthest corner, so the circle covers
     * the whole view; e.g. x=100 and y=200 on a 300x400 view give hypot(200, 200) ≈ 283.
     */
    public static Animator addEnterAnimation(View view, boolean isRight){
        int x = isRight ? view.getRight() : view.getLeft();
        x = x/2;
        int y = view.getBottom()/2;

        Animator animator = android.view.ViewAnimationUtils.createCircularReveal(
                view, x, y, 0,
                (float)
                        Math.hypot(
                                Math.max(x, view.getWidth() - x),
                                Math.max(y, view.getHeight() - y)));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.setStartDelay(0);
        animator.start();

        return animator;
    }

    /**
     * Shrinks the circle from half the view's width to a radius of 5 in 200 ms. Nothing here
     * changes the view's visibility, so any work at the end of the animation goes through the
     * adapter.
     */
    public static Animator existAnimation(View view, boolean isRight, AnimatorListenerAdapter adapter){
            // Get the center for the clipping circle
            int x = (isRight ? view.getRight() : view.getLeft()) / 2;
            int y = view.getBottom() / 2;

            // Get the initial radius for the clipping circle
            int initialRadius = view.getWidth() / 2;

            // Create the animation, shrinking the circle to a small final radius
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, initialRadius, 5);
        animator.addListener(adapter);
        animator.setDuration(200);
        animator.setStartDelay(0);
        animator.start();
        return animator;
    }

}
