/*
 * Supplies the view class for every widget this host inflates: onCreateView ignores the id and
 * provider info, and AppWidgetHost then binds them to the returned LauncherAppWidgetView, which
 * other code finds by type.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's widget host; its views are LauncherAppWidgetViews.
 */
public final class WidgetHost extends AppWidgetHost {

    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetView(context);
    }
}
