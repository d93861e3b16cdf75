/*
 * Otto bus event that carries a friend entry and an int code; subscribers compare the code with
 * isSame before acting.
 */
package com.zennovan.event;

import com.zennovan.api.user.FriendPojo;

public class FriendTagEvent {
    public FriendPojo friendPojo;
    private int code;

    public FriendTagEvent(int code, FriendPojo friendPojo) {
        this.friendPojo = friendPojo;
        this.code = code;
    }

    public boolean isSame(int code) {
        return this.code == code;
    }
}
