/*
 * Public-field data holder for a message entry. Most Integer ids start at -100, and messageType
 * and count start at 0. Each Integer setter ignores null so these defaults survive, while the
 * String setters and setCreateTime assign directly.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

public class MessageModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public Integer messageType = 0;
    public Integer count = 0;
    public String message;
    public long createTime;
    /**
     * The -100 default stays until setReplayId receives a non-null value. Calling
     * setReplayId(null) leaves -100 in place.
     */
    public Integer replayId = -100; //开播  播放ID
    public String previewImg;
    public Integer iconId = -100;//直播  分类id
    public String nickName;
    public String headPicture;
    public Integer id = -100;
    public Integer talkId = -100;


    public void setMessageType(Integer messageType) {
        if (messageType != null) {
            this.messageType = messageType;
        }
    }

    public void setCount(Integer count) {
        if (count != null) {
            this.count = count;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * createTime is a primitive long, so it has no null case and starts at 0.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReplayId(Integer replayId) {
        if (replayId != null) {
            this.replayId = replayId;
        }
    }

    /**
     * The null guard matches the other Integer setters: setTalkId(null) keeps -100.
     */
    public void setTalkId(Integer talkId) {
        if (talkId != null) {
            this.talkId = talkId;
        }
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setIconId(Integer iconId) {
        if (iconId != null) {
            this.iconId = iconId;
        }
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setId(Integer id) {
        if (id != null) {
            this.id = id;
        }
    }

    @Override
    public String toString() {
        // Includes all eleven fields. Strings are quoted, so a missing message prints as 'null'.
        return "MessageModel{" +
                "messageType=" + messageType +
                ", count=" + count +
                ", message='" + message + '\'' +
                ", createTime=" + createTime +
                ", replayId=" + replayId +
                ", previewImg='" + previewImg + '\'' +
                ", iconId=" + iconId +
                ", nickName='" + nickName + '\'' +
                ", headPicture='" + headPicture + '\'' +
                ", id=" + id +
                ", talkId=" + talkId +
                '}';
    }
}
