/*
 * Callback for answering a friend request in a list row: the row position and whether it was
 * accepted.
 */
package com.zennovan.interfaces;

public interface FriendRequestListener {
    void addFriend(int pos, boolean accept);
}
