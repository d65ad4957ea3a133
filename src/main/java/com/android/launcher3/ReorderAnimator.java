/*
 * Drives the small nudge a cell child makes during reordering. The constructor turns a move
 * between two cell regions into a fixed-length offset along that line; animate starts an endlessly
 * reversing animation, hands this object to its listeners and registers it in the layout's
 * reorderAnimators map by view, and animateToFinalState eases the view back to child scale with no
 * translation.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class ReorderAnimator {
    private Animator animator;

    final CellLayout layout;
    View view;
    boolean finished;
    float translateX;
    float translateY;
    int direction;
    float startTranslationX;
    float startTranslationY;
    float targetScale;
    float startScaleX;

    public ReorderAnimator(CellLayout layout, View view, int direction, int fromX, int fromY, int toX, int toY, int spanX, int spanY) {

        this.layout = layout;
        finished = false;

        // tmpPoint is shared scratch space on the layout, so each centre is copied out before the
        // next call overwrites it.
        layout.regionToCenterPoint(fromX, fromY, spanX, spanY, layout.tmpPoint);
        final int oldX = layout.tmpPoint[0];
        final int oldY = layout.tmpPoint[1];
        layout.regionToCenterPoint(toX, toY, spanX, spanY, layout.tmpPoint);
        final int newX = layout.tmpPoint[0];
        final int newY = layout.tmpPoint[1];

        final int deltaX = newX - oldX;
        final int deltaY = newY - oldY;

        translateX = 0;
        translateY = 0;

        // Direction 0 flips the sign so the offset points toward the destination; any other value
        // points it away. Example: deltaX 40, deltaY 0, direction 0 gives translateX = +magnitude.
        final int xDirection = direction == 0 ? -1 : 1;
        final int yDirection = direction == 0 ? -1 : 1;

        if (deltaX == deltaY && deltaX == 0) {
                //do nothing
        } else if (deltaY == 0) {
            translateX = (-xDirection * Math.signum(deltaX) * layout.reorderPreviewMagnitude);
        } else if (deltaX == 0) {
            translateY = (-yDirection * Math.signum(deltaY) * layout.reorderPreviewMagnitude);
        } else {
            // Diagonal moves keep the full magnitude along the line of travel: with deltaX equal
            // to deltaY, theta is 45° and each component is about 0.707 of it, truncated to an
            // int, with signs taken from signum.
            double theta = Math.atan(((float) deltaY) / deltaX);
            translateX = (int) (-xDirection * Math.signum(deltaX) * Math.abs(layout.reorderPreviewMagnitude * Math.cos(theta)));
            translateY = (int) (-yDirection * Math.signum(deltaY) * Math.abs(layout.reorderPreviewMagnitude * Math.sin(theta)));
        }
        this.direction = direction;

        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        // Shrinks the view by 4 pixels' worth of its width, e.g. width 100 at child scale 1.0
        // gives 0.96.
        targetScale = layout.getChildrenScale() - 4.0f / view.getWidth();
        startScaleX = view.getScaleX();
        this.view = view;
    }

     final void animate() {
        // A running nudge for the same view is cancelled and dropped first; if this move needs no
        // offset, the view is eased back to rest instead of staying where the old one left it.
        if (layout.reorderAnimators.containsKey(view)) {
            ReorderAnimator oldAnimation = layout.reorderAnimators.get(view);
            if (oldAnimation.animator != null) {
                oldAnimation.animator.cancel();
            }
            layout.reorderAnimators.remove(view);
            if (translateX == 0 && translateY == 0) {
                animateToFinalState();
                return;
            }
        }
        if (translateX == 0 && translateY == 0) {
            return;
        }

    // Runs 0 to 1 and back forever, 350 ms per pass for direction 0 and 300 ms otherwise, after a
    // random 0–59 ms start delay.
    ValueAnimator va = AnimatorUtils.ofFloat(0.0f, 1.0f);
    animator = va;

    va.setRepeatMode(ValueAnimator.REVERSE);
    va.setRepeatCount(ValueAnimator.INFINITE);
    va.setDuration(direction == 0 ? 350 : 300);
    va.setStartDelay((int) (Math.random() * 60));
    va.addUpdateListener(new ReorderUpdateListener(this));
    va.addListener(new WobbleListener(this));
    layout.reorderAnimators.put(view, this);
    va.start();
    }

     final void animateToFinalState() {
        if (animator != null) {
            animator.cancel();
        }
        animator = AnimatorUtils.createAnimatorSet();
        ((AnimatorSet)animator).playTogether(AnimatorUtils.ofViewFloat(view, "scaleX", layout.getChildrenScale()),
                AnimatorUtils.ofViewFloat(view, "scaleY", layout.getChildrenScale()),
                AnimatorUtils.ofViewFloat(view, "translationX", 0.0f),
                AnimatorUtils.ofViewFloat(view, "translationY", 0.0f));
        animator.setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.start();
    }
}
