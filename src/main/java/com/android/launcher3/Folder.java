/*
 * Builds the view of an open folder, with its name above a FolderPagedView, and fills it from the
 * FolderItem's contents in list order. Each run of 16 items gets a new 4 by 4 CellLayout page, and
 * each item is placed by its position in the list. Every item view shares one FolderKeyListener,
 * which handles arrow-key movement between items and pages.
 */
package com.android.launcher3;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open folder: its name over pages of 4 by 4 items; arrow keys move between the items.
 */
public class Folder extends LinearLayout {
    public final TextView folderName;
    public final FolderPagedView pages;

    public Folder(Launcher launcher, FolderItem info) {
        super(launcher);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        this.folderName = new TextView(launcher);
        this.folderName.setTextColor(Color.WHITE);
        this.folderName.setGravity(Gravity.CENTER);
        this.folderName.setFocusable(true);
        addView(this.folderName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.pages = new FolderPagedView(launcher);
        // A height of 0 with weight 1 gives the pager all the height left below the name.
        addView(this.pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        setTitle(String.valueOf(info.title));
        FolderKeyListener keyListener = new FolderKeyListener(this);
        for (int i = 0; i < info.contents.size(); i++) {
            // A page is added at items 0, 16, 32 and so on, so the page that getPage(i / 16) asks
            // for already exists.
            if (i % 16 == 0) {
                this.pages.addView(new CellLayout(launcher, 4, 4, 3));
            }
            BubbleTextView item = launcher.createShortcut(info.contents.get(i));
            item.setOnKeyListener(keyListener);
            // The position fills rows left to right. For example, item 21 goes on page 21 / 16 =
            // 1, in column 21 % 4 = 1 and row (21 % 16) / 4 = 1.
            this.pages.getPage(i / 16).addItemView(item, i % 4, i % 16 / 4, 1, 1);
        }
    }

    public void setTitle(String title) {
        this.folderName.setText(title);
    }
}
