/*
 * Opens a randomly chosen ShuffleApp, then closes. If a previous run cached an app it is opened at
 * once and the cache cleared; otherwise a ShuffleRequest is built and ShuffleLoadTask starts, with
 * showRandomApp choosing from the loaded candidates. A ShuffleTimeoutRunnable is posted in either
 * case, and pausing cancels it and finishes.
 */
package com.android.launcher3;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.shuffle.ShuffleApp;
import com.android.shuffle.ShuffleRequest;
import com.ios.i.launcher.R;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ShuffleActivity extends AppCompatActivity {
    private long timeoutMillis = 20000L;
    private Handler handler = new Handler();
    ShuffleRequest remoteRequest;
    List candidates;
    ShuffleApp selectedAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuffle_activity);

        if (Preferences.getInstance().shuffleConfig.cachedApp != null) {
            setTitle(R.string.loading);
        } else {
            setTitle(getString(R.string.shuffle));
        }

        // Checked before any app is opened or loaded; without the store package installed the
        // activity ends here.
        if (!LauncherHelper.isInstalled(this, "com.android.vending")) {
            Toast.makeText(this, "Google Play is not available!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (Preferences.getInstance().shuffleConfig.cachedApp != null) {
            this.selectedAd = Preferences.getInstance().shuffleConfig.cachedApp;
            this.selectedAd.open(this);
            Preferences.getInstance().shuffleConfig.cachedApp = null;
        } else {
            // Loading gets 30 s before the timeout instead of the 20 s used when a cached app
            // opens directly.
            this.timeoutMillis = 30000L;
            // The request id is a random UUID without dashes, so 36 characters become 32 hex
            // digits.
            this.remoteRequest = new ShuffleRequest(this, Preferences.getInstance().shuffleClientId, Preferences.getInstance().shuffleClientKey, UUID.randomUUID().toString().replace("-", ""), Preferences.getInstance().shuffleConfig.tag);

            new ShuffleLoadTask(this).execute();
        }

        this.handler.postDelayed(new ShuffleTimeoutRunnable(this), this.timeoutMillis);
    }

    protected void onPause() {
        super.onPause();
        // Clearing all callbacks keeps the timeout from running after the activity has left the
        // foreground.
        this.handler.removeCallbacksAndMessages(null);
        finish();
    }

    final void showUnavailable() {

        Toast.makeText(this, "App is not available, try again later!", Toast.LENGTH_SHORT).show();
        finish();
    }

    // Opens a random app from the loaded candidates, or reports that none is available.
    static void showRandomApp(ShuffleActivity activity) {
        if (activity.candidates != null && activity.candidates.size() > 0) {
            Random random = new Random();
            // The opened app is removed from the list; the cached one is picked from what remains
            // but stays in it, e.g. 3 candidates leave 2, one of which is cached.
            activity.selectedAd = (ShuffleApp) activity.candidates.remove(random.nextInt(activity.candidates.size()));
            activity.selectedAd.open(activity);
            // Another one is kept for the next shuffle.
            if (activity.candidates.size() > 0) {
                Preferences.getInstance().shuffleConfig.cachedApp = (ShuffleApp) activity.candidates.get(random.nextInt(activity.candidates.size()));
            }
        } else {
            activity.showUnavailable();
        }
    }
}
