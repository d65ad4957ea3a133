package com.android.launcher3;

import android.view.View;

/**
 * Menu action: draws the item above its overlapping siblings by moving its view last.
 */
final class BringToFrontAction implements Runnable {
    private final LauncherActionController controller;
    private final ItemInfo item;
    private final ItemContainer container;

    BringToFrontAction(LauncherActionController controller, ItemInfo item, ItemContainer container, ItemPopupMenu popup) {
        this.controller = controller;
        this.item = item;
        this.container = container;
    }

    @Override
    public final void run() {
        move(this.controller, this.item, this.container, -1);
    }

    /**
     * Re-adds the item's view at index (-1 is the end); addView keeps its LayoutParams.
     */
    static void move(LauncherActionController controller, ItemInfo item, ItemContainer container, int index) {
        controller.dismissMenu();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() == item) {
                container.removeView(child);
                container.addView(child, index);
                return;
            }
        }
    }
}
