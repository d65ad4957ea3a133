// Stand-in for an outside app-promotion service's app entry (not rebuilt): opening it shows the app's store page.
package com.android.shuffle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShuffleApp {
    public final String packageName;
    public final String title;

    public ShuffleApp(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    public void open(Context c) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "The app store could not be opened", Toast.LENGTH_SHORT).show();
        }
    }
}
