package com.android.launcher3;

/**
 * Reports the shuffle as unavailable when no app was opened in time.
 */
final class ShuffleTimeoutRunnable implements Runnable {
    private final ShuffleActivity activity;

    ShuffleTimeoutRunnable(ShuffleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.selectedAd == null) {
            this.activity.showUnavailable();
        }
    }
}
