/*
 * Shows the icons of an icon theme in a grid and returns the tapped one as a Bitmap. onCreate
 * reads the theme package, name and type from the intent; the type "default" uses this app's own
 * resources, while any other type needs the theme package's Resources and a ThemeProvider matched
 * to the type. ThemeIconsLoadTask then runs, and loadIconList fills icons from the array or the
 * provider depending on themeType.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.launcher3.themes.AdwThemes;
import com.android.launcher3.themes.ApexThemes;
import com.android.launcher3.themes.GoThemes;
import com.android.launcher3.themes.LpThemes;
import com.android.launcher3.themes.ThemeProvider;
import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeIconsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public LayoutInflater inflater;
    int largeIconDensity;
    private String themeName;
    String themePackage;
    String themeType;
    Resources themeResources;
    ThemeProvider themeLoader;
    GridView iconGrid;
    FrameLayout gridContainer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_icons);

        this.gridContainer = findViewById(R.id.icon_grid_container);

        setResult(RESULT_CANCELED);
        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            finish();
        }
        this.inflater = getLayoutInflater();
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        // The density ActivityManager recommends for large launcher icons.
        this.largeIconDensity = manager.getLauncherLargeIconDensity();

        this.themePackage = launchIntent.getStringExtra("com.anddoes.launcher.THEME_PACKAGE_NAME");
        this.themeName = launchIntent.getStringExtra("com.anddoes.launcher.THEME_NAME");
        this.themeType = launchIntent.getStringExtra("com.anddoes.launcher.THEME_TYPE");

        // Any type other than "default" must resolve to an installed package's Resources; if that
        // lookup fails for any reason the activity finishes with the canceled result set above.
        if (!"default".equals(this.themeType)) {
            this.themeResources = null;
            try {
                this.themeResources = getPackageManager().getResourcesForApplication(this.themePackage);
            }
            catch (Exception e) {
            }
            if (this.themeResources == null) {
                finish();
                return;
            }

            if ("apex_theme".equals(this.themeType)) {
                this.themeLoader = new ApexThemes(this, this.themePackage);
            }
            else if ("adw_theme".equals(this.themeType)) {
                this.themeLoader = new AdwThemes(this, this.themePackage);
            }
            else if ("lp_theme".equals(this.themeType)) {
                this.themeLoader = new LpThemes(this, this.themePackage);
            }
            else if ("go_theme".equals(this.themeType)) {
                this.themeLoader = new GoThemes(this, this.themePackage);
            }
            else {
                // Unknown types fall back to ApexThemes, take their name from the provider and are
                // renamed apex_theme, so loadIconList treats them as that type.
                this.themeLoader = new ApexThemes(this, this.themePackage);
                this.themeName = this.themeLoader.getThemeName();
                this.themeType = "apex_theme";
            }

            if (!TextUtils.isEmpty(this.themeName))
                setTitle(this.themeName);
        }
        else {
            // The default case clears themeType, which is how loadIconList knows to read this
            // app's icon_pack array.
            this.themeType = "";
            this.themeResources = getResources();
            this.themePackage = getApplication().getPackageName();
        }

        int size = Preferences.getInstance().iconSizePx;

        this.iconGrid = findViewById(R.id.icon_grid);
        // Columns are one icon wide, with a
        // third of that between rows; e.g. 96 px icons give 32 px.
        this.iconGrid.setNumColumns(GridView.AUTO_FIT);
        // AUTO_FIT fits as many icon-wide columns as the width allows, and STRETCH_SPACING_UNIFORM
        // spreads the leftover width evenly into the spaces, edges included.
        this.iconGrid.setColumnWidth(size);
        this.iconGrid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        this.iconGrid.setVerticalSpacing(size / 3);

        this.iconGrid.setOnItemClickListener(this);

        new ThemeIconsLoadTask(this).execute();
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent result = new Intent();
        Bitmap icon = null;
        try {
            // Any item that is not a Bitmap ends as a canceled result with no icon extra.
            icon = (Bitmap) parent.getAdapter().getItem(position);
        } catch (Exception e) {
            // Do nothing here, just set result with null icon.
        }

        if ((icon != null)) {
            result.putExtra("icon", icon);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    // Fills the icon list according to the selected theme type.
    static void loadIconList(ThemeIconsActivity activity) {
        // Starts a fresh list each time, so repeated loads do not duplicate icons.
        activity.icons = new ArrayList();
        if (TextUtils.isEmpty(activity.themeType)) {
            activity.addIconsFromArray(activity.themeResources, activity.themePackage, R.array.icon_pack);
        } else if ("apex_theme".equals(activity.themeType)) {
            // Each provider is asked for icon-pack entries under two names in the order shown; the
            // apex and lp orders are swapped, go themes use only theme icons and adw only the icon
            // pack.
            activity.themeLoader.addIconPackIcons(activity.icons, "icon_pack", "theme_iconpack");
            activity.themeLoader.addThemeIcons(activity.icons);
        } else if ("adw_theme".equals(activity.themeType)) {
            activity.themeLoader.addIconPackIcons(activity.icons, "icon_pack", "theme_iconpack");
        } else if ("lp_theme".equals(activity.themeType)) {
            activity.themeLoader.addIconPackIcons(activity.icons, "theme_iconpack", "icon_pack");
        } else if ("go_theme".equals(activity.themeType)) {
            activity.themeLoader.addThemeIcons(activity.icons);
        }
    }

    final void addIconsFromArray(Resources resources, String packageName, int arrayId) {
        // Each array entry is a drawable name looked up in packageName; names that resolve to 0 do
        // not exist and are skipped, so only found resource ids are added.
        String[] icons = resources.getStringArray(arrayId);
        for (String icon : icons) {
            int resId = resources.getIdentifier(icon, "drawable", packageName);
            if (resId != 0)
                this.icons.add(resId);
        }
    }

    /**
     * Filled by loadIconList with whatever the chosen path adds, Integer resource ids in the
     * default case.
     */
    List icons = new ArrayList();
}
