/*
 * Holds one friend or friend-request entry for a letter-sectioned list, built from server user or
 * friend objects or from random test data. Each factory sets the name, picture and user id, then
 * calls calculateSortString, which needs a non-null name and builds the sort key by upper-casing
 * and dropping a leading article. Status starts UNKNOWN and the request message starts empty;
 * equality and hashing use only requestId, so two entries with the same request id are equal even
 * for different users.
 */
package com.zennovan.models;

import android.annotation.SuppressLint;

import com.zennovan.Utils.RandomFieldGenerator;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.talridor.lettersectionlist.LetterSectionListItem;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class Friend extends LetterSectionListItem implements Serializable {
    // 一种罗列的标识好友状态的方式
    public  enum STATUS {
        /**
         * A new Friend always starts at UNKNOWN; only setStatus changes it.
         */
        ACCEPTED, REFUSED, UNKNOWN

    }

    private String pic;
    private String friendName;
    private boolean checked;
    /**
     * getUniqueId returns this id narrowed to int for the list's item id.
     */
    private long friendId;  //这个是userId
    private String phoneNumber;
    private String email;
    //请求状态
    private STATUS status;
    /**
     * This public field alone decides equals and hashCode; it stays 0 unless a factory copies it
     * from a FriendPojo.
     */
    public long requestId;  //请求id

    public String requestMessage;



    /**
     * The defaults give every instance a non-null status and message, including the anonymous
     * subclasses created in createRealFriends.
     */
    public Friend() {
        status = STATUS.UNKNOWN;
        checked = false;
        requestMessage = "";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    //获取好友对应的用户名

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int getUniqueId() {
        // The narrowing cast keeps the low 32 bits, so two user ids that differ only above bit 31
        // give the same unique id.
        return (int) friendId;
    }

    @Override
    public void calculateSortString() {
        // Throws NullPointerException if friendName is null, so the name must be set first.
        // Example: "The Beatles" becomes "THE BEATLES", the leading "THE " is removed and the
        // result is "BEATLES"; "a cat" gives "CAT". A bare "The" with no trailing space is kept
        // whole.
        String sortString = null;
        if (friendName.toUpperCase().startsWith("THE ")) {
            sortString = friendName.toUpperCase().replaceFirst("THE ", "").trim();
        } else if (friendName.toUpperCase().startsWith("A ")) {
            sortString = friendName.toUpperCase().replaceFirst("A ", "").trim();
        } else {
            sortString = friendName.toUpperCase().trim();
        }
        this.setSortString(sortString);
    }

    /**
     * Process-wide counter; genUniqueId returns its current value and then increments it, so the
     * first generated test friend gets id 0 and later calls keep counting up.
     */
    static int i = 0;

    private static int genUniqueId() {
        return i++;
    }

    // 把UserPojo转换成Friend

    public static Friend createFriendFromUserPojo(UserPojo userPojo) {
        Friend friend = new Friend();

        friend.setPic(userPojo.profileImage);
        friend.setFriendName(userPojo.username);
        friend.setFriendId(userPojo.userId);

        // Runs last because it reads the name set just above; a null username makes it throw.
        friend.calculateSortString();

        return friend;
    }

    //把FriendPojo转换成自己内部的Friend
    public static  Friend createFriendFromFriendPojo(FriendPojo friendPojo) {
        Friend friend = new Friend();
        // Without the nested user the result keeps only the constructor defaults: no name, user id
        // 0, requestId 0, and no sort string.
        if (friendPojo.friend != null) {
            // 防止空指针异常
            friend.setPic(friendPojo.friend.profileImage);
            friend.setFriendName(friendPojo.friend.username);
            friend.setFriendId(friendPojo.friend.userId);
            friend.requestMessage = friendPojo.message;
            friend.requestId = friendPojo.requestId;
            friend.calculateSortString();
        }

        return friend;
    }

    public static ArrayList<Friend> createRealFriends(int n) {
        ArrayList<Friend> friendList = new ArrayList<Friend>();
        for (int i = 0; i < n; i++) {
            // Anonymous subclass whose instance initializer runs after Friend's constructor, so
            // the defaults are already set before the id, name and picture are filled in.
            friendList.add(new Friend() {
                {
                    setFriendId(new Long(genUniqueId()));
                    setFriendName(RandomFieldGenerator.randomName());
                    setPic(RandomFieldGenerator.randomOnlineImage());
                }
            });
        }
        // Sort strings are computed in a second pass, after every name has been set.
        for (LetterSectionListItem friend : friendList) {
            friend.calculateSortString();
        }
        return friendList;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Friend)) return false;

        Friend friend = (Friend) o;

        // Only requestId is compared, so test friends from createRealFriends, which all keep
        // requestId 0, are equal to one another.
        return requestId == friend.requestId;

    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR-ing its high and low halves, which keeps it consistent
        // with equals.
        return (int) (requestId ^ (requestId >>> 32));
    }
}
