/*
 * Data holder for one row of the activity list, with name, image, link, and start and end times,
 * placed in sectioned lists through SectionedModel.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.livevideo.model.SectionedModel;

/**
 * 活动列表 Item model
 */
public class ActivityItem extends SectionedModel {
    private static final long serialVersionUID = 1L;
    private String activityName;
    private String activityImg;
    private String activityUrl;
    /**
     * The times are boxed, so either one stays null when never set.
     */
    private Long startTime;
    private Long endTime;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
