package com.android.launcher3;

import android.animation.ValueAnimator;

/**
 * Grows the drag view from its initial scale to the lifted scale and applies its alpha multiplier.
 */
final class DragFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DragView view;
    private final float initialScale;
    private final float scaleSize;

    DragFadeUpdateListener(DragView view, float initialScale, float scaleSize) {
        this.view = view;
        this.initialScale = initialScale;
        this.scaleSize = scaleSize;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float scale = this.initialScale + (this.scaleSize - this.initialScale) * ((Float) animation.getAnimatedValue()).floatValue();
        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
        this.view.setAlpha(this.view.getAlphaMultiplier());
    }
}
