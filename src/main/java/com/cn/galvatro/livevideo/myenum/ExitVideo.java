package com.cn.galvatro.livevideo.myenum;

//退出视频,进入到直播还是回看
public enum  ExitVideo {
    exit_replay,//回看
    exit_live//直播
}
