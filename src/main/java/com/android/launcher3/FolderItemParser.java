/*
 * Reads a folder element of a default-layout XML and stores the folder. It then hands each known
 * child tag to its XmlItemLoader, with the loader's container pointed at the new folder. A folder
 * that ends up holding nothing is deleted again.
 */
package com.android.launcher3;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Saves a folder tag and the items it holds. */
final class FolderItemParser {
    private final LauncherLoader loader;
    private final HashMap<String, XmlItemLoader> elements;

    FolderItemParser(LauncherLoader l, HashMap<String, XmlItemLoader> elements) {
        this.loader = l;
        this.elements = elements;
    }

    // The folder's id, or -1 when none of its items could be added (the folder is then removed).
    long parseAndAdd(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        FolderItem folder = this.loader.place(new FolderItem());
        folder.title = titleRes != 0 ? this.loader.resources.getString(titleRes) : parser.getAttributeValue(null, "title");
        // The folder is saved before its children, so folder.id already holds a real row id when
        // the children use it as their container.
        ItemStore.save(this.loader.context, folder);
        // The outer container is saved here and restored after the loop, so items that follow the
        // folder go back to the outer container.
        long container = this.loader.container;
        int added = 0;
        int depth = parser.getDepth();
        int type;
        // The loop ends at the END_TAG at the folder's own depth, or at the end of the document.
        // Nested end tags are deeper and so do not stop it.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            // Only start tags whose name has a loader count. Text, end tags and unknown tags are
            // passed over.
            XmlItemLoader l = type == XmlPullParser.START_TAG ? this.elements.get(parser.getName()) : null;
            if (l != null) {
                this.loader.readPosition(parser);
                this.loader.container = folder.id;
                // A child counts as added only when its loader returns an id of 0 or more.
                if (l.parseAndAdd(parser) >= 0) {
                    added++;
                }
            }
        }
        this.loader.container = container;
        // If no child was added, the folder row saved above is deleted, and -1 tells the caller
        // nothing was placed.
        if (added == 0) {
            ItemStore.delete(this.loader.context, folder);
            return -1;
        }
        return folder.id;
    }
}
