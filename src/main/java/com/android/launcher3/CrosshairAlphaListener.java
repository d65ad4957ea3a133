/*
 * Copies each frame's animated value into the styler's crosshairAlpha and invalidates its layout,
 * so the crosshairs redraw at that strength.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;

final class CrosshairAlphaListener implements ValueAnimator.AnimatorUpdateListener {

	private IconStyler owner;
	
	CrosshairAlphaListener(IconStyler owner) {
		this.owner = owner;
	}
	
	public final void onAnimationUpdate(ValueAnimator animation) {
		owner.crosshairAlpha = (float) animation.getAnimatedValue();
		 owner.layout.invalidate();
	}
}
