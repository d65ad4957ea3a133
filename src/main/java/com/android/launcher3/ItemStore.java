/*
 * Keeps the launcher's items in the "items" table and edited drawer apps in the "apps" table,
 * through one SQLiteOpenHelper shared across callers. save() turns an item into a row, choosing
 * columns by its class. loadAll() rebuilds typed items by reading those same columns by position,
 * then puts each folder's apps into that folder. Icons are stored as PNG blobs.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/** The desktop, hotseat and folder items, kept in the table "items" of items.db. */
public final class ItemStore {
    /**
     * The static helper and the context it was built with are shared by every call, so all callers
     * use one open database.
     */
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private static SQLiteDatabase db(Context c) {
        // Using the application context lets callers from different activities share the same
        // helper.
        c = c.getApplicationContext();
        // If the application context has changed, the old helper is closed before a new one is
        // built.
        if (helper == null || helperContext != c) {
            if (helper != null) {
                helper.close();
            }
            helperContext = c;
            helper = new SQLiteOpenHelper(c, "items.db", null, 2) {
                @Override
                public void onCreate(SQLiteDatabase d) {
                    // The column order is the one loadAll reads.
                    d.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, container INTEGER, screen INTEGER,"
                            + " cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER, title TEXT,"
                            + " intent TEXT, icon BLOB, iconPackage TEXT, iconResource TEXT, appWidgetId INTEGER)");
                    // A new database creates the apps table through the upgrade step, so new and
                    // upgraded installs end with the same two tables.
                    onUpgrade(d, 1, 2);
                }

                // Version 2 keeps the drawer apps' edited titles and icons.
                @Override
                public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                    d.execSQL("CREATE TABLE apps (key TEXT PRIMARY KEY, title TEXT, icon BLOB)");
                }
            };
        }
        return helper.getWritableDatabase();
    }

    // Inserts the item (assigning its id) or replaces its row.
    public static long save(Context c, ItemInfo item) {
        ContentValues v = new ContentValues();
        // An item with no id (-1) leaves _id out, so AUTOINCREMENT assigns one. An existing id
        // makes replace overwrite that row.
        if (item.id >= 0) {
            v.put("_id", item.id);
        }
        v.put("container", item.container);
        v.put("screen", item.screen);
        v.put("cellX", item.cellX);
        v.put("cellY", item.cellY);
        v.put("spanX", item.spanX);
        v.put("spanY", item.spanY);
        v.put("itemType", item.itemType);
        v.put("title", item.title == null ? null : item.title.toString());
        Bitmap icon = null;
        if (item instanceof AppItem) {
            AppItem a = (AppItem) item;
            v.put("intent", a.intent == null ? null : a.intent.toUri(0));
            // An icon from a resource is kept as a bitmap too, so loadAll needs no lookup.
            if (a.customIcon || a.iconResource != null) {
                icon = a.icon;
            }
            if (a.iconResource != null) {
                v.put("iconPackage", a.iconResource.packageName);
                v.put("iconResource", a.iconResource.resourceName);
            }
        } else if (item instanceof FolderItem) {
            icon = ((FolderItem) item).icon;
        } else if (item instanceof LauncherWidgetInfo) {
            v.put("appWidgetId", ((LauncherWidgetInfo) item).appWidgetId);
        }
        v.put("icon", png(icon));
        // replace returns the row id, or -1 when it fails, and that value becomes the item's id.
        item.id = db(c).replace("items", null, v);
        return item.id;
    }

    private static byte[] png(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap bitmap(byte[] blob) {
        return blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }

    public static void saveApp(Context c, String key, String title, Bitmap icon) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("title", title);
        v.put("icon", png(icon));
        db(c).replace("apps", null, v);
    }

    static void loadApps(Context c, HashMap<String, String> titles, HashMap<String, Bitmap> icons) {
        Cursor cur = db(c).query("apps", null, null, null, null, null, null);
        while (cur.moveToNext()) {
            // The columns are read by position in creation order: key at 0, title at 1, icon at 2.
            titles.put(cur.getString(0), cur.getString(1));
            icons.put(cur.getString(0), bitmap(cur.getBlob(2)));
        }
        cur.close();
    }

    public static void delete(Context c, ItemInfo item) {
        db(c).delete("items", "_id=?", new String[] { String.valueOf(item.id) });
    }

    public static void deleteFolderContents(Context c, FolderItem f) {
        String id = String.valueOf(f.id);
        // This removes the folder's own row and every row whose container is the folder's id.
        db(c).delete("items", "_id=? OR container=?", new String[] { id, id });
    }

    public static void clear(Context c) {
        db(c).delete("items", null, null);
    }

    // Desktop and hotseat items by id; the apps of a folder go to its contents.
    public static ArrayList<ItemInfo> loadAll(Context c) {
        ArrayList<ItemInfo> all = new ArrayList<>();
        HashMap<Long, FolderItem> folders = new HashMap<>();
        // Sorting by _id returns items in the order they were first inserted.
        Cursor cur = db(c).query("items", null, null, null, null, null, "_id");
        while (cur.moveToNext()) {
            ItemInfo item;
            // The column positions follow the CREATE TABLE order: itemType at 7, intent at 9, icon
            // at 10, iconPackage and iconResource at 11 and 12, appWidgetId at 13.
            Bitmap icon = bitmap(cur.getBlob(10));
            int type = cur.getInt(7);
            if (type == 2) {
                FolderItem f = new FolderItem();
                f.icon = icon;
                folders.put(cur.getLong(0), f);
                item = f;
            } else if (type == 4) {
                LauncherWidgetInfo w = new LauncherWidgetInfo();
                w.appWidgetId = cur.getInt(13);
                item = w;
            } else {
                AppItem a = new AppItem();
                try {
                    a.intent = Intent.parseUri(cur.getString(9), 0);
                } catch (URISyntaxException e) {
                    // A row whose intent does not parse is skipped entirely and does not appear in
                    // the result.
                    continue;
                }
                a.componentName = a.intent.getComponent();
                if (!cur.isNull(11)) {
                    a.iconResource = new Intent.ShortcutIconResource();
                    a.iconResource.packageName = cur.getString(11);
                    a.iconResource.resourceName = cur.getString(12);
                }
                // This mirrors save(). A stored bitmap counts as custom only when no icon resource
                // came with it, because resource icons are stored as bitmaps too.
                a.customIcon = icon != null && a.iconResource == null;
                a.icon = icon != null ? icon : LauncherAppState.getInstance().getIconCache().getIcon(a.intent);
                item = a;
            }
            item.id = cur.getLong(0);
            item.container = cur.getLong(1);
            item.screen = cur.getInt(2);
            item.cellX = cur.getInt(3);
            item.cellY = cur.getInt(4);
            item.spanX = cur.getInt(5);
            item.spanY = cur.getInt(6);
            item.itemType = type;
            item.title = cur.getString(8);
            all.add(item);
        }
        cur.close();
        // A second pass attaches folder contents after every folder has been read, so it does not
        // depend on the order of rows.
        ArrayList<ItemInfo> result = new ArrayList<>();
        for (ItemInfo item : all) {
            FolderItem f = folders.get(item.container);
            // Only desktop (-100) and hotseat (-101) items are returned at top level. Apps inside
            // a known folder go into its contents. Anything else, such as a folder or widget
            // inside a folder, or an item whose folder is missing, is dropped.
            if (item.container == -100 || item.container == -101) {
                result.add(item);
            } else if (f != null && item instanceof AppItem) {
                f.contents.add((AppItem) item);
            }
        }
        return result;
    }
}
