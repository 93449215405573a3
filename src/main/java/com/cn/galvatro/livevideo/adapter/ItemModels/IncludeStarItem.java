package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.library.model.BaseModel;

/**
 * 收录明星 Item model
 */
public class IncludeStarItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    public static class StarList extends BaseModel {
        private static final long serialVersionUID = 1L;
        private Integer userId;
        private String nickName;
        private String headPicture;
        private Integer fanState = 0;
        private Integer fanedCount = 0;

        public Integer getUserId() {
            return userId;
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

        public Integer getFanedCount() {
            return fanedCount;
        }
    }
}
