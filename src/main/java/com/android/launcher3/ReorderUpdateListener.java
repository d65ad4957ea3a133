/*
 * Drives each frame of a ReorderAnimator. The animated value r blends every property linearly from
 * the animator's start value at r = 0 to its target at r = 1.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;

/**
 * Moves the previewed view between its start state and its offset, shrunk state.
 */
final class ReorderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ReorderAnimator animator;

    ReorderUpdateListener(ReorderAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ReorderAnimator a = this.animator;
        // Expects a float animator. For example, r = 0.25 with a start X of 0 and a translateX of
        // 40 gives a translationX of 10.
        float r = ((Float) animation.getAnimatedValue()).floatValue();
        a.view.setTranslationX(a.startTranslationX * (1.0f - r) + r * a.translateX);
        a.view.setTranslationY(a.startTranslationY * (1.0f - r) + r * a.translateY);
        // Both axes get this one scale, which starts from the X scale alone.
        float scale = r * a.targetScale + (1.0f - r) * a.startScaleX;
        a.view.setScaleX(scale);
        a.view.setScaleY(scale);
    }
}
