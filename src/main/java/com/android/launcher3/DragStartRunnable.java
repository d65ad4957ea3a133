package com.android.launcher3;

/**
 * Starts the drag view's lift animation once it is laid out.
 */
final class DragStartRunnable implements Runnable {
    private final DragView view;

    DragStartRunnable(DragView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.fadeAnimator.start();
    }
}
