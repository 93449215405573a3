// Stand-in for the Tencent IM SDK (com.tencent.TIMConversationType): kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    /** a chat group; the peer is the group id */
    Group,
    /** system notices such as a deleted group; the peer is "" */
    System
}
