/*
 * setTarget replaces any earlier animator with a new endless 0-to-1 sweep, feeds its values to the
 * band position and ties its end to the target leaving the window.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sweeps the light band of a ShimmerTextView across its text, over and over, from the moment the
 * target is set until the target leaves the window.
 */
public class TextAnimator {
    private ValueAnimator animator;
    /**
     * Read only when an animator is built; setDuration also updates the animator that is running.
     */
    private long duration = 1000L;

    public void setTarget(ShimmerTextView target) {
        if (animator != null) {
            // Stops the old sweep, and its target keeps the last band position it was given.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> target.setBandPosition((float) a.getAnimatedValue()));
        // The detach listener holds this exact animator, so it never cancels an animator made by a
        // later setTarget.
        final ValueAnimator running = animator;
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                running.cancel();
            }
        });
        animator.start();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }
}
