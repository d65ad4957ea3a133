package com.android.launcher3;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/** Reads one tag of a default layout; returns the saved item's id, -1 when nothing was added. */
interface XmlItemLoader {
    long parseAndAdd(XmlResourceParser parser) throws IOException, XmlPullParserException;
}
