/*
 * Releases a widget's app widget id through the widget host on an AsyncTask background thread and
 * returns no result; the host and the widget info are fixed at construction.
 */
package com.android.launcher3;

import android.os.AsyncTask;

final class WidgetDeleteTask extends AsyncTask {
    private final WidgetHost host;
    private final LauncherWidgetInfo widgetInfo;

    WidgetDeleteTask(WidgetHost widgetHost, LauncherWidgetInfo launcherWidgetInfo) {
        this.host = widgetHost;
        this.widgetInfo = launcherWidgetInfo;
    }

    @Override
    public final Object doInBackground(Object... params) {
        this.host.deleteAppWidgetId(this.widgetInfo.appWidgetId);
        return null;
    }
}
