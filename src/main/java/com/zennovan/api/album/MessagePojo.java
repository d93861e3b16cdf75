/*
 * Models one album-update notification: json2pojo reads its category, the sending user, and
 * whichever of album, comment and photo the payload carries, handing each nested object to that
 * type's own json2pojo.
 */
package com.zennovan.api.album;

import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePojo extends PojoParent<MessagePojo> {

    private static final long serialVersionUID = 3484349040050746769L;

    public UserPojo fromUser;

    public AlbumPojo album;

    public PhotoPojo photo;

    public CommentPojo comment;

    public ALBUM_UPDATES category;

    public MessagePojo() {
        super();
    }

    /**
     * Parses this object from the returned JSON response.
     */
    @Override
    protected MessagePojo json2pojo(JSONObject json) throws JSONException {

        String category = json.optString("category");

        // The raw category text is converted by the inherited valueOfAlbumUpdates.
        this.category = valueOfAlbumUpdates(category);

        // fromUser is required, since getJSONObject throws JSONException when it is missing or not
        // an object, and that exception leaves this method.
        fromUser = (new UserPojo()).json2pojo(json.getJSONObject("fromUser"));

        // The three optional parts stay null when absent, so readers must null-check album,
        // comment and photo.
        if (json.optJSONObject("album") != null)             album = (new AlbumPojo()).json2pojo(json.getJSONObject("album"));

        if (json.optJSONObject("comment") != null)             comment = (new CommentPojo()).json2pojo(json.getJSONObject("comment"));

        if (json.optJSONObject("photo") != null)             photo = (new PhotoPojo()).json2pojo(json.getJSONObject("photo"));

        return this;

    }
}
