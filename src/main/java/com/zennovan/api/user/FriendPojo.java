/*
 * Fills one list entry from JSON. A friend request fills friend, message and requestId; a friend
 * tag fills tagId, tagName and tagCount. Keys that are missing leave "" or 0.
 */
package com.zennovan.api.user;

import com.zennovan.api.PojoParent;

import org.json.JSONObject;

/**
 * One element of the friend-request list (friend, message, requestId) or of the friend-tag list
 * (tagId, tagName, tagCount).
 */
public class FriendPojo extends PojoParent<FriendPojo> {
    private static final long serialVersionUID = 1L;

    public UserPojo friend;
    public String message = "";
    public long requestId;
    public long tagId;
    public String tagName = "";
    public int tagCount;

    @Override
    public FriendPojo json2pojo(JSONObject json) {
        // friend stays null unless the reply holds a "friend" object, so callers must check it
        // before use.
        JSONObject user = json.optJSONObject("friend");
        if (user != null) {
            friend = new UserPojo().json2pojo(user);
        }
        message = json.optString("message");
        requestId = json.optLong("requestId");
        tagId = json.optLong("tagId");
        tagName = json.optString("tagName");
        tagCount = json.optInt("tagCount");
        return this;
    }
}
