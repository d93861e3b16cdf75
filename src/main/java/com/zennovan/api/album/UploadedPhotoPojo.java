/*
 * Holds the result of a photo upload: json2pojo takes the status from the body and three stored
 * image paths from an object nested as "files" inside "files", using the medium path when no
 * original is given. Its keys thumbnailPhoto, photo and originalPhoto are the ones
 * PhotoPojo.savePhotoInAlbum sends.
 */
package com.zennovan.api.album;

import com.zennovan.api.PojoParent;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadedPhotoPojo extends PojoParent<UploadedPhotoPojo> {

    private static final long serialVersionUID = -8142447733115508985L;

    public STATUS status;

    public String photoOriginalSize;

    public String photoMediumSize;

    public String photoThumbnail;


    public UploadedPhotoPojo() {
        super();
        // status starts as the inherited requestStatus value until json2pojo replaces it.
        status = requestStatus;
    }

    /**
     * Parses this object from the returned JSON response.
     */
    @Override
    public UploadedPhotoPojo json2pojo(JSONObject json) throws JSONException {

        status = super.parseStatus(json);

        final JSONObject jObj = json.optJSONObject("files");

        if (jObj != null) {

            // Both levels must be objects; if either is missing, the three paths keep their
            // previous values.
            JSONObject files = jObj.optJSONObject("files");

            if (files != null) {
                photoThumbnail = files.optString("thumbnailPhoto");
                photoMediumSize = files.optString("photo");
                photoOriginalSize = files.optString("originalPhoto", null);
                // If originalPhoto is absent, the medium path stands in, so photoOriginalSize is
                // never null once the nested object is present.
                if (photoOriginalSize == null) photoOriginalSize = photoMediumSize;
            }
        }

        return this;
    }
}
