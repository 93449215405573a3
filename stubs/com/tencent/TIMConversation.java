// Stand-in for the Tencent IM SDK (com.tencent.TIMConversation).
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation kept in this process. Sending keeps the message in the history and hands it to the
 * registered TIMMessageListeners when the logged-in user is someone else (see TIMManager.deliver); callbacks
 * run on the main looper.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** oldest first */
    private final List<TIMMessage> history = new ArrayList<TIMMessage>();
    private TIMMessage lastRead;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * @return the group id for a group conversation, "" for the system one
     */
    public String getPeer() {
        return peer;
    }

    /**
     * Sends as the logged-in user. A group message needs that user to be a member of the group.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self.length() == 0) {
            fail(msg, cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg.getElementCount() == 0) {
            fail(msg, cb, TIMManager.ERR_INVALID_PARAMETER, "message has no element");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, self)) {
            fail(msg, cb, TIMManager.ERR_NOT_IN_GROUP, "not a member of group " + peer);
            return;
        }
        msg.stamp(self, this, TIMMessageStatus.SendSucc);
        synchronized (history) {
            history.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
                TIMManager.getInstance().deliver(Collections.singletonList(msg));
            }
        });
    }

    /**
     * Hands back up to count messages, newest first, starting before last (from the newest when last is null).
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<TIMMessage>();
        synchronized (history) {
            int from = last == null ? history.size() - 1 : history.indexOf(last) - 1;
            for (int i = from; i >= 0 && result.size() < count; i--) {
                result.add(history.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /**
     * Marks the messages up to msg as read.
     */
    public void setReadMessage(TIMMessage msg) {
        lastRead = msg;
    }

    /**
     * Keeps a message that arrives from elsewhere (a system notice) and hands it to the listeners.
     */
    void receive(final TIMMessage msg, String sender) {
        msg.stamp(sender, this, TIMMessageStatus.SendSucc);
        synchronized (history) {
            history.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().deliver(Collections.singletonList(msg));
            }
        });
    }

    private void fail(TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, final int code, final String desc) {
        msg.stamp(TIMManager.getInstance().getLoginUser(), this, TIMMessageStatus.SendFail);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
