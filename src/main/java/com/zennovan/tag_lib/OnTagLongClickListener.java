/*
 * Callback that receives the long-pressed tag and its position.
 */
package com.zennovan.tag_lib;

public interface OnTagLongClickListener {

    public abstract void onTagLongClick(Tag tag, int position);
}
