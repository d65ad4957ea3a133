package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * One item-menu entry; also the page lookup and key sound of folder key navigation.
 */
public final class FolderNavigation {
    final Drawable icon;
    final String label;
    final Runnable action;

    public FolderNavigation(Drawable icon, String label, Runnable action) {
        this.icon = icon;
        this.label = label;
        this.action = action;
    }

    static ItemContainer getPageContainer(FolderPagedView pager, int page) {
        return page < 0 || page >= pager.getPageCount() ? null : pager.getPage(page).getItemContainer();
    }

    /**
     * DPAD keys 19-22 (up, down, left, right) play the matching focus sound; any other key a click.
     */
    static void playSoundEffect(int keyCode, View v) {
        int direction = keyCode == 19 ? View.FOCUS_UP : keyCode == 20 ? View.FOCUS_DOWN
                : keyCode == 21 ? View.FOCUS_LEFT : keyCode == 22 ? View.FOCUS_RIGHT : 0;
        v.playSoundEffect(direction == 0 ? SoundEffectConstants.CLICK : SoundEffectConstants.getContantForFocusDirection(direction));
    }
}
