/*
 * Pages of CellLayouts for either the desktop or the hotseat, told apart by container. setup adds
 * the pages. When the scroll mode is WRAP, snapToPage folds out-of-range pages back in, and for
 * the desktop it refreshes the controller's page indicator. Edit mode shrinks every page, and
 * touch dispatch feeds desktop events to the controller's gesture handling after the items have
 * seen them.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The desktop's screens (container -100) or the hotseat (container -101).
 */
public class Workspace extends FolderPagedView {
    public int defaultScreen = 0;
    public View overlayView;
    public int overlayViewId = 0;
    public String scrollMode;
    public long container = -100;
    private boolean editMode = false;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once after inflation: each call appends pages to those already there rather than
     * replacing them.
     */
    final void setup(long container, int pages, int countX, int countY, int styleMode) {
        this.container = container;
        for (int i = 0; i < pages; i++) {
            addView(new CellLayout(getContext(), countX, countY, styleMode));
        }
    }

    public boolean isDefaultScreen() {
        return this.currentPage == this.defaultScreen;
    }

    public void moveToDefault(boolean animate) {
        snapToPage(this.defaultScreen);
    }

    /** Pages wrap around when the scroll mode is WRAP, so page -1 is the last screen. */
    public int getScreenIndex(int page) {
        // Needs at least one page. With 3 pages, page -1 gives (-1 % 3 + 3) % 3 = 2 and page 4
        // gives (1 + 3) % 3 = 1.
        return (page % getPageCount() + getPageCount()) % getPageCount();
    }

    @Override
    public void snapToPage(int page) {
        super.snapToPage("WRAP".equals(this.scrollMode) ? getScreenIndex(page) : page);
        // Only the desktop updates the indicator, and only once the controller has its default
        // screen button.
        if (this.container == -100 && LauncherActionController.getInstance().defaultScreenButton != null) {
            LauncherActionController.getInstance().updatePageIndicator(this.currentPage);
        }
    }

    public boolean isInEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean on) {
        this.editMode = on;
        // Applied to the pages present now; pages added later keep their own scale.
        float scale = on ? 0.85f : 1.0f;
        for (int i = 0; i < getPageCount(); i++) {
            getPage(i).setScaleX(scale);
            getPage(i).setScaleY(scale);
        }
    }

    public ArrayList<ItemContainer> getItemContainers() {
        ArrayList<ItemContainer> containers = new ArrayList<ItemContainer>();
        for (int i = 0; i < getPageCount(); i++) {
            containers.add(getPage(i).getItemContainer());
        }
        return containers;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Items see a touch first. Desktop touches also feed the global gesture detector, but for the event on
        // which an item's own swipe ran: that swipe runs alone.
        boolean handled = super.dispatchTouchEvent(ev);
        Launcher launcher = (Launcher) getContext();
        if (this.container == -100 && !launcher.itemSwiped) {
            LauncherActionController.getInstance().handleTouch(ev);
        }
        // Cleared after hotseat events too, so the flag never carries over to a later event.
        launcher.itemSwiped = false;
        return handled;
    }
}
