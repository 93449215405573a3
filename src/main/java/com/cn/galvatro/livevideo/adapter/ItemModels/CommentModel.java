/*
 * Comment record extending BaseModel, with public fields plus setters that assign them directly.
 * The four ids default to -100 and createTime to 0, so an unset value is distinguishable from
 * null. The id setters take Integer and store null if given it.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.library.model.BaseModel;

public class CommentModel extends BaseModel {

    /**
     * -100 is the default for this and the other three ids, so a value of -100 means the field was
     * never assigned.
     */
    public Integer id = -100;

    public Integer talkId = -100;

    public Integer toUserId = -100;

    public Integer fromUserId = -100;

    public String message;

    public String fromNickName;

    public String toNickName;

    /**
     * Stays 0L until setCreateTime is called.
     */
    public long createTime =0L;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTalkId(Integer talkId) {
        this.talkId = talkId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

        public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Includes every field declared here but nothing inherited from BaseModel.
     */
    @Override
    public String toString() {
        return "CommentModel{" +
                "id=" + id +
                ", talkId=" + talkId +
                ", toUserId=" + toUserId +
                ", fromUserId=" + fromUserId +
                ", message='" + message + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                ", toNickName=" + toNickName +
                ", createTime=" + createTime +
                '}';
    }
}
