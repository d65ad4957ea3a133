package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

/**
 * A desktop widget. Each update reports the widget's first image to the controller, keyed by the
 * provider app's launch component.
 */
public final class LauncherAppWidgetView extends AppWidgetHostView {

    public LauncherAppWidgetView(Context context) {
        super(context);
    }

    @Override
    public final void updateAppWidget(RemoteViews remoteViews) {
        super.updateAppWidget(remoteViews);
        LauncherActionController controller = LauncherActionController.getInstance();
        ImageView image = findImage(this);
        // The provider info is null when the provider is gone.
        if (controller.launcher != null && image != null && image.getId() != View.NO_ID && getAppWidgetInfo() != null) {
            Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(getAppWidgetInfo().provider.getPackageName());
            if (launch != null) {
                controller.postWidgetUpdate(getAppWidgetId(), launch.getComponent().flattenToString(), image.getId(), false);
            }
        }
    }

    /**
     * First ImageView in depth-first order, or null.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView image = findImage(((ViewGroup) view).getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }
}
