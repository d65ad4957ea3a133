/*
 * Adds a folder defined by an XML resource named partner_folder in a partner configuration
 * package, when one is present. The parser passed in is not read. Instead the partner's own XML is
 * opened, checked to begin with a folder element, and parsed by FolderItemParser with that
 * package's element map; the finally block closes it. Returns the parser's result, or -1 when
 * there is no partner or no such resource.
 */
package com.android.launcher3;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class PartnerFolderLoader implements XmlItemLoader {
    private LauncherLoader loader;

    PartnerFolderLoader(LauncherLoader launcherLoader) {
        this.loader = launcherLoader;
    }

    @Override
    public final long parseAndAdd(XmlResourceParser parser) throws IOException, XmlPullParserException {
        PartnerConfig pc = PartnerConfig.get(this.loader.packageManager);
        if (pc != null) {
            Resources res = pc.getResources();
            int resId = res.getIdentifier("partner_folder", "xml", pc.getPackageName());
            if (resId != 0) {
                XmlResourceParser xml = res.getXml(resId);
                try {
                    LauncherLoader.beginDocument(xml, "folder");
                    return new FolderItemParser(this.loader, this.loader.getFolderElementsMap(res)).parseAndAdd(xml);
                } finally {
                    xml.close();
                }
            }
        }
        return -1;
    }
}
