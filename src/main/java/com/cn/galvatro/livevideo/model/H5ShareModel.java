/*
 * Share content for an H5 page, held in public fields: title, brief text, link and picture.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

/**
 * H5页面分享信息（user/id、activity/one/share）
 */
public class H5ShareModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String title;
    public String brief;
    public String url;
    public String picture;
}
