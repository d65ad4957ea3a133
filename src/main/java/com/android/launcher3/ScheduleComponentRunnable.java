/*
 * Wraps the component in a bare AppItem whose intent only names it and passes it to the
 * controller's onComponentChanged. It then removes the component's flattened name from the
 * controller's pendingComponents.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/** Reports a changed component to the controller, then drops it from the pending ones. */
final class ScheduleComponentRunnable implements Runnable {
    private final LauncherActionController controller;
    private final ComponentName component;

    ScheduleComponentRunnable(LauncherActionController controller, ComponentName component) {
        this.controller = controller;
        this.component = component;
    }

    @Override
    public void run() {
        AppItem item = new AppItem();
        item.intent = new Intent().setComponent(this.component);
        this.controller.onComponentChanged(item);
        // Removal comes after the callback, so the component still counts as pending while
        // onComponentChanged runs.
        this.controller.pendingComponents.remove(this.component.flattenToString());
    }
}
