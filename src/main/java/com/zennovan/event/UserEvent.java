/*
 * Otto bus event that carries a user and an int code; subscribers call isSame to check which
 * action was posted.
 */
package com.zennovan.event;

import com.zennovan.api.user.UserPojo;

public class UserEvent {
    public UserPojo userPojo;
    private int code;

    public UserEvent(int code, UserPojo userPojo) {
        this.userPojo = userPojo;
        this.code = code;
    }

    public boolean isSame(int code) {
        return this.code == code;
    }
}
