/*
 * Casts both arguments to ShortcutItem and compares their title text with compareToIgnoreCase;
 * COMPARATOR is one shared instance for all callers.
 */
package com.android.launcher3;

import java.util.Comparator;

/** Orders drawer apps by title, ignoring case. */
final class AppComparator implements Comparator {
    static final AppComparator COMPARATOR = new AppComparator();

    @Override
    public final int compare(Object a, Object b) {
        return ((ShortcutItem) a).title.toString().compareToIgnoreCase(((ShortcutItem) b).title.toString());
    }
}
