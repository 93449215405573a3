// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupManager).
package com.tencent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat groups kept in this process. A group id made elsewhere (by another device, handed out by the backend)
 * is taken as an existing group on first join.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    /** group id to its members */
    private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
    /**
     * Groups and deleted ids live only in this process's memory, so a group deleted here can still
     * be joined from another process or device; the real IM service keeps groups on its servers,
     * where every device sees them.
     */
    private final Set<String> deleted = new HashSet<String>();
    private int lastId;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Makes a group owned by the logged-in user, with members added, and hands back its id.
     */
    public void createGroup(String type, List<String> members, String name, final TIMValueCallBack<String> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.length() == 0) {
            error(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == null || type.length() == 0) {
            error(cb, TIMManager.ERR_INVALID_PARAMETER, "no group type");
            return;
        }
        final String groupId;
        synchronized (this) {
            groupId = "group" + (++lastId) + "_" + System.currentTimeMillis();
            Set<String> set = new HashSet<String>();
            set.add(self);
            if (members != null) {
                set.addAll(members);
            }
            groups.put(groupId, set);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(groupId);
            }
        });
    }

    /**
     * Joins the logged-in user to the group; the reason is not kept.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.length() == 0) {
            error(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (groupId == null || groupId.length() == 0) {
            error(cb, TIMManager.ERR_INVALID_PARAMETER, "no group id");
            return;
        }
        synchronized (this) {
            if (deleted.contains(groupId)) {
                error(cb, TIMManager.ERR_GROUP_NOT_FOUND, "group " + groupId + " was deleted");
                return;
            }
            Set<String> members = groups.get(groupId);
            if (members == null) {
                members = new HashSet<String>();
                groups.put(groupId, members);
            }
            if (!members.add(self)) {
                error(cb, TIMManager.ERR_ALREADY_MEMBER, "already a member of group " + groupId);
                return;
            }
        }
        success(cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            Set<String> members = groups.get(groupId);
            if (members == null || !members.remove(self)) {
                error(cb, TIMManager.ERR_NOT_IN_GROUP, "not a member of group " + groupId);
                return;
            }
        }
        success(cb);
    }

    /**
     * Deletes the group and sends every listener a TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE notice through the
     * System conversation.
     */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            Set<String> members = groups.get(groupId);
            if (members == null || !members.contains(self)) {
                error(cb, TIMManager.ERR_NOT_IN_GROUP, "not a member of group " + groupId);
                return;
            }
            groups.remove(groupId);
            deleted.add(groupId);
        }
        success(cb);
        TIMMessage notice = new TIMMessage();
        notice.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE));
        TIMManager.getInstance().getConversation(TIMConversationType.System, "").receive(notice, "");
    }

    synchronized boolean isMember(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        return members != null && members.contains(identifier);
    }

    private static void success(final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private static void error(final TIMCallBack cb, final int code, final String desc) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    private static void error(final TIMValueCallBack<String> cb, final int code, final String desc) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
