/*
 * Callback for a tag deletion, with its position and a TagView.DeleteCallBack.
 */
package com.zennovan.tag_lib;

public interface OnTagDeleteListener {

    public abstract void onTagDeleted(Tag tag, int position, TagView.DeleteCallBack deleteCallBack);
}
