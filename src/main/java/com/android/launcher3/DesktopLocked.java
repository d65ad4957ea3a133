package com.android.launcher3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

import com.android.launcher3.prefs.AppSettings;
import com.ios.i.launcher.R;

/** Confirms locking or unlocking the desktop; a long press on the confirm button applies the checkbox. */
public final class DesktopLocked extends AppCompatActivity {
    CheckBox lockCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_locked);
        this.lockCheckBox = (CheckBox) findViewById(R.id.lock_checkbox);
        this.lockCheckBox.setChecked(AppSettings.getInstance().desktopLocked);
        findViewById(R.id.lock_confirm).setOnLongClickListener(new DesktopLockListener(this));
    }

    // DesktopLockListener stores only an unlock; the lock is stored here, as the launcher reloads its settings on
    // resume. Leaving without confirming ends the request too.
    @Override
    public void finish() {
        AppSettings.getInstance().lockRequested = false;
        AppSettings.getInstance().desktopLockPreference.setValue(AppSettings.getInstance().desktopLocked);
        super.finish();
    }
}
