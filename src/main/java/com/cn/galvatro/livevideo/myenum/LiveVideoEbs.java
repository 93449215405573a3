/*
 * Two constants with no fields or methods, one per live-room exit event.
 */
package com.cn.galvatro.livevideo.myenum;

public enum LiveVideoEbs {
    /**
     * 主播退出直播间
     */
    host_quit,
    /**
     * 退出直播间
     */
    exit_live,
}
