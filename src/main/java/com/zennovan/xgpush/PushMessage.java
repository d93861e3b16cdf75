/*
 * Realm-stored push notification record, filled either through the setters or from a push JSON
 * object in one step. The JSON constructor reads each key with a fallback: missing text keys give
 * null, a missing user id gives 0, and a missing time gives PushMessageUtil.DEFAULT_DATE. id and
 * seen are never read from JSON and keep their defaults until set.
 */
package com.zennovan.xgpush;

import com.zennovan.Utils.PushMessageUtil;

import org.json.JSONObject;

import io.realm.RealmObject;

/**
 * A stored push notification. Built from the push JSON, whose keys are the DB column names plus
 * "action", "time" and "users"; a message without an album keeps albumId -1 and a null albumName.
 */
public class PushMessage extends RealmObject {

    /**
     * Not filled from the JSON; it stays 0 until setId is called.
     */
    private long id;
    private String action;
    private String date;
    private long userId;
    private String userName;
    private String userPhoto;
    private long albumId = -1;
    private String albumName;
    private String users;
    /**
     * False for every new message, from either constructor, until setSeen is called.
     */
    private boolean seen;

    /**
     * No-argument constructor for Realm, which creates instances itself when reading. Field
     * initialisers still run, so albumId starts at -1.
     */
    public PushMessage() {
    }

    public PushMessage(JSONObject json) {
        action = json.optString(DB.ACTION, null);
        // The time value is stored as text, without parsing.
        date = json.optString("time", PushMessageUtil.DEFAULT_DATE);
        userId = json.optLong(DB.USER_ID, 0);
        userName = json.optString(DB.USER_NAME, null);
        userPhoto = json.optString(DB.USER_PHOTO, null);
        albumId = json.optLong(DB.ALBUM_ID, -1);
        albumName = json.optString(DB.ALBUM_NAME, null);
        // If the users key holds a JSON array or object, optString stores its JSON text.
        users = json.optString("users", null);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
