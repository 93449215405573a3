/*
 * Lists the three broadcast states (past replay, live now and upcoming), each holding a fixed int
 * code of 0, 1 or 2 that toInt and toString both return.
 */
package com.cn.galvatro.livevideo.myenum;

//直播的几个状态
public enum VideoState {
    VideoState_past_times(0),//往期回看直播
    VideoState_now(1),//当前直播
    VideoState_future(2)//未来直播
    ;

    private int nCode;
    private VideoState(int _nCode) {
        this.nCode = _nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }
    public int toInt(){
        return this.nCode;
    }
}
