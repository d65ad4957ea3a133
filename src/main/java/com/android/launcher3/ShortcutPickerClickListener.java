/*
 * Handles a row tap in ShortcutPicker. It sets the intent that buildIntent makes for that position
 * as the OK result, and finishing the picker hands it back to the caller.
 */
package com.android.launcher3;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the intent ShortcutPicker builds for the picked row.
 */
final class ShortcutPickerClickListener implements AdapterView.OnItemClickListener {
    private final ShortcutPicker picker;

    ShortcutPickerClickListener(ShortcutPicker picker) {
        this.picker = picker;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.picker.setResult(Activity.RESULT_OK, this.picker.buildIntent(position));
        this.picker.finish();
    }
}
