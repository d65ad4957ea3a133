package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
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
     * The arrow keys play the matching focus sound; any other key a click.
     */
    static void playSoundEffect(int keyCode, View v) {
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        v.playSoundEffect(direction == 0 ? SoundEffectConstants.CLICK : SoundEffectConstants.getContantForFocusDirection(direction));
    }
}
