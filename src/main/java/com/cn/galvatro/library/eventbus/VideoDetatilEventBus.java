/*
 * Carries a single int index, set once at construction.
 */
package com.cn.galvatro.library.eventbus;

public class VideoDetatilEventBus {
    int index;
    public VideoDetatilEventBus(int index){
        this.index=index;
    }

    public int getIndex() {
        return index;
    }
}
