package com.android.launcher3;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrixColorFilter;

/**
 * Applies the animated colour matrix to the drag view's paint and redraws it.
 */
final class ColorMatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DragView view;

    ColorMatrixUpdateListener(DragView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.paint.setColorFilter(new ColorMatrixColorFilter(this.view.colorMatrixValues));
        this.view.invalidate();
    }
}
