/*
 * Handles a tap in ShortcutActivity's list. It reads the entry at that position from the adapter's
 * ResourceIconHelper, packs it into the standard shortcut extras, sets them as the activity's OK
 * result and finishes the activity.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the picked ResourceIconHelper entry as a shortcut (intent, name, icon resource).
 */
final class ShortcutClickListener implements AdapterView.OnItemClickListener {
    private final ShortcutActivity activity;
    private final ShortcutListAdapter adapter;

    ShortcutClickListener(ShortcutActivity activity, ShortcutListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceIconHelper helper = this.adapter.helper;
        Intent result = new Intent();
        // The launch intent already carries the icon id as its own extra, so the icon is recorded
        // both there and in EXTRA_SHORTCUT_ICON_RESOURCE.
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, helper.getIntent(position));
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, helper.getLabel(position));
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this.activity, helper.getIconResId(position)));
        this.activity.setResult(Activity.RESULT_OK, result);
        this.activity.finish();
    }
}
