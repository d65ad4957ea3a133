/*
 * Closes the menu, takes the package from the app item's component and starts the system delete
 * action on a package: URI, which asks the user to uninstall it.
 */
package com.android.launcher3;

import android.content.Intent;
import android.net.Uri;

/**
 * Menu action: asks the system to uninstall the app's package.
 */
final class UninstallAction implements Runnable {
    private final LauncherActionController controller;
    private final ItemInfo item;

    UninstallAction(LauncherActionController controller, ItemInfo item, ItemPopupMenu popup) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        // Works only for an AppItem whose intent names a component; otherwise the cast or the
        // component lookup throws.
        String pkg = ((AppItem) this.item).intent.getComponent().getPackageName();
        this.controller.launcher.startIntent(null, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null)), "uninstall");
    }
}
