// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageListener): receives every new message.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Returning true stops the messages from reaching the listeners registered after this one.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
