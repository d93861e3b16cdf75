package com.talridor.lettersectionlist;

import java.io.Serializable;

/**
 * Item of an alphabetically sectioned list: a sort string computed by the subclass and a unique id.
 */
public abstract class LetterSectionListItem implements Serializable {

    private String sortString;

    public abstract int getUniqueId();

    public abstract void calculateSortString();

    public String getSortString() {
        return sortString;
    }

    protected void setSortString(String sortString) {
        this.sortString = sortString;
    }
}
