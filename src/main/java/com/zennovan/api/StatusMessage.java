/*
 * Holds details read from a server reply. The status and message are filled by
 * PojoParent.parseStatus and parseMessage; a verification code, background image URL, message
 * count and photo share id can also be stored. Apart from getPhotoShareUrl, which turns the share
 * id into a link, the members are plain getters and setters.
 */
package com.zennovan.api;

import java.io.Serializable;
import java.net.URLEncoder;

public final class StatusMessage  implements Serializable {
	private String message;

    /**
     * Like msgCount, this reads 0 until its setter is called.
     */
    private int verificationCode;
    private PojoParent.STATUS statusCode;

    private String bgImageUrl;

    private int msgCount;

    private String photoShareId;

    /**
     * 获取服务端返回的提示信息
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取服务端返回的 status code
     */
    public PojoParent.STATUS getStatus() {
        return statusCode;
    }

    public void setStatus(PojoParent.STATUS status) {
        this.statusCode = status;
    }

    /**
     * 获取服务端返回的验证码
     */
    public int getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * 获取服务端返回的背景图片的 url 地址
     */
    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    /**
     * 获取服务端返回的消息数量
     */
    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Returns the photo share page URL built from the URL-encoded share id; throws without one
     */
    public String getPhotoShareUrl() {
        String shareId = photoShareId;

        try{
            // URLEncoder throws on a null id, and the catch rethrows that as
            // IllegalStateException, so callers must set an id before asking for the URL.
            shareId = URLEncoder.encode(shareId, "UTF-8");
        }catch (Exception e){
            throw new IllegalStateException("No photo share id", e);

        }
        return "http://web.app.example/photo-share?key=" + shareId;
    }

    public void setPhotoShareId(String photoShareId) {
        this.photoShareId = photoShareId;
    }
}
