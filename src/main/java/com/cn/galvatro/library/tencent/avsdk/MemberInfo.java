package com.cn.galvatro.library.tencent.avsdk;

/**
 * 直播房间成员 (the room screens only keep one for the host; nothing is read from it yet)
 */
public class MemberInfo {
}
