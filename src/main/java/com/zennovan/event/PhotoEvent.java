/*
 * Otto bus event that carries a photo and an int code; subscribers call isSame to check which
 * action was posted.
 */
package com.zennovan.event;

import com.zennovan.api.album.PhotoPojo;

public class PhotoEvent {
    public PhotoPojo photoPojo;
    private int code;

    public PhotoEvent(PhotoPojo photoPojo, int code) {
        this.photoPojo = photoPojo;
        this.code = code;
    }

    public boolean isSame(int code) {
        return this.code == code;
    }
}
