package com.cn.galvatro.livevideo.mvp.EventBusModel;

/**
 * 直播聊天群已创建 (posted by EnterLiveHelper.createLive). Carries no data; posting it is the whole
 * signal.
 */
public class GroundIdEventBus {
}
