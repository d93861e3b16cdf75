/*
 * Callback that receives the tapped tag and its position.
 */
package com.zennovan.tag_lib;

public interface OnTagClickListener {

    public abstract void onTagClick(Tag tag, int position);
}
