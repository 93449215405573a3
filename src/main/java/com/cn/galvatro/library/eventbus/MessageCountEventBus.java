/*
 * Pairs a count with the MessageType it belongs to; only the constructor sets them, and the two
 * getters read them.
 */
package com.cn.galvatro.library.eventbus;

import com.cn.galvatro.library.myenum.MessageType;

public class MessageCountEventBus {
    MessageType type;
    int count;
    public MessageCountEventBus(int count,MessageType type){
        this.count=count;
        this.type=type;
    }
    public int getCount(){
        return count;
    }
    public MessageType getMessageType(){
        return type;
    }
}
