// Stand-in for the request client of an outside app-promotion service (not rebuilt): its candidates are the
// device's launchable apps other than this one; the client id, key, request id and tag are not used.
package com.android.shuffle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ShuffleRequest {
    private final Context context;

    public ShuffleRequest(Context context, String clientId, String clientKey, String requestId, String tag) {
        this.context = context.getApplicationContext();
    }

    public List<ShuffleApp> load() {
        PackageManager pm = this.context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ShuffleApp> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(this.context.getPackageName())) {
                apps.add(new ShuffleApp(pkg, info.loadLabel(pm).toString()));
            }
        }
        return apps;
    }
}
