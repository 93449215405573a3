/*
 * Model for one star post: id, author, text, creation time, comment count and its images as
 * StarImage entries. The fields are public and also have getters.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.library.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星动态（talk）model
 */
public class StarTalkModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    //动态ID
    public int id;
    //发布者（明星）ID
    public Integer userId;
    public String nickName;
    public String headPicture;
    public String content;
    public long createTime;
    //评论数
    public int count;
    //动态图片
    public List<StarImage> list = new ArrayList<>();

    /**
     * One image of a post; only its URL is kept.
     */
    public static class StarImage extends BaseModel {
        private static final long serialVersionUID = 1L;
        public String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public int getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the list itself rather than a copy, and it starts empty.
     */
    public List<StarImage> getList() {
        return list;
    }
}
