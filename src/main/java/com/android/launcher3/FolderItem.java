/*
 * Folder item record whose type is 2, with an optional bitmap icon and an ordered list of the apps
 * it holds.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** A folder and the apps it holds. */
public class FolderItem extends ItemInfo {
    public Bitmap icon;
    public final ArrayList<AppItem> contents = new ArrayList<>();

    public FolderItem() {
        // Type 2 is the folder case that ItemStore.loadAll uses to rebuild this class.
        this.itemType = 2;
    }

    public void setTitle(CharSequence t) {
        this.title = t;
    }

    public void setIcon(Bitmap b) {
        this.icon = b;
    }
}
