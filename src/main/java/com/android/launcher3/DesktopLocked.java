package com.android.launcher3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import com.android.launcher3.prefs.AppSettings;
import com.ios.i.launcher.R;

/** Confirms locking or unlocking the desktop; the confirm button applies the checkbox. */
public final class DesktopLocked extends AppCompatActivity implements View.OnClickListener {
    CheckBox lockCheckBox;
    private DesktopLockListener lockListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_locked);
        this.lockCheckBox = (CheckBox) findViewById(R.id.lock_checkbox);
        this.lockCheckBox.setChecked(AppSettings.getInstance().desktopLocked);
        this.lockListener = new DesktopLockListener(this);
        View confirm = findViewById(R.id.lock_confirm);
        confirm.setOnLongClickListener(this.lockListener);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.lockListener.onLongClick(v);
    }

    // DesktopLockListener stores only an unlock; the lock is stored here, as the launcher reloads its settings on resume.
    @Override
    public void finish() {
        AppSettings.getInstance().desktopLockPreference.setValue(AppSettings.getInstance().desktopLocked);
        super.finish();
    }
}
