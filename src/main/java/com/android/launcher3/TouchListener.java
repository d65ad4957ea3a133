package com.android.launcher3;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.launcher3.prefs.AppSettings;

/** Turns double taps and vertical flings on the desktop into the global gesture actions. */
final class TouchListener extends GestureDetector.SimpleOnGestureListener {
    private final LauncherActionController controller;

    TouchListener(LauncherActionController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.controller.handleAction(AppSettings.getInstance().doubleTapAction, "DOUBLE_TAP");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly vertical flings count; a negative velocity moves up.
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        if (velocityY < 0) {
            this.controller.handleAction(AppSettings.getInstance().swipeUpAction, "SWIPE_UP");
        } else {
            this.controller.handleAction(AppSettings.getInstance().swipeDownAction, "SWIPE_DOWN");
        }
        return true;
    }
}
