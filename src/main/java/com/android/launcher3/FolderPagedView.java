/*
 * A ViewGroup that lays its CellLayout pages side by side, each as wide as the pager, and shows
 * one page by scrolling to it. A horizontal drag longer than the touch slop is taken from the
 * child views. On release it moves one page in the drag's direction through snapToPage, which
 * keeps currentPage in range.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Horizontal pager of CellLayout pages; a horizontal swipe moves one page.
 */
public class FolderPagedView extends ViewGroup {
    /**
     * The index of the page shown. onLayout reapplies it, so the scroll stays right after a size
     * change.
     */
    int currentPage = 0;
    private float downX;
    private boolean swiping;

    public FolderPagedView(Context context) {
        super(context);
    }

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return getChildCount();
    }

    public CellLayout getPage(int index) {
        return (CellLayout) getChildAt(index);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void snapToPage(int page) {
        // The page is clamped into range. With 3 pages, 5 becomes 2 and -1 becomes 0. With no
        // pages, min gives -1 and max then gives 0.
        this.currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(this.currentPage * getWidth(), 0);
    }

    /**
     * This expects at least one page, and a last page holding at least one item.
     */
    public View getLastItem() {
        ItemContainer last = getPage(getPageCount() - 1).getItemContainer();
        return last.getChildAt(last.getChildCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is measured to exactly the pager's size, so every page fills one screen of it.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Page i covers i to i+1 widths. For example, at a width of 1080, page 2 spans x from
            // 2160 to 3240.
            getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
        }
        scrollTo(this.currentPage * (r - l), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - this.downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            this.swiping = true;
        }
        // Returning true takes the rest of the gesture from the child views, so onTouchEvent gets
        // the ACTION_UP.
        return this.swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - this.downX;
            // Swiping left shows the next page, swiping right the previous one.
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // A swipe moves exactly one page, however long the drag. snapToPage clamps the
                // result at the first and last pages.
                snapToPage(this.currentPage + (dx < 0 ? 1 : -1));
            }
        }
        // Always consuming the event keeps the ACTION_DOWN to ACTION_UP sequence coming to this
        // view.
        return true;
    }
}
