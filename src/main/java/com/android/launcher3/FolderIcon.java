/*
 * Shows a folder as a single BubbleTextView holding the folder's icon and label. Both the view and
 * the label carry the FolderItem as their tag. Every setter calls refresh(), which re-applies the
 * icon and the label state. The label is visible only when both flags allow it.
 */
package com.android.launcher3;

import android.content.Context;
import android.widget.FrameLayout;

import com.ios.i.launcher.R;

/**
 * A folder on the desktop or hotseat: its icon and name; its Folder holds the items.
 */
public class FolderIcon extends FrameLayout {
    public final BubbleTextView folderName;
    public final FolderItem info;
    /**
     * getFolder returns this field as it is. Nothing shown in this class assigns it.
     */
    Folder folder;
    /**
     * Combined with labelVisible in refresh(): the label shows only while both are true.
     */
    private boolean showLabel = true;
    private boolean labelVisible = true;

    public FolderIcon(Context context, FolderItem info) {
        super(context);
        this.info = info;
        setTag(info);
        this.folderName = new BubbleTextView(context);
        this.folderName.setTag(info);
        this.folderName.setFocusable(false);
        addView(this.folderName);
        refresh();
    }

    public Folder getFolder() {
        return this.folder;
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
        refresh();
    }

    public void setShowLabel(boolean show) {
        this.showLabel = show;
        refresh();
    }

    public void refresh() {
        // With no icon of its own, the folder draws the ic_folder resource, converted to a bitmap
        // on each refresh.
        this.folderName.setIcon(this.info.icon != null ? this.info.icon
                : Utilities.createIconBitmap(getResources().getDrawable(R.drawable.ic_folder), getContext()));
        this.folderName.setLabelVisible(this.showLabel && this.labelVisible);
    }
}
