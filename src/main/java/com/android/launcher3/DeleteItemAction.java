package com.android.launcher3;

import android.view.View;
import android.view.ViewGroup;

/**
 * Menu action: deletes the item and takes its view off the page.
 */
final class DeleteItemAction implements Runnable {
    private final LauncherActionController controller;
    private final View view;
    private final ItemInfo item;

    DeleteItemAction(LauncherActionController controller, View view, ItemInfo item, ItemPopupMenu popup) {
        this.controller = controller;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        LauncherActionController.deleteItem(this.controller, this.item);
        // Widgets are already removed by Launcher.removeAppWidget.
        if (this.view.getParent() != null) {
            ((ViewGroup) this.view.getParent()).removeView(this.view);
        }
    }
}
