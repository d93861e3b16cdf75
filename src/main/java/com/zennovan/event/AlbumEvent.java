/*
 * Otto bus event that carries an album and an int code; subscribers call isSame to check which
 * action was posted.
 */
package com.zennovan.event;

import com.zennovan.api.album.AlbumPojo;

public class AlbumEvent {
    public AlbumPojo albumPojo;
    private int code;

    public AlbumEvent(AlbumPojo albumPojo, int code) {
        this.albumPojo = albumPojo;
        this.code = code;
    }

    public boolean isSame(int code) {
        return this.code == code;
    }
}
