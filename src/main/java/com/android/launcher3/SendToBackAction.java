package com.android.launcher3;

/**
 * Menu action: draws the item below its overlapping siblings by moving its view first.
 */
final class SendToBackAction implements Runnable {
    private final LauncherActionController controller;
    private final ItemInfo item;
    private final ItemContainer container;

    SendToBackAction(LauncherActionController controller, ItemInfo item, ItemContainer container, ItemPopupMenu popup) {
        this.controller = controller;
        this.item = item;
        this.container = container;
    }

    @Override
    public final void run() {
        BringToFrontAction.move(this.controller, this.item, this.container, 0);
    }
}
