package com.talridor.lettersectionlist;

import java.util.Comparator;

/**
 * Orders items by sort string, with strings starting with '#' after all others; equal strings are
 * ordered by unique id.
 */
public class LetterSectionListItemComparator implements Comparator<LetterSectionListItem> {

    @Override
    public int compare(LetterSectionListItem i1, LetterSectionListItem i2) {
        String s1 = i1.getSortString() == null ? "" : i1.getSortString();
        String s2 = i2.getSortString() == null ? "" : i2.getSortString();
        boolean hash1 = s1.startsWith("#");
        boolean hash2 = s2.startsWith("#");
        int c = hash1 != hash2 ? (hash1 ? 1 : -1) : s1.compareTo(s2);
        if (c == 0) {
            c = i1.getUniqueId() < i2.getUniqueId() ? -1 : (i1.getUniqueId() == i2.getUniqueId() ? 0 : 1);
        }
        return c;
    }
}
