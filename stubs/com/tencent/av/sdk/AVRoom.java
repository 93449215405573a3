// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVRoom): a room entered through AVContext.
package com.tencent.av.sdk;

public class AVRoom {
    final int roomId;

    AVRoom(int roomId) {
        this.roomId = roomId;
    }
}
