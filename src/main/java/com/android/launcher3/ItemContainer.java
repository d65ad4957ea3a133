/*
 * A ViewGroup that sizes and places each child from its CellLayout.LayoutParams, using cells whose
 * size comes from its own measured size and its parent CellLayout's column and row counts. In a
 * right-to-left layout the columns are mirrored. getChildAtCell searches from the top of the
 * drawing order.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a CellLayout's items and places each on its cells; later children are drawn on top.
 */
public class ItemContainer extends ViewGroup {

    public ItemContainer(Context context) {
        super(context);
    }

    /** The topmost child covering the cell, or null. */
    public View getChildAtCell(int x, int y) {
        // The search runs from the last child to the first, so where items overlap, the one drawn
        // on top is returned.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** Right-to-left pages place column 0 on the right. */
    public boolean isLayoutInverted() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private int cellWidth() {
        // Integer division leaves any remainder unused. For example, 1082 pixels over 4 columns
        // gives 270-pixel cells.
        return getMeasuredWidth() / ((CellLayout) getParent()).getCountX();
    }

    private int cellHeight() {
        return getMeasuredHeight() / ((CellLayout) getParent()).getCountY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getChildAt(i).getLayoutParams();
            // Each child is measured exactly to its span. With 270-pixel cells, a 2 by 1 item
            // measures 540 by the cell height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Mirrored: with a width of 1080 and 270-pixel cells, the item in cell 0 with span 1
            // starts at 1080 - 270 = 810.
            int left = isLayoutInverted() ? r - l - (lp.cellX + lp.cellHSpan) * cellWidth() : lp.cellX * cellWidth();
            child.layout(left, lp.cellY * cellHeight(), left + child.getMeasuredWidth(), lp.cellY * cellHeight() + child.getMeasuredHeight());
        }
    }
}
