/*
 * Maps one JSON object to a member id, that member's photo count in an album and a profile image
 * path.
 */
package com.zennovan.api.user;

import com.zennovan.api.PojoParent;

import org.json.JSONObject;

/**
 * How many photos one member uploaded to an album.
 */
public class AlbumUploaderInfo extends PojoParent<AlbumUploaderInfo> {
    private static final long serialVersionUID = 1L;

    public long id;
    public int photoCount;
    public String profileImage = "";

    @Override
    public AlbumUploaderInfo json2pojo(JSONObject json) {
        // Reads "id" and falls back to "userId" when "id" is missing. It is 0 when neither key is
        // present.
        id = json.optLong("id", json.optLong("userId"));
        photoCount = json.optInt("photoCount");
        profileImage = json.optString("profileImage");
        return this;
    }
}
