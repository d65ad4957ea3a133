/*
 * Menu action that closes the item menu and then has the controller open the icon and title editor
 * for the pressed view and its item.
 */
package com.android.launcher3;

import android.view.View;

/**
 * Menu action: opens the icon and title editor for the item.
 */
final class EditItemAction implements Runnable {
    private final LauncherActionController controller;
    private final View view;
    private final ItemInfo item;

    EditItemAction(LauncherActionController controller, View view, ItemInfo item, ItemPopupMenu popup) {
        this.controller = controller;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        this.controller.startEditIcon(this.view, this.item);
    }
}
