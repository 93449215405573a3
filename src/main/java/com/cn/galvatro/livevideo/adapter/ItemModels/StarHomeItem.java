/*
 * Model for a star's home page: Icon holds the star's profile, and replay holds the star's videos
 * as Replay entries. Icon adds page fields to StarModel, while Replay is CelebItem under another
 * type.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.model.StarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星主页 model：明星信息与其视频列表
 */
public class StarHomeItem extends BaseModel {
    private static final long serialVersionUID = 1L;
    private Icon icon;
    /**
     * Starts as an empty list rather than null, so callers can iterate it before any data is
     * present.
     */
    private List<Replay> replay = new ArrayList<>();
    //列表头部占位
    private Replay nullReplay = new Replay();

    public Icon getIcon() {
        return icon;
    }

    public List<Replay> getReplay() {
        return replay;
    }

    public Replay getNullReplay() {
        return nullReplay;
    }

    /**
     * 明星信息：StarModel 的字段加上主页背景、签名、简介与分享数
     */
    public static class Icon extends StarModel {
        private static final long serialVersionUID = 1L;
        private String backgroundImg;
        private String personalSign;
        private String profile;
        /**
         * Starts at 0 rather than null.
         */
        private Integer shareCount = 0;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getPersonalSign() {
            return personalSign;
        }

        public String getProfile() {
            return profile;
        }

        public Integer getShareCount() {
            return shareCount;
        }
    }

    /**
     * 明星的一条视频：字段与 CelebItem 相同
     */
    public static class Replay extends CelebItem {
        private static final long serialVersionUID = 1L;
    }
}
