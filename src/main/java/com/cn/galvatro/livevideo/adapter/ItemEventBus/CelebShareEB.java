/*
 * Share payload with public fields, built either from a replay id alone or from image, title,
 * content and URL strings. Each constructor leaves the fields it does not take at their defaults:
 * the first leaves all four strings null, the second leaves replayId at 0.
 */
package com.cn.galvatro.livevideo.adapter.ItemEventBus;

public class CelebShareEB {

    //回放
    public int replayId;
    //分享图片
    public String share_image;
    //标题
    public String share_title;

    public String share_content;
    //分享网址
    public String share_url;


    public CelebShareEB(int replayId) {
        this.replayId = replayId;
    }

    public CelebShareEB(String share_image, String share_title, String share_content, String share_url) {
        this.share_image = share_image;
        this.share_title = share_title;
        this.share_content = share_content;
        this.share_url = share_url;
    }

}
