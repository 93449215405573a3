/*
 * Event payload carrying one live-state integer, set by the constructor, read via getLiveState.
 */
package com.cn.galvatro.livevideo.eventbus;

/**
 * 用于根据直播表变化状态  刷新数据
 */
public class RefreshVideoListEventBus {
    int liveState;
    public RefreshVideoListEventBus(int liveState){
        this.liveState=liveState;
    }
    public int getLiveState(){
        return liveState;
    }
}
