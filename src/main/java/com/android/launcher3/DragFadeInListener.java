package com.android.launcher3;

import android.animation.ValueAnimator;

/**
 * Copies the cross-fade value into the drag view's fadeProgress and redraws it.
 */
final class DragFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    private final DragView view;

    DragFadeInListener(DragView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.fadeProgress = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.invalidate();
    }
}
