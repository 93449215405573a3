// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageStatus): state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasDeleted
}
