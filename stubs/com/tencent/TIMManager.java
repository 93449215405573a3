// Stand-in for the Tencent IM SDK (com.tencent.TIMManager).
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client of this process. It keeps the logged-in identity, the conversations and the message
 * listeners; every callback runs on the main looper.
 */
public class TIMManager {
    /** error codes of this stand-in (10013, "already a member", is the one callers know) */
    static final int ERR_NOT_LOGGED_IN = -1;
    static final int ERR_INVALID_PARAMETER = -2;
    static final int ERR_NOT_IN_GROUP = -3;
    static final int ERR_GROUP_NOT_FOUND = -4;
    static final int ERR_ALREADY_MEMBER = 10013;

    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Logs in as identifier; the signature is not checked here.
     */
    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ERR_INVALID_PARAMETER, "no identifier");
                }
            });
            return;
        }
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void logout() {
        loginUser = "";
    }

    /**
     * @return the identifier logged in now, "" when nobody is
     */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the conversation with peer, made on first use
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * Forgets the conversation and its history.
     *
     * @return true when there was one
     */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    /**
     * Hands new messages to the listeners in the order they were added, until one returns true. A message
     * reaches the logged-in user only from someone else, and a group's only while that user is a member.
     */
    void deliver(List<TIMMessage> msgs) {
        List<TIMMessage> received = new ArrayList<TIMMessage>();
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            if (!msg.isSelf() && (conversation.getType() != TIMConversationType.Group
                    || TIMGroupManager.getInstance().isMember(conversation.getPeer(), loginUser))) {
                received.add(msg);
            }
        }
        if (received.isEmpty()) {
            return;
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(received)) {
                break;
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
