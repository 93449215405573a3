package com.cn.galvatro.livevideo.eventbus;

/**
 * 主播退出直播间关闭用户端房间
 */

public class HosrQuitEventBus {
}
