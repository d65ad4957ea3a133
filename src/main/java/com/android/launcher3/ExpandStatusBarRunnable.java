package com.android.launcher3;

/** Expands the status bar once the window has shown it again. */
final class ExpandStatusBarRunnable implements Runnable {
    private final LauncherActionController controller;
    private final boolean quickSettings;

    ExpandStatusBarRunnable(LauncherActionController controller, boolean quickSettings) {
        this.controller = controller;
        this.quickSettings = quickSettings;
    }

    @Override
    public void run() {
        this.controller.invokeStatusBarExpand(this.quickSettings);
    }
}
