/*
 * A single shared instance holds the launcher, the panel it finds on attach and a separately set
 * list of item views. resume shows them only while the workspace is in edit mode, and hide hides
 * them all. attach must come first, since resume reads the launcher once a panel exists.
 */
package com.android.launcher3;

import android.view.View;

import com.ios.i.launcher.R;

import java.util.ArrayList;

/** Shows the edit-mode panel (default screen button, delete target) and its item views. */
public final class OverviewManager {
    private static final OverviewManager instance = new OverviewManager();
    private Launcher launcher;
    private View panel;
    /**
     * Raw list, so every element must be a View: each one is cast when its visibility changes.
     */
    private ArrayList items;

    public static OverviewManager getInstance() {
        return instance;
    }

    public void attach(Launcher l) {
        this.launcher = l;
        this.panel = l.findViewById(R.id.overview_panel);
    }

    public void setItems(ArrayList views) {
        this.items = views;
    }

    public void resume() {
        if (this.panel != null && this.launcher.getWorkspace().isInEditMode()) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Either part may be missing: a panel that is null (not attached or not found) or a null item
     * list is skipped.
     */
    private void setVisibility(int visibility) {
        if (this.panel != null) {
            this.panel.setVisibility(visibility);
        }
        if (this.items != null) {
            for (Object v : this.items) {
                ((View) v).setVisibility(visibility);
            }
        }
    }
}
