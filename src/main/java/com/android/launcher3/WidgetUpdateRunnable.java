/*
 * Turns a placed widget's current image into a pending icon update. run looks for the widget view
 * by id on the desktop pages, then on the hotseat. It reads the drawable of the widget's ImageView
 * child, converts it to a bitmap, and gives the controller a PendingUpdate for the component
 * before asking it to retry its pending updates.
 */
package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** Takes a widget's image as the new icon of a component's desktop icons. */
final class WidgetUpdateRunnable implements Runnable {
    private final LauncherActionController controller;
    private final int appWidgetId;
    private final String component;
    private final int imageId;
    private final boolean matchPackage;

    WidgetUpdateRunnable(LauncherActionController controller, int appWidgetId, String component, int imageId, boolean matchPackage) {
        this.controller = controller;
        this.appWidgetId = appWidgetId;
        this.component = component;
        this.imageId = imageId;
        this.matchPackage = matchPackage;
    }

    @Override
    public void run() {
        Workspace hotseat = this.controller.launcher.getHotseat();
        // The hotseat is searched only when no desktop page holds this widget id, and skipped when
        // there is no hotseat.
        if (!update(this.controller.launcher.getWorkspace()) && hotseat != null) {
            update(hotseat);
        }
    }

    // True when the widget is in this workspace.
    private boolean update(Workspace ws) {
        for (ItemContainer container : ws.getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof LauncherAppWidgetView && ((LauncherAppWidgetView) v).getAppWidgetId() == this.appWidgetId) {
                    View image = v.findViewById(this.imageId);
                    // A missing child, a child that is not an ImageView, or an ImageView with no
                    // drawable gives null, and no update is made.
                    Drawable d = image instanceof ImageView ? ((ImageView) image).getDrawable() : null;
                    if (d != null) {
                        this.controller.replacePending(new PendingUpdate(this.component, Preferences.drawableToBitmap(d), this.matchPackage));
                        this.controller.retryPending();
                    }
                    // Finding the widget counts even without a drawable, so the hotseat is then
                    // not searched.
                    return true;
                }
            }
        }
        return false;
    }
}
