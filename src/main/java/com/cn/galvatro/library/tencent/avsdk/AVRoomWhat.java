/*
 * Holds the int what-codes and limits used in live-room Handler messages. AVRoomUtil's handler
 * acts on REFRESH_CHAT, IM_HOST_LEAVE and MSG_CREATE_ROOM_NUM_COMPLETE, and AVRoomUtil also sends
 * CLOSE_VIDEO. Handlers compare codes by value only.
 */
package com.cn.galvatro.library.tencent.avsdk;

/**
 * 直播房间中的Handler信息标记
 */
public class AVRoomWhat {

    /**
     * Codes from 0x0100 upward lie apart from the small values 1, 2, 5, 7 and 10 defined here.
     */
    public static final int REFRESH_CHAT = 0X0100;                  //刷新聊天UI

    public static final int UPDAT_WALL_TIME_TIMER_TASK = 0X0101;    //更新直播时长

    /**
     * These equal the literal 1 and 2 that AVRoomUtil's handler switches on for its too-long and
     * account-missing toasts.
     */
    public static final int ERROR_MESSAGE_TOO_LONG = 1;             //聊天最大字数限制
    public static final int ERROR_ACCOUNT_NOT_EXIT = 2;             //用户不存在

    /**
     * Equal in value to ERROR_ACCOUNT_NOT_EXIT, so a handler receiving 2 sees only the number.
     */
    public static final int MEMBER_ENTER_MSG = 2;                   //有用户进入房间
    public static final int REMOVE_CHAT_ITEM_TIMER_TASK = 0X0102;  //删除过期聊天

    public static final int MEMBER_ENTER_ANCHOR_MSG = 7;

    public static final int UPDAT_MEMBER = 0X0103;          //更新观众和观众头像

    public static final int MEMBER_EXIT_MSG = 5;          //有用户离开房间
    public static final int MEMBER_EXIT_COMPLETE = 0X0104;     //主播和观众退出房间


    public static final int MEMBER_EXIT_ANCHOR_MSG = 10;
    public static final int CLOSE_VIDEO = 0X0105;

    public static final int START_RECORD = 0X0106;            //开始录像

    public static final int IM_HOST_LEAVE = 0X0107;           //IM消息通知主播离开

    public static final int GET_ROOM_INFO = 0X0108;           //获取房间信息

    public static final int REFRESH_AVUI_SURFACE_CREATED = 0X010A;      //刷新直播界面

    public static final int REFRESH_PRAISE = 0X0109;          //增加点赞数

    public static final int JOIN_HAS_VIDEO = 0X010B;            //用于界面退出房间

    public static final int MSG_CREATE_ROOM_NUM_COMPLETE = 0X010C ;  //创建房间成功标识

    public static final int MAX_REQUEST_VIEW_COUNT = 3;              //获取房间人数最大回调数

    public static final int MSG_CREATEROOM_TIMEOUT = 0X010D;          //创建房间超时标识

    public static final int REFRESH_AVUI_CHAT_CREATED = 0X010E; //刷新直播间用户状态

    public static final int REFRESH_VIDEO_SHOW = 0X010F; //刷新视频显示

}
