/*
 * Index strip typed to LetterSectionListItem elements. It adds only the three standard view
 * constructors, so all indexing and click handling comes from ExtendableIndexView.
 */
package com.zennovan.widget.IndexView;

import android.content.Context;
import android.util.AttributeSet;

import com.talridor.lettersectionlist.LetterSectionListItem;

public class FriendIndexView extends ExtendableIndexView<LetterSectionListItem> {
    public FriendIndexView(Context context) {
        super(context);
    }

    public FriendIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
