/*
 * Event payload pairing an integer index and iconId, both public fields.
 */
package com.cn.galvatro.livevideo.eventbus;

public class StartListEventBus {
    public int index;
    public int iconId;
    public StartListEventBus(int index,int iconId){
        this.index=index;
        this.iconId=iconId;
    }
}
