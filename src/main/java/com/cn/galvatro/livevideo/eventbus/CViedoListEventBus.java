/*
 * Event payload holding an index and type, set at construction.
 */
package com.cn.galvatro.livevideo.eventbus;

public class CViedoListEventBus {
    public int index;
    public int type;
    public CViedoListEventBus(int index,int type){
        this.index=index;
        this.type=type;
    }
}
