/*
 * Index strip typed to UserPojo elements, with only the standard view constructors. setItems takes
 * a StringGetter to choose the text, else String.valueOf is used.
 */
package com.zennovan.widget.IndexView;

import android.content.Context;
import android.util.AttributeSet;

import com.zennovan.api.user.UserPojo;

public class UserPojoIndexView extends ExtendableIndexView<UserPojo> {

    public UserPojoIndexView(Context context) {
        super(context);
    }

    public UserPojoIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPojoIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
