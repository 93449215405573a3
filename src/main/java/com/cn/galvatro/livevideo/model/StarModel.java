/*
 * Model of a star in follow lists and search results. Only the follow state and follower count
 * have setters, so a follow or unfollow can update the item in place.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

/**
 * 明星（关注列表、搜索结果）
 */
public class StarModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    //明星ID
    private Integer userId;
    //关注记录ID
    private Integer fanId;
    private String nickName;
    private String headPicture;
    //是否已关注 1 是 0 否
    private Integer fanState = 0;
    //粉丝数
    private Integer fanedCount = 0;

    public Integer getUserId() {
        return userId;
    }

    public Integer getFanId() {
        return fanId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public Integer getFanState() {
        return fanState;
    }

    public void setFanState(Integer fanState) {
        this.fanState = fanState;
    }

    public Integer getFanedCount() {
        return fanedCount;
    }

    public void setFanedCount(Integer fanedCount) {
        this.fanedCount = fanedCount;
    }
}
