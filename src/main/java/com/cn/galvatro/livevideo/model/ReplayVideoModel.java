/*
 * Data holder for a replay video entry that also serves as a section node: it inherits its item
 * type from SectionedModel and can carry a nested child list of unspecified shape. getlist turns
 * that raw list into typed entries by converting it to JSON and parsing it back as a list of
 * ReplayVideoModel. The boxed Integer and Long setters keep their 0 defaults when given null.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.util.JsonParseHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReplayVideoModel extends SectionedModel {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name = "";
    public String imgUrl = "";
    public int replayId;
    public int iconId;
    public String replayName = "";
    public String previewImg = "";
    public Integer videoLength = 0;
    public Long startTime = 0l;
    public int liveState;
    public String nickName = "";
    public String headPicture = "";
    public Integer count = 0;
    /**
     * Declared as Object, so it can hold whatever structure was set. getlist converts it again on
     * every call instead of caching the typed form.
     */
    private Object list;

    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setVideoLength(Integer videoLength) {
        if (videoLength != null) {
            this.videoLength = videoLength;
        }
    }

    public void setStartTime(Long startTime) {

        if (startTime != null) {
            this.startTime = startTime;
        }
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setCount(Integer count) {
        if (count != null) {
            this.count = count;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setList(Object list) {
        this.list = list;
    }

    /**
     * Builds a new list on every call, so changes to the returned list are not written back into
     * this object. A null list yields an empty ArrayList rather than null.
     */
    public List<SectionedModel> getlist() {
        List<SectionedModel> l;

        if (this.list == null) {
            l = new ArrayList<SectionedModel>();
        } else {
            // The anonymous TypeToken subclass captures the full generic type
            // List<ReplayVideoModel>, which a plain class literal cannot express because of
            // erasure. This lets the parser build each element as a ReplayVideoModel.
            Type type = new TypeToken<List<ReplayVideoModel>>() {
            }.getType();
            // Converting the raw list to JSON and parsing it back with the captured type rebuilds
            // each element as a ReplayVideoModel. The unchecked cast to List<SectionedModel>
            // depends on ReplayVideoModel extending SectionedModel.
            l = (List<SectionedModel>) JsonParseHelper.fromJson(JsonParseHelper.toJson(this.list), type);
        }

        return l;
    }

    @Override
    public String toString() {
        return "ReplayVideoModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", replayId=" + replayId +
                ", iconId=" + iconId +
                ", replayName='" + replayName + '\'' +
                ", previewImg='" + previewImg + '\'' +
                ", videoLength=" + videoLength +
                ", startTime=" + startTime +
                ", liveState=" + liveState +
                ", nickName='" + nickName + '\'' +
                ", headPicture='" + headPicture + '\'' +
                ", count=" + count +
                ", list=" + list +
                '}';
    }
}
