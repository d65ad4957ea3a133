/*
 * A ViewGroup whose one child, an ItemContainer, is sized to its own area minus padding; item
 * views go into that container with cell-based LayoutParams and are styled by the shared
 * IconStyler. Cell size is the padded width or height divided by the column or row count, and the
 * point-to-cell and cell-to-centre conversions both use it. After the children draw, the styler
 * paints crosshairs over the grid. reorderAnimators maps a view to its running reorder preview so
 * DragLayer can find and end it.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * One page of countX by countY cells. Its items live in an ItemContainer; the crosshairs of a
 * drag are drawn over them.
 */
public class CellLayout extends ViewGroup {
    public final int[] tmpPoint = new int[2];
    public float reorderPreviewMagnitude;
    public final HashMap<View, ReorderAnimator> reorderAnimators = new HashMap<View, ReorderAnimator>();
    public final IconStyler styler;
    private final int countX;
    private final int countY;
    private final ItemContainer container;

    public CellLayout(Context context, int countX, int countY, int styleMode) {
        super(context);
        this.countX = countX;
        this.countY = countY;
        this.styler = new IconStyler(this);
        this.styler.styleMode = styleMode;
        // Reorder previews move by 12% of the icon size, e.g. 0.12 * 48px = 5.76px.
        this.reorderPreviewMagnitude = 0.12f * LauncherAppState.getInstance().deviceProfile.iconSizePx;
        this.container = new ItemContainer(context);
        addView(this.container);
        setWillNotDraw(false);
    }

    public int getCountX() {
        return this.countX;
    }

    public int getCountY() {
        return this.countY;
    }

    int getCellWidth() {
        // Integer division drops leftover pixels: width 1000 with 20px padding each side and
        // countX 4 gives 960 / 4 = 240.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / this.countX;
    }

    int getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / this.countY;
    }

    public View getChildAtCell(int x, int y) {
        return this.container.getChildAtCell(x, y);
    }

    public ItemContainer getItemContainer() {
        return this.container;
    }

    public void regionToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
        // Left padding, plus whole cells to the left, plus half the span; with padding 20, cellX
        // 1, spanX 2 and 240px cells, 20 + 240 + 480 / 2 = 500.
        result[0] = getPaddingLeft() + cellX * getCellWidth() + spanX * getCellWidth() / 2;
        result[1] = getPaddingTop() + cellY * getCellHeight() + spanY * getCellHeight() / 2;
    }

    /** The cell under a point of this layout, or false when the point is outside the grid. */
    final boolean pointToCell(int x, int y, int[] result) {
        // Math.max(1, ...) keeps the division valid before layout, when the cell size is still 0.
        result[0] = (x - getPaddingLeft()) / Math.max(1, getCellWidth());
        result[1] = (y - getPaddingTop()) / Math.max(1, getCellHeight());
        // Integer division rounds toward zero, so a point 10px inside the padding still yields
        // cell 0; the padding checks make that case report false.
        return x >= getPaddingLeft() && y >= getPaddingTop() && result[0] < this.countX && result[1] < this.countY;
    }

    public float getChildrenScale() {
        return 1.0f;
    }

    public void addItemView(View child, int cellX, int cellY, int spanX, int spanY) {
        child.setLayoutParams(new LayoutParams(cellX, cellY, spanX, spanY));
        this.container.addView(child);
        this.styler.applyStyle(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The container gets exactly the padded size, so its own cell maths matches this layout's.
        this.container.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layout takes coordinates relative to this view, hence r - l and b - t rather than the
        // raw edges.
        this.container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the crosshairs lie on top of the items.
        this.styler.drawCrosshairs(canvas, this.countX, this.countY, getCellWidth(), getCellHeight(), 0, 0);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
