/*
 * Intent extra names under one shared prefix, so SelectAppActivity and its callers read and write
 * the same keys.
 */
package com.android.launcher3;

/**
 * Extra keys shared by SelectAppActivity and its callers.
 */
public final class SelectAppExtras {
    public static final String EXTRA_ID_KEY = "com.android.launcher3.extra.ID_KEY";
    public static final String EXTRA_ID = "com.android.launcher3.extra.ID";
    public static final String EXTRA_INTENT_KEY = "com.android.launcher3.extra.INTENT_KEY";
    public static final String EXTRA_INTENT_URI = "com.android.launcher3.extra.INTENT_URI";
    public static final String EXTRA_SOURCE = "com.android.launcher3.extra.SOURCE";
    public static final String EXTRA_SELECTED_PACKAGE = "com.android.launcher3.extra.SELECTED_PACKAGE";
}
