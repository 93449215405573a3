/*
 * Keeps the current live room's host id and room number in static fields, so one value is shared
 * across the process.
 */
package com.cn.galvatro.livevideo.mvp.model;

/**
 * 当前直播间信息
 */
public class CurLiveInfo {
    private static String hostID;
    private static int roomNum;

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }
}
