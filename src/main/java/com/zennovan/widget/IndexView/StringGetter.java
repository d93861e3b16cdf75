/*
 * Supplies the text whose first character picks an item's index row.
 */
package com.zennovan.widget.IndexView;

public interface StringGetter<T> {
    public String getString(T t);
}
