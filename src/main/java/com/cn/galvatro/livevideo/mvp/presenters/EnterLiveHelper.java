/*
 * Creates the live chat group through Tencent IM's group manager. The outcome goes to two places:
 * success reaches other code through the default EventBus, and failure reaches the user as a toast
 * built from the IM error code and description.
 */
package com.cn.galvatro.livevideo.mvp.presenters;

import android.content.Context;

import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.livevideo.mvp.EventBusModel.GroundIdEventBus;
import com.cn.galvatro.livevideo.mvp.model.MySelfInfo;
import com.cn.galvatro.livevideo.mvp.utils.SxbLog;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 主播开播：为直播间创建聊天群
 */
public class EnterLiveHelper {
    private static final String TAG = "EnterLiveHelper";
    /**
     * Used only to show the failure toast, and kept for the whole life of the helper.
     */
    private Context mContext;

    public EnterLiveHelper(Context context) {
        mContext = context;
    }

    /**
     * 创建直播聊天群：the logged-in user creates a "ChatRoom" group named after
     * MySelfInfo.getMyRoomNum() and is its only member. GroundIdEventBus is posted once the group
     * exists; a failure is shown as a toast.
     */
    public void createLive() {
        // Concatenation turns the room number into the group name: room 1234 gives "1234", and a
        // room number that was never set gives "0".
        String groupName = "" + MySelfInfo.getInstance().getMyRoomNum();
        TIMGroupManager.getInstance().createGroup("ChatRoom", new ArrayList<String>(), groupName,
                new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        SxbLog.e(TAG, "create group failed: " + code + " :" + desc);
                        MyToast.showToast(mContext, "创建群失败:" + code + ":" + desc);
                    }

                    @Override
                    public void onSuccess(String groupId) {
                        SxbLog.d(TAG, "create group succ: " + groupId);
                        // The new group id is logged but not passed on, because the event has no
                        // fields.
                        EventBus.getDefault().post(new GroundIdEventBus());
                    }
                });
    }
}
