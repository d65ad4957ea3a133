/*
 * Opens one installed package's resources and collects drawable resource ids from them into a list
 * the caller supplies, without duplicates. The ids come either from a named string array or from
 * the pack's appfilter XML. The static query helper lists activities answering a given theme
 * action, and each pack type's queryThemes wraps it.
 */
package com.android.launcher3.themes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * Reads the icons of an installed icon-pack package; subclasses only name the intent their packs answer.
 */
public abstract class ThemeProvider {
    private final PackageManager packageManager;
    private final String packageName;
    private Resources resources;

    public ThemeProvider(Context context, String packageName) {
        this.packageManager = context.getPackageManager();
        this.packageName = packageName;
        try {
            // Stays null when the package is not installed. The icon methods read it, so they need
            // an installed package; getThemeName returns null in that case instead.
            this.resources = this.packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    static List query(PackageManager pm, String action, String category) {
        Intent intent = new Intent(action);
        if (category != null) {
            intent.addCategory(category);
        }
        // Returns one ResolveInfo per matching activity; the list is empty when no such pack is
        // installed.
        return pm.queryIntentActivities(intent, 0);
    }

    public String getThemeName() {
        try {
            return this.packageManager.getApplicationInfo(this.packageName, 0).loadLabel(this.packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void addDrawable(List icons, String name) {
        // getIdentifier returns 0 for a name the pack does not define, so such names are skipped.
        int id = this.resources.getIdentifier(name, "drawable", this.packageName);
        // appfilter maps many activities to one drawable: each id is listed once.
        if (id != 0 && !icons.contains(id)) {
            icons.add(id);
        }
    }

    // Adds the drawables named in the string-array arrayName, or altArrayName when the pack has no such array.
    public void addIconPackIcons(List icons, String arrayName, String altArrayName) {
        int id = this.resources.getIdentifier(arrayName, "array", this.packageName);
        if (id == 0) {
            // A pack without arrayName but with altArrayName still contributes; with neither,
            // nothing is added.
            id = this.resources.getIdentifier(altArrayName, "array", this.packageName);
        }
        if (id != 0) {
            for (String name : this.resources.getStringArray(id)) {
                addDrawable(icons, name);
            }
        }
    }

    // Adds the drawables of the pack's res/xml/appfilter.xml (<item component="..." drawable="..."/>).
    public void addThemeIcons(List icons) {
        int id = this.resources.getIdentifier("appfilter", "xml", this.packageName);
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = this.resources.getXml(id);
        try {
            // Starts at the current event, then advances with next until the end of the document.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        && parser.getAttributeValue(null, "drawable") != null) {
                    addDrawable(icons, parser.getAttributeValue(null, "drawable"));
                }
            }
        } catch (Exception e) {
        } finally {
            // Closed in every case; a parse error ends the read but keeps the ids already added.
            parser.close();
        }
    }
}
