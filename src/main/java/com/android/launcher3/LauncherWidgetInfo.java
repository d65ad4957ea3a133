package com.android.launcher3;

/** An app widget placed on the desktop. */
public class LauncherWidgetInfo extends ItemInfo {
    public int appWidgetId = -1;

    public LauncherWidgetInfo() {
        this.itemType = 4;
    }
}
