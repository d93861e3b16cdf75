/*
 * Callback through which a list reports the position whose remove control was tapped.
 */
package com.zennovan.interfaces;

public interface OnRemoveBtnClicked {
    void onRemove(int pos);
}
