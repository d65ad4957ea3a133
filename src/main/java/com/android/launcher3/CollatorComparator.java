package com.android.launcher3;

import java.text.Collator;
import java.util.Comparator;

/** Orders drawer apps by title with the locale's collation rules. */
final class CollatorComparator implements Comparator {
    private final Collator collator;

    CollatorComparator(Collator c) {
        this.collator = c;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.collator.compare(((ShortcutItem) a).title.toString(), ((ShortcutItem) b).title.toString());
    }
}
