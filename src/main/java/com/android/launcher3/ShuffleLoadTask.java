package com.android.launcher3;

import android.os.AsyncTask;

import java.util.List;

/**
 * Loads the shuffle candidates off the main thread, then opens one of them.
 */
final class ShuffleLoadTask extends AsyncTask {
    private final ShuffleActivity activity;

    ShuffleLoadTask(ShuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.activity.remoteRequest.load();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.candidates = (List) result;
        // A screen closed by the timeout or by leaving it opens nothing.
        if (!this.activity.isFinishing()) {
            ShuffleActivity.showRandomApp(this.activity);
        }
    }
}
