/*
 * Collects installed theme packages into a list and shows them as a picker; choosing one opens the
 * theme icons screen for a result. The constructor can add the app's own default theme first. It
 * then adds every result of the first theme query, and, when external themes are enabled, results
 * of three further queries that skip any package already recorded. createDialog wraps the list in
 * an IconPackAdapter, and onClick sends the chosen entry's package, type and label to the icons
 * screen with request code 3.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;

import com.android.launcher3.themes.AdwThemes;
import com.android.launcher3.themes.ApexThemes;
import com.android.launcher3.themes.GoThemes;
import com.android.launcher3.themes.LpThemes;
import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.List;

final class ThemePickerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private IconPackAdapter adapter;
    private EditIconActivity activity;
    /**
     * Row order is the default entry, then query results in query order; adapter positions index
     * into this list.
     */
    private List themes;

    public ThemePickerDialog(EditIconActivity activity) {
        this.activity = activity;
        // Queried with the activity's theme filter; these results are added without a duplicate
        // check.
        List adwThemesInfoList = AdwThemes.queryThemes(this.activity.packageManager, this.activity.themeFilter);
        this.themes = new ArrayList();
        if (Preferences.getInstance().showDefaultTheme) {
            ThemeItem item = new ThemeItem(this.activity);
            item.label = this.activity.getString(R.string.application_name);
            item.packageName = Preferences.getInstance().defaultThemePackage;
            // The default entry has no resolveInfo, so the adapter shows the default icon resource
            // for it; themeType travels to the icons screen as an extra.
            item.themeType = "default";
            this.themes.add(item);
        }
        // Holds the packages seen so far and is used only for the duplicate checks; it starts with
        // every result of the first query.
        List themePackages = new ArrayList();
        for (ResolveInfo info : (List<ResolveInfo>) adwThemesInfoList) {
            themePackages.add(info);
            ThemeItem item = new ThemeItem(this.activity);
            item.label = info.loadLabel(this.activity.packageManager).toString();
            item.themeType = "adw_theme";
            item.packageName = info.activityInfo.packageName;
            item.resolveInfo = info;
            this.themes.add(item);
        }
        if (Preferences.getInstance().loadExternalThemes) {
            List apexThemes = ApexThemes.queryThemes(this.activity.packageManager);
            for (ResolveInfo resolveInfo : (List<ResolveInfo>) apexThemes) {
                // An entry is added only when no recorded theme has its package. Every added entry
                // is recorded, so the GO and LP loops check against it too.
                if (!LauncherHelper.hasPackage(themePackages, resolveInfo)) {
                    themePackages.add(resolveInfo);
                    ThemeItem themeItem = new ThemeItem(this.activity);
                    themeItem.label = resolveInfo.loadLabel(this.activity.packageManager).toString();
                    themeItem.themeType = "apex_theme";
                    themeItem.packageName = resolveInfo.activityInfo.packageName;
                    themeItem.resolveInfo = resolveInfo;
                    this.themes.add(themeItem);
                }
            }
            // Follows the same pattern as the loop above, with its own type string.
            List goThemesInfoList = GoThemes.queryThemes(this.activity.packageManager);
            for (ResolveInfo resolveInfo : (List<ResolveInfo>) goThemesInfoList) {
                if (!LauncherHelper.hasPackage(themePackages, resolveInfo)) {
                    themePackages.add(resolveInfo);
                    ThemeItem themeItem = new ThemeItem(this.activity);
                    themeItem.label = resolveInfo.loadLabel(this.activity.packageManager).toString();
                    themeItem.themeType = "go_theme";
                    themeItem.packageName = resolveInfo.activityInfo.packageName;
                    themeItem.resolveInfo = resolveInfo;
                    this.themes.add(themeItem);
                }
            }
            // Runs the same check last, so an entry here appears only if none of the earlier
            // sources had its package.
            List lpThemesInfoList = LpThemes.queryThemes(this.activity.packageManager);
            for (ResolveInfo resolveInfo : (List<ResolveInfo>) lpThemesInfoList) {
                if (!LauncherHelper.hasPackage(themePackages, resolveInfo)) {
                    themePackages.add(resolveInfo);
                    ThemeItem themeItem = new ThemeItem(this.activity);
                    themeItem.label = resolveInfo.loadLabel(this.activity.packageManager).toString();
                    themeItem.themeType = "lp_theme";
                    themeItem.packageName = resolveInfo.activityInfo.packageName;
                    themeItem.resolveInfo = resolveInfo;
                    this.themes.add(themeItem);
                }
            }
        }
    }

    final Dialog createDialog() {
        // The adapter reads this same list, so its positions line up with themes.
        this.adapter = new IconPackAdapter(this.activity, this.themes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.icon_pack);
        builder.setAdapter(this.adapter, this);
        // A back press does not close the picker.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThemeItem item = (ThemeItem) this.adapter.getItem(which);
        Intent iconPickerIntent = new Intent();
        iconPickerIntent.setClass(this.activity, ThemeIconsActivity.class);
        // The three extras carry the package, type and label; the icons screen returns its pick to
        // the activity with request code 3.
        iconPickerIntent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", item.packageName);
        iconPickerIntent.putExtra("com.anddoes.launcher.THEME_TYPE", item.themeType);
        iconPickerIntent.putExtra("com.anddoes.launcher.THEME_NAME", item.label);
        this.activity.startActivityForResult(iconPickerIntent, 3);
        // Sets the activity's finish-on-dismiss flag to false after the icons screen has been
        // started.
        EditIconActivity.setFinishOnDismiss(this.activity, false);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
    }
}
