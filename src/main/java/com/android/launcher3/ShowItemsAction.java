/*
 * Closes the popup menu and shows a dialog titled with the folder's name, listing each item's
 * title in folder order. Tapping an entry launches that item's intent through the launcher,
 * because the dialog index maps straight back to folder.contents.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Menu action: lists the folder's items; picking one launches it.
 */
final class ShowItemsAction implements Runnable, DialogInterface.OnClickListener {
    private final LauncherActionController controller;
    private final FolderItem folder;

    ShowItemsAction(LauncherActionController controller, ItemInfo item, ItemPopupMenu popup) {
        this.controller = controller;
        // The cast means this action works only for folder items; any other item throws here.
        this.folder = (FolderItem) item;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        ArrayList<AppItem> contents = this.folder.contents;
        CharSequence[] titles = new CharSequence[contents.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = contents.get(i).title;
        }
        new AlertDialog.Builder(this.controller.launcher).setTitle(this.folder.title).setItems(titles, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // contents is read again at tap time, so a folder changed while the dialog is open can map
        // the index to another item.
        this.controller.launcher.startIntent(null, this.folder.contents.get(which).intent, "folder item");
    }
}
