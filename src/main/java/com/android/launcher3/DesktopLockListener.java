/*
 * On a long press, copies the lock checkbox's state into the shared settings and finishes the
 * activity; both branches clear the pending lock request.
 */
package com.android.launcher3;

import android.view.View;

import com.android.launcher3.prefs.AppSettings;

final class DesktopLockListener implements View.OnLongClickListener {
    private DesktopLocked activity;

    DesktopLockListener(DesktopLocked desktopLocked) {
        this.activity = desktopLocked;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Only the unchecked branch writes false to the preference object; the checked branch sets
        // the settings flag alone.
        if (this.activity.lockCheckBox.isChecked()) {
            AppSettings.getInstance().lockRequested = false;
            AppSettings.getInstance().desktopLocked = true;
        } else {
            AppSettings.getInstance().lockRequested = false;
            AppSettings.getInstance().desktopLocked = false;
            AppSettings.getInstance().desktopLockPreference.setValue(false);
        }
        this.activity.finish();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
