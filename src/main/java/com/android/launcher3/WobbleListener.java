package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the first cycle the wobble swings between the rest position and the offset; a cancel
 * marks the preview finished.
 */
final class WobbleListener extends AnimatorListenerAdapter {
    private final ReorderAnimator animator;

    WobbleListener(ReorderAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        this.animator.startTranslationX = 0.0f;
        this.animator.startTranslationY = 0.0f;
        this.animator.startScaleX = this.animator.targetScale;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.animator.finished = true;
    }
}
