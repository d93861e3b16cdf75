package com.zennovan.tag_lib;

/**
 * One chip of a TagView: a friend tag with its id, name and member count.
 */
public class Tag {

    public long id;
    public String text;
    public int count;
    public boolean isDeletable;

    public Tag(long id, String text, int count) {
        this.id = id;
        this.text = text;
        this.count = count;
    }

    public String getTagId() {
        return String.valueOf(id);
    }

    public String getTagName() {
        return text;
    }
}
