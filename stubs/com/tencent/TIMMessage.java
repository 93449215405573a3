// Stand-in for the Tencent IM SDK (com.tencent.TIMMessage).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A message made of elements; the conversation stamps sender, time and status when it is sent.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private String sender = "";
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;

    /**
     * @return 0 when the element was added, 1 when there was nothing to add
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /**
     * @return the element at i, or null when there is none
     */
    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    /**
     * @return the identifier of the user who sent it, "" for system notices and unsent messages
     */
    public String getSender() {
        return sender;
    }

    /**
     * @return true when the sender is the user logged in now
     */
    public boolean isSelf() {
        return sender.length() > 0 && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMMessageStatus status() {
        return status;
    }

    /**
     * @return the send time in seconds since 1970, 0 before it is sent
     */
    public long timestamp() {
        return timestamp;
    }

    /**
     * @return the conversation it was sent in, null before it is sent
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    void stamp(String sender, TIMConversation conversation, TIMMessageStatus status) {
        this.sender = sender;
        this.conversation = conversation;
        this.status = status;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
