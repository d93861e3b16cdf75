/*
 * Otto bus event that carries a message and an int code; subscribers compare the code with isSame
 * before acting.
 */
package com.zennovan.event;

import com.zennovan.api.album.DynamicMessage;

public class MessageEvent {
    public DynamicMessage message;
    private int code;

    public MessageEvent(int code, DynamicMessage message) {
        this.message = message;
        this.code = code;
    }

    public boolean isSame(int code) {
        return this.code == code;
    }
}
