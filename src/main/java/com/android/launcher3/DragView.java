/*
 * Draws a copy of a dragged item's bitmap inside the drag layer and moves it by translation as the
 * pointer moves. The constructor crops the source bitmap and prepares a fade animator, showAt adds
 * the view to the layer and places it, updatePosition then follows the pointer, and
 * removeFromLayout detaches it. onDraw can cross-fade into a target bitmap using fadeProgress, and
 * applyColorFilter tints the view through a color matrix that is animated on Lollipop and newer
 * and applied at once before. A single paint carries the alpha and the filter for every draw.
 */
package com.android.launcher3;

import android.animation.FloatArrayEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ios.i.launcher.R;

import java.util.Arrays;

public final class DragView extends View {
    public static int animationDuration = 120;
    static float defaultScale = 1.0f;
    float[] colorMatrixValues;
    ValueAnimator fadeAnimator;
    float fadeProgress = 0.0f;
    Paint paint;
    private float alphaMultiplier = 1.0f;
    private ValueAnimator colorAnimator;
    private Bitmap dragBitmap;
    private DragLayer dragLayer = null;
    private boolean drawn = false;
    private Rect bounds = null;
    private int originX;
    private int originY;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    private Bitmap targetBitmap;
    private Point touchPoint = null;

    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY, int originalX, int originalY, int width, int height, float initialScale) {
        super(launcher);
        this.dragLayer = launcher.getDragLayer();
        // The grown scale adds the dimension in pixels to the width, then divides by the width:
        // for example, width 100 with a 20 px dimension gives 120 / 100 = 1.2.
        float scaleFactor = getResources().getDimensionPixelSize(R.dimen.dragViewScale) + width;
        float scaleSize = scaleFactor / width;
        setScaleX(initialScale);
        setScaleY(initialScale);
        // Runs from 0 to 1 over 150 ms; cancelFade stops it only while it is running.
        this.fadeAnimator = AnimatorUtils.ofFloat(0.0f, 1.0f);
        this.fadeAnimator.setDuration(150);
        this.fadeAnimator.addUpdateListener(new DragFadeUpdateListener(this, initialScale, scaleSize));
        // Crops width by height from the top-left corner, so the view's size follows these
        // arguments and not the full source; createBitmap throws if they exceed the source bitmap.
        this.dragBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        this.bounds = new Rect(0, 0, width, height);
        // This registration point is subtracted from the pointer position in showAt and
        // updatePosition, so that point of the bitmap sits under the pointer.
        this.originX = registrationX;
        this.originY = registrationY;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring now, with an unspecified spec, sets the measured size from the bitmap through
        // onMeasure before any layout pass.
        measure(spec, spec);
        // Smooths the bitmap when the view is scaled.
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (Utilities.ATLEAST_LOLLIPOP) {
            setElevation(getResources().getDimension(R.dimen.drag_elevation));
        }
    }

    public final void setAlphaMultiplier(float multiplier) {
        this.alphaMultiplier = multiplier;
    }

    public final float getAlphaMultiplier() {
        return this.alphaMultiplier;
    }

    public final int getBoundsTop() {
        return this.bounds.top;
    }

    public final int getBoundsWidth() {
        return this.bounds.width();
    }

    public final void setTouchPoint(Point point) {
        this.touchPoint = point;
    }

    public final Point getTouchPoint() {
        return this.touchPoint;
    }

    public final void setBounds(Rect rect) {
        this.bounds = rect;
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public final void syncScale() {
        getScaleX();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the specs, so the view is exactly the size of the cropped bitmap.
        setMeasuredDimension(this.dragBitmap.getWidth(), this.dragBitmap.getHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        this.drawn = true;
        // The cross-fade happens only once the fade has started and a target bitmap is set: at
        // 0.25 the drag bitmap draws at alpha 191 and the target at 63.
        boolean hasOverlay = this.fadeProgress > 0.0f && this.targetBitmap != null;
        if (hasOverlay) {
            this.paint.setAlpha((int) ((1.0f - this.fadeProgress) * 255.0f));
        }
        canvas.drawBitmap(this.dragBitmap, 0.0f, 0.0f, this.paint);
        if (hasOverlay) {
            this.paint.setAlpha((int) (255.0f * this.fadeProgress));
            canvas.save();
            // Scales the canvas so the target fills the drag bitmap's size: a 96 px target in 120
            // px scales by 1.25. save and restore keep that scale from reaching later draws.
            canvas.scale((float) this.dragBitmap.getWidth() / this.targetBitmap.getWidth(), (float) this.dragBitmap.getHeight() / this.targetBitmap.getHeight());
            canvas.drawBitmap(this.targetBitmap, 0.0f, 0.0f, this.paint);
            canvas.restore();
        }
    }

    public final void setTargetBitmap(Bitmap bitmap) {
        this.targetBitmap = bitmap;
    }

    public final void animateFade(int duration) {
        ValueAnimator animator = AnimatorUtils.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(new DragFadeInListener(this));
        animator.start();
    }

    /**
     * A nonzero color first desaturates to gray, then multiplies each channel by that component of
     * the color. Zero removes the tint, animating back to identity only on Lollipop and newer when
     * a matrix animation has already run.
     */
    public final void applyColorFilter(int overlayColor) {
        if (this.paint == null) {
            this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }
        if (overlayColor != 0) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0f);
            ColorMatrix overlay = new ColorMatrix();
            setColorTint(overlayColor, overlay);
            cm.postConcat(overlay);
            if (Utilities.ATLEAST_LOLLIPOP) {
                animateColorMatrix(cm.getArray());
                return;
            } else {
                this.paint.setColorFilter(new ColorMatrixColorFilter(cm));
                invalidate();
                return;
            }
        } else if (!Utilities.ATLEAST_LOLLIPOP || this.colorMatrixValues == null) {
            this.paint.setColorFilter(null);
            invalidate();
        } else {
            animateColorMatrix(new ColorMatrix().getArray());
        }
    }

    /**
     * Starts from the last animated values, or from identity on first use, and copies them into
     * colorMatrixValues, which the evaluator fills in place on each frame. A running animation is
     * canceled first, so two animators never write the same array.
     */
    private void animateColorMatrix(float[] to) {
        float[] from;
        if (this.colorMatrixValues == null) {
            from = new ColorMatrix().getArray();
        } else {
            from = this.colorMatrixValues;
        }
        this.colorMatrixValues = Arrays.copyOf(from, from.length);
        if (this.colorAnimator != null) {
            this.colorAnimator.cancel();
        }
        this.colorAnimator = ValueAnimator.ofObject(new FloatArrayEvaluator(this.colorMatrixValues), from, to);
        this.colorAnimator.setDuration(animationDuration);
        this.colorAnimator.addUpdateListener(new ColorMatrixUpdateListener(this));
        this.colorAnimator.start();
    }

    public final boolean isDrawn() {
        return this.drawn;
    }

    @Override
    public final void setAlpha(float alpha) {
        // Also sets the paint alpha so the bitmap draw follows it: 0.5 gives 127. During a
        // cross-fade, onDraw overrides this value.
        super.setAlpha(alpha);
        this.paint.setAlpha((int) (255.0f * alpha));
        invalidate();
    }

    /**
     * Must run before updatePosition. It places the registration point at (x, y): for example, x =
     * 300 and originX = 40 give translationX 260.
     */
    public final void showAt(int x, int y) {
        this.dragLayer.addView(this);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = this.dragBitmap.getWidth();
        lp.height = this.dragBitmap.getHeight();
        lp.customPosition = true;
        setLayoutParams(lp);
        setTranslationX(x - this.originX);
        setTranslationY(y - this.originY);
        // Posted so the runnable runs on a later pass of the main thread, after the add and the
        // layout params above have taken effect.
        post(new DragStartRunnable(this));
    }

    public final void cancelFade() {
        if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
            this.fadeAnimator.cancel();
        }
    }

    /**
     * Zeroes the extra offsets that updatePosition adds, so the next update places the view by its
     * registration point alone.
     */
    public final void resetOffsets() {
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
        requestLayout();
    }

    final void updatePosition(int x, int y) {
        // The offsets are truncated to int before they are added, so 2.7 adds 2.
        setTranslationX(x - this.originX + (int) this.offsetX);
        setTranslationY(y - this.originY + (int) this.offsetY);
    }

    final void removeFromLayout() {
        // Skips removal when the view was never shown or is already detached.
        if (getParent() != null) {
            this.dragLayer.removeView(this);
        }
    }

    /**
     * Scales each channel by its component over 255: 0x80FF0000 keeps red at 1, zeroes green and
     * blue, and scales alpha by about 0.5.
     */
    public static void setColorTint(int color, ColorMatrix cm) {
        cm.setScale(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
    }
}
