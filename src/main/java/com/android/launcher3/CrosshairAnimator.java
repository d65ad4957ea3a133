package com.android.launcher3;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades the crosshairs in and out; either direction continues from the current point.
 */
final class CrosshairAnimator {
    private final ValueAnimator animator;

    CrosshairAnimator(View target, long duration, float from, float to) {
        this.animator = AnimatorUtils.ofFloat(from, to);
        this.animator.setDuration(duration);
    }

    final ValueAnimator getAnimator() {
        return this.animator;
    }

    final void animateIn() {
        this.animator.setCurrentFraction(stop());
        this.animator.start();
    }

    final void animateOut() {
        float fraction = stop();
        // Reversing from fraction 0 would replay the whole fade, so nothing is shown then.
        if (fraction > 0.0f) {
            this.animator.setCurrentFraction(fraction);
            this.animator.reverse();
        }
    }

    private float stop() {
        float fraction = this.animator.getAnimatedFraction();
        this.animator.cancel();
        return fraction;
    }
}
