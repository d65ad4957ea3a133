/*
 * Reads the default workspace XML under its "favorites" root and hands each known start tag to an
 * XmlItemLoader: "favorite" for apps, "folder", "partner-folder" and "appwidget". Before each
 * handler runs, readPosition stores the tag's container, screen, cell and span in shared fields,
 * and place copies them onto the new item, which is then saved with ItemStore. Handlers return the
 * saved id, or -1 when the item is skipped.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ios.i.launcher.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Saves the first-run layout of res/xml/default_workspace.xml to the ItemStore. */
public final class LauncherLoader {
    final Context context;
    public final PackageManager packageManager;
    // Resources of the layout being read (a partner's for a partner folder), for @string titles.
    Resources resources;
    // Position of the tag being read; container is a folder's id inside that folder.
    long container;
    int screen, cellX, cellY, spanX, spanY;

    public LauncherLoader(Context c) {
        this.context = c;
        this.packageManager = c.getPackageManager();
    }

    /**
     * Skips to the first start tag and throws unless it exists and has the expected name; the
     * parser is left on that tag.
     */
    public static void beginDocument(XmlPullParser p, String firstElementName) throws XmlPullParserException, IOException {
        int type;
        while ((type = p.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !p.getName().equals(firstElementName)) {
            throw new XmlPullParserException("Expected start tag " + firstElementName);
        }
    }

    /**
     * Also sets the shared resources field; inside a folder only "favorite" tags are mapped.
     */
    public HashMap<String, XmlItemLoader> getFolderElementsMap(Resources res) {
        this.resources = res;
        HashMap<String, XmlItemLoader> map = new HashMap<>();
        map.put("favorite", this::addFavorite);
        return map;
    }

    public void loadDefaultLayout() {
        // A new layout searches anew: the apps found at an earlier load may have changed since.
        LauncherActionController.getInstance().dialerPackage = LauncherActionController.getInstance().messagingPackage = "";
        Resources res = this.context.getResources();
        HashMap<String, XmlItemLoader> tags = getFolderElementsMap(res);
        // Each folder gets a fresh map from getFolderElementsMap, so its contents resolve only
        // favorites.
        tags.put("folder", p -> new FolderItemParser(this, getFolderElementsMap(res)).parseAndAdd(p));
        tags.put("partner-folder", new PartnerFolderLoader(this));
        tags.put("appwidget", this::addWidget);
        // A broken layout (e.g. a partner's) keeps the items saved before the error.
        try (XmlResourceParser p = res.getXml(R.xml.default_workspace)) {
            beginDocument(p, "favorites");
            // The loop ends at the end tag at the root's depth; end tags of nested elements are
            // deeper and do not stop it.
            int depth = p.getDepth();
            int type;
            while (((type = p.next()) != XmlPullParser.END_TAG || p.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                // Unknown tags and non-start events are passed over.
                XmlItemLoader l = type == XmlPullParser.START_TAG ? tags.get(p.getName()) : null;
                if (l != null) {
                    readPosition(p);
                    l.parseAndAdd(p);
                }
            }
        } catch (IOException | XmlPullParserException e) {
        }
    }

    void readPosition(XmlPullParser p) {
        // Any container value other than "hotseat" places the item on the desktop; screen, x and y
        // default to 0 and the spans to 1.
        this.container = "hotseat".equals(p.getAttributeValue(null, "container")) ? -101 : -100;
        this.screen = attr(p, "screen", 0);
        this.cellX = attr(p, "x", 0);
        this.cellY = attr(p, "y", 0);
        this.spanX = attr(p, "spanX", 1);
        this.spanY = attr(p, "spanY", 1);
    }

    private static int attr(XmlPullParser p, String name, int def) {
        String v = p.getAttributeValue(null, name);
        // A non-numeric value throws NumberFormatException, which the catch in loadDefaultLayout
        // does not cover.
        return v == null ? def : Integer.parseInt(v);
    }

    <T extends ItemInfo> T place(T item) {
        item.container = this.container;
        item.screen = this.screen;
        item.cellX = this.cellX;
        item.cellY = this.cellY;
        item.spanX = this.spanX;
        item.spanY = this.spanY;
        // Returns the same item so a new item can be placed and assigned in one expression.
        return item;
    }

    // packageName + className, or defaultApp 1 (dialer) / 2 (messaging); skipped when not installed.
    private long addFavorite(XmlResourceParser p) {
        String pkg = p.getAttributeValue(null, "packageName");
        // defaultApp wins over packageName; with neither, or a result that does not unflatten to a
        // component, cn is null and the favorite is skipped.
        String def = p.getAttributeValue(null, "defaultApp");
        // "" would equal the empty cache of resolveDefaultApp and skip its search; "none" is no app key.
        ComponentName cn = def != null
                ? ComponentName.unflattenFromString(LauncherActionController.resolveDefaultApp(LauncherActionController.getInstance(), Integer.parseInt(def), "none"))
                : pkg != null ? new ComponentName(pkg, p.getAttributeValue(null, "className")) : null;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        // The component must resolve to a launcher activity; otherwise -1 is returned and nothing
        // is saved.
        ResolveInfo ri = cn == null ? null : this.packageManager.resolveActivity(intent, 0);
        if (ri == null) {
            return -1;
        }
        AppItem item = place(new AppItem());
        // The launch flags are added only after resolving, on the intent the item keeps.
        item.intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.componentName = cn;
        item.title = ri.loadLabel(this.packageManager);
        return ItemStore.save(this.context, item);
    }

    // Skipped when the provider is not installed or binding is refused.
    private long addWidget(XmlResourceParser p) {
        ComponentName cn = new ComponentName(p.getAttributeValue(null, "packageName"), p.getAttributeValue(null, "className"));
        AppWidgetManager m = AppWidgetManager.getInstance(this.context);
        // Only a provider installed under exactly this component is used; with none, -1 is
        // returned.
        for (AppWidgetProviderInfo info : m.getInstalledProviders()) {
            if (cn.equals(info.provider)) {
                // The Launcher's WidgetHost uses the same host id.
                AppWidgetHost host = new AppWidgetHost(this.context, 1024);
                int id = host.allocateAppWidgetId();
                if (!m.bindAppWidgetIdIfAllowed(id, cn)) {
                    // A refused bind frees the allocated id so it is not left behind.
                    host.deleteAppWidgetId(id);
                    return -1;
                }
                LauncherWidgetInfo w = place(new LauncherWidgetInfo());
                w.appWidgetId = id;
                return ItemStore.save(this.context, w);
            }
        }
        return -1;
    }
}
