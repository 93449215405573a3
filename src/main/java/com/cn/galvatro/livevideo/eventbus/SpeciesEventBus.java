/*
 * Event payload carrying one channel_species integer set by the constructor.
 */
package com.cn.galvatro.livevideo.eventbus;

/**
 * 用于频道分类
 */
public class SpeciesEventBus {
    public int channel_species;
    public SpeciesEventBus(int channel_species){
        this.channel_species=channel_species;
    }

}
