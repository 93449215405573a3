/*
 * Holds the inputs for one share action: target platform, title, content, link and image, as types
 * from the Umeng social SDK. One constructor takes the platform enum directly. The other takes a
 * platform name and maps it through getSHARE_MEDIA.
 */
package com.cn.galvatro.livevideo.model;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MyShareModel {

    public SHARE_MEDIA type;
    public String title;
    public String content;
    public String url;
    public UMImage image;


    public MyShareModel(SHARE_MEDIA type, String title, String content, String url, UMImage image) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }

    public MyShareModel(String type, String title, String content, String url, UMImage image) {
        this.type = getSHARE_MEDIA(type);
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }

    /**
     * Matches exact, case-sensitive names; any other string, including null or "qq", falls back to
     * QQ. Because the constant is on the left of equals, a null type does not throw. For example,
     * "WEIXIN_CIRCLE" maps to SHARE_MEDIA.WEIXIN_CIRCLE, while "wechat" becomes QQ.
     */
    private SHARE_MEDIA getSHARE_MEDIA(String type) {

        SHARE_MEDIA share_media;

        if ("SINA".equals(type)) {
            share_media = SHARE_MEDIA.SINA;
        } else if ("QQ".equals(type)) {
            share_media = SHARE_MEDIA.QQ;
        } else if ("QZONE".equals(type)) {
            share_media = SHARE_MEDIA.QZONE;
        } else if ("WEIXIN".equals(type)) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if ("WEIXIN_CIRCLE".equals(type)) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            share_media = SHARE_MEDIA.QQ;
        }

        return share_media;

    }

    @Override
    public String toString() {
        // The image field is not part of this summary.
        return "MyShareModel [type=" + type + ", title=" + title + ", content=" + content + ", url=" + url + "]";
    }

}
