/*
 * Menu action that closes the menu and then opens the system's application details screen for the
 * package of the given component, started from the pressed view.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Menu action: opens the system's details screen for the component's package.
 */
final class InfoAction implements Runnable {
    private final LauncherActionController controller;
    private final View view;
    private final ComponentName component;

    InfoAction(LauncherActionController controller, View view, ComponentName component, ItemPopupMenu popup) {
        this.controller = controller;
        this.view = view;
        this.component = component;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        // The details screen takes the package as a "package:" scheme URI, so the component's
        // class name is dropped.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.component.getPackageName(), null));
        this.controller.launcher.startIntent(this.view, intent, "info");
    }
}
