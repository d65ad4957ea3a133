package com.android.launcher3;

import android.widget.PopupWindow;

/**
 * Clears the controller's menu once the popup closes, so another menu can open.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final LauncherActionController controller;

    PopupDismissListener(LauncherActionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss() {
        this.controller.popupMenu = null;
    }
}
