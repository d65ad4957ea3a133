package com.android.launcher3;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started while the "keep launcher running" setting is on, so the system restarts the process. */
public final class LauncherService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
