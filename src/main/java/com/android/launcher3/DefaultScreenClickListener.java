/*
 * Copies the controller's currentPage into Workspace.defaultScreen, saves it with apply(), which
 * writes asynchronously, and then redraws the page indicator for the workspace's current page.
 */
package com.android.launcher3;

import android.preference.PreferenceManager;
import android.view.View;

/** Makes the current page the default screen and stores it under "default_screen". */
final class DefaultScreenClickListener implements View.OnClickListener {
    private final LauncherActionController controller;

    DefaultScreenClickListener(LauncherActionController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Workspace ws = this.controller.launcher.getWorkspace();
        ws.defaultScreen = this.controller.currentPage;
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("default_screen", ws.defaultScreen).apply();
        this.controller.updatePageIndicator(ws.getCurrentPage());
    }
}
