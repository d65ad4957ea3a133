package com.android.launcher3;

/** An item of the desktop, the hotseat or a folder. */
public class ItemInfo {
    public long id = -1;
    // -100 desktop, -101 hotseat, else the id of the folder holding it
    public long container = -100;
    public int screen, cellX, cellY, spanX = 1, spanY = 1;
    // 0 app, 1 shortcut, 2 folder, 4 widget
    public int itemType;
    public CharSequence title;
}
