package com.android.launcher3;

/** Runs the controller's next pass over the pending icon updates. */
final class RetryRunnable implements Runnable {
    private final LauncherActionController controller;

    RetryRunnable(LauncherActionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.retryPending();
    }
}
