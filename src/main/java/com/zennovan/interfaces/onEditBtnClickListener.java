/*
 * Callback through which a list reports the position whose delete or edit control was tapped.
 */
package com.zennovan.interfaces;

public interface onEditBtnClickListener {
    void onDeleteClicked(int position);

    void onEditClicked(int position);
}
