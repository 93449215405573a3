/*
 * Wraps one Tencent IM group conversation for a live room. joinGroup applies to the group, and on
 * success, or on error 10013, it opens the conversation, registers msgListener, posts a join event
 * and loads recent history. Sent, received and historical messages become ChatEntity objects or
 * custom-message text, and are posted on the default EventBus as TIMEventBus events. Group-deleted
 * system notices go through mHandler as a host-leave event. Sending needs a completed join,
 * because the send methods check isJoinGroup and mConversation. destroyTIM clears that state,
 * removes the listener and quits or deletes the group.
 */
package com.cn.galvatro.library.tencent.avsdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cn.galvatro.library.R;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.eventbus.TIMEventBus;
import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.SsamLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 普通聊天室封装
 */
@SuppressLint("NewApi")
public class AVRoomUtil {


    private static final String TAG = "AVRoomUtil";

    /**
     * The one shared instance. It is created lazily by getInstance and never cleared.
     */
    private static AVRoomUtil avRoomUtil;

    /**
     * Put as the desc of each custom element built by sendCustomMessage.
     */
    private static final String UNREAD = "0";//增加自定消息字段，用来标识消息未读数

    /**
     * Set by joinGroup and compared with each message's conversation peer. Messages from other
     * conversations are not turned into chat entries. msgListener ignores every batch while it is
     * null.
     */
    private String groupId;

    private TIMConversation testConversation;//测试会话

    /**
     * True only after the join request succeeds or reports code 10013. joinGroup and destroyTIM
     * reset it to false, and sendText refuses to send while it is false.
     */
    private boolean isJoinGroup;
    /**
     * Null until initTIMGroup runs, and again after joinGroup or destroyTIM. Every send and
     * history fetch checks it before use.
     */
    private TIMConversation mConversation;//会话对象
    private TIMConversation mSystemConversation; //系统会话对象，接收群解散时的解散通知
    /**
     * Comes from the last joinGroup call. All toasts and string-resource lookups in this class
     * read it.
     */
    private Context mContext;
    /**
     * Buffer for the history loaded by getMessage20. It is cleared before each fetch and filled in
     * the asynchronous callback.
     */
    List<ChatEntity> listChatEntity;//聊天Item数据

    /**
     * Added in initTIMGroup and removed in destroyTIM. Each batch is passed to refreshChat2 only
     * once a group id has been set.
     */
    TIMMessageListener msgListener = new TIMMessageListener() {//消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            LogD(TAG, "onNewMessagesGet  " + msgs.size());

            if (groupId != null) {
                refreshChat2(msgs);
            }
            return false; //返回false将继续派发给其它Listener
        }
    };

    /**
     * Built when getInstance first creates the object, so it is tied to the looper of that thread.
     * Events posted from here come from that thread, not from the SDK callback thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // What values 1 and 2 are the literal codes sent from sendText. IM_HOST_LEAVE reaches
                // the room as the host's stop message. Any other value, including CLOSE_VIDEO sent
                // from this class, falls to default and does nothing here.
                case 1:
                    SsamShowToast("消息太长，发送失败");
                    break;
                case 2:
                    SsamShowToast("对方账号不存在或未登陆过！");
                    break;
                case AVRoomWhat.REFRESH_CHAT:
                    // Only the message's first element becomes the chat entry.
                    TIMMessage timMessage = (TIMMessage) msg.obj;
                    TIMElem elem = timMessage.getElement(0);
                    ChatEntity tEntity = new ChatEntity();
                    tEntity.setElem(elem);
                    tEntity.setIsSelf(timMessage.isSelf());
                    tEntity.setTime(timMessage.timestamp());
                    tEntity.setType(timMessage.getConversation().getType());
                    tEntity.setSenderName(timMessage.getSender());
                    tEntity.setStatus(timMessage.status());
                    // Posted with the same receive type as incoming messages, so the sender's own
                    // text shows up through the same listener path.
                    getEventBus().post(new TIMEventBus(tEntity, AvRoomChatType.AvRoomChatType_Receive_msg));
                    break;
                case AVRoomWhat.IM_HOST_LEAVE:
                    // The host-stop type name is posted as custom-message text, the same channel
                    // handleCustomMsg uses. Listeners therefore read host leave like any other
                    // custom notice.
                    getEventBus().post(new TIMEventBus(AvRoomChatType.AvRoomChatType_Anchor_stop.toString(), AvRoomChatType.AvRoomChatType_Custom_msg));
                    break;
                case AVRoomWhat.MSG_CREATE_ROOM_NUM_COMPLETE:
                    // arg1 carries the room number. An arg2 of 0 builds the event with true, and
                    // any other value with false. For example, arg1=1234 and arg2=0 posts a
                    // successful create-room-number event for room 1234.
                    int roomNum = msg.arg1;
                    AVRoomEventBus eventBus;
                    if (msg.arg2 == 0) {
                        eventBus = new AVRoomEventBus(roomNum, true, AVRoomEventBus.AVRoomType.AVRoomType_create_room_num);
                    } else {
                        eventBus = new AVRoomEventBus(roomNum, false, AVRoomEventBus.AVRoomType.AVRoomType_create_room_num);
                    }
                    getEventBus().post(eventBus);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AVRoomUtil getInstance() {
        if (avRoomUtil == null) {
            synchronized (AVRoomUtil.class) {
                if (avRoomUtil == null) {
                    avRoomUtil = new AVRoomUtil();
                }
            }
        }
        return avRoomUtil;
    }

    /**
     * 创建群
     */
    private void createGroup(String createIid, String groupTitle, final Context ctx) {

        // Creates a ChatRoom-type group whose only listed member is createIid. The outcome is
        // reported only by toast and log, and the new group id is not stored.
        LogD(TAG, "createGroup");
        ArrayList<String> members = new ArrayList<String>();
        members.add(createIid);
        TIMGroupManager.getInstance().createGroup("ChatRoom", members,
                groupTitle, new TIMValueCallBack<String>() {//创建群组
                    @Override
                    public void onError(int code, String desc) {
                        LogE(TAG, "create group failed: " + code + " :" + desc);
                        Toast.makeText(ctx, "创建群失败:" + code + ":" + desc,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(ctx, "创建群成功:" + data + ":" + data,
                                Toast.LENGTH_SHORT).show();
                        LogD(TAG, "create group succ: " + data);
                    }
                });
    }

    /**
     * 加入群
     *
     */
    public void joinGroup(Context mContext, final String groupId) {
        // State is reset before the asynchronous request. Until the callback runs, sends are
        // blocked and the previous group's conversation is not used.
        isJoinGroup = false;
        this.mContext = mContext;
        this.groupId = groupId;
        mConversation = null;

        TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入" + groupId, new TIMCallBack() {//申请入群
            @Override
            public void onError(int code, String desc) {
                if (10013 == code) {//10013错误码表示自己已经是群成员，这种情况上层不需要关注
                    isJoinGroup = true;
                    // Both accepted outcomes continue in initTIMGroup from within the SDK
                    // callback.
                    initTIMGroup();
                } else {
                    // Any other failure leaves isJoinGroup false, so later sends show the
                    // not-joined toast.
                    LogI(TAG, "加群失败,失败原因：" + code + ":" + desc);
                }

            }

            @Override
            public void onSuccess() {
                LogI(TAG, "applyJpoinGroup success");
                isJoinGroup = true;
                initTIMGroup();
            }

        });
    }

    /**
     * 添加消息监听器
     */
    private void initTIMGroup() {
        LogD(TAG, "initTIMGroup groupId" + groupId);
        // Looks up the group conversation by the groupId stored in joinGroup.
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        LogD(TAG, "initTIMGroup mConversation" + mConversation);

        mSystemConversation = TIMManager.getInstance().getConversation(TIMConversationType.System, "");
        // Registered after mConversation is set, so refreshChat2 can mark incoming messages as
        // read.
        TIMManager.getInstance().addMessageListener(msgListener);
        // Announces the completed join with empty text, before the history request starts.
        getEventBus().post(new TIMEventBus("", AvRoomChatType.AvRoomChatType_join_group_sussage));

        //刷新20条数据
        getMessage20();

    }

    /**
     * 用户进入房间的广播消息
     */
    public void onMemberEnter(int viewerCount) {
        // The data is the user-enter type name and the viewer count joined by &. For viewerCount
        // 12, the text ends in &12.
        String text = AvRoomChatType.AvRoomChatType_User_enter.toString() + "&" + viewerCount;
        sendCustomMessage(text, "enter error", false);
    }

    /**
     * 用户离开房间的广播消息
     */
    public void onMemberExit() {
        String text = AvRoomChatType.AvRoomChatType_User_exit.toString();
        // Passing false for isShowToast skips the joined-flag check. Sending still needs
        // mConversation to be set.
        sendCustomMessage(text, "exit error", false, false);
    }

    /**
     * 用户在房间点赞的广播消息
     */
    public void onMemberPraise() {
        String text = AvRoomChatType.AvRoomChatType_User_praise.toString();
        sendCustomMessage(text, "praise error", false);
    }

    public boolean isJoinGroup() {
        return isJoinGroup;
    }


    /**
     * 发送消息
     *
     * @param id      用户ID
     * @param sendMsg 消息内容
     */
    public void sendText(String id, String sendMsg) {

        // Checks run in order: joined, non-blank text, encoded size, element added, conversation
        // present. Each failure returns without sending.
        if (!isJoinGroup) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_join_group));
            return;
        }
        if (sendMsg == null || sendMsg.trim().length() == 0) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_message));
            return;
        }
        // The id and text are joined with &. For example, id u1 and text hi give u1&hi, which is 5
        // bytes.
        String sendStrMsg = id + "&" + sendMsg;
        byte[] byte_num = null;
        try {
            byte_num = sendStrMsg.getBytes("utf8");
            // The limit counts UTF-8 bytes of the joined string, not characters. With id u1, the
            // prefix u1& is 3 bytes, so 53 three-byte Chinese characters give 162 bytes and are
            // rejected with handler code 1.
            if (byte_num.length > 160) {//设置字符串限制长度
                mHandler.sendEmptyMessage(1);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(sendStrMsg);
        // A nonzero result from addElement ends the send without any toast.
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (mConversation == null) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_join_group));
            return;
        }
        mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                if (code == 85) {
                    // SDK code 85 reuses the too-long toast and 6011 the account-missing toast.
                    // Any other code is only logged below.
                    mHandler.sendEmptyMessage(1);
                } else if (code == 6011) {
                    mHandler.sendEmptyMessage(2);
                }
                LogE(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                LogI(TAG, "Send text Msg ok");
                // The sent message goes through mHandler as REFRESH_CHAT, which turns it into a
                // chat entry on the handler's thread.
                Message message = new Message();
                message.what = AVRoomWhat.REFRESH_CHAT;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * 发送自定义消息（"用户进入房间的广播消息"、"用户离开房间的广播消息"、"用户在房间点赞的广播消息"）
     */
    public void sendCustomMessage(String text, final String toastMsg, final boolean isExit) {
        // This form always passes true for isShowToast, so the not-joined check and its toast
        // apply.
        sendCustomMessage(text, toastMsg, isExit, true);
    }

    public void sendCustomMessage(String text, final String toastMsg, final boolean isExit, boolean isShowToast) {
        // With isShowToast false the whole joined-flag check is skipped, not only its toast.
        if (!isJoinGroup && isShowToast) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_join_group));
            return;
        }
        TIMMessage Tim = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, UTF-8 on Android, which matches the UTF-8
        // decode in handleCustomMsg.
        elem.setData(text.getBytes());
        elem.setDesc(UNREAD);//增加自定消息字段，用来标识消息未读数
        // A return of 1 from addElement shows the caller's toastMsg and stops.
        if (1 == Tim.addElement(elem)) {
            SsamShowToast(toastMsg);
            return;
        }
        if (mConversation == null) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_join_group));
            return;
        }
        mConversation.sendMessage(Tim, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                LogE(TAG, toastMsg + i + ": " + s);
                // With isExit set, both failure and success send CLOSE_VIDEO, so the close signal
                // goes out whether or not the notice was delivered. This class's handler takes no
                // action on that code.
                if (isExit) {
                    mHandler.sendEmptyMessage(AVRoomWhat.CLOSE_VIDEO);
                }
            }

            @Override
            public void onSuccess(TIMMessage data) {
                if (isExit) {
                    mHandler.sendEmptyMessage(AVRoomWhat.CLOSE_VIDEO);
                }
            }
        });
    }


    /**
     * 从本地拉取二十条消息
     */
    public void getMessage20() {
        // Needs a completed join, because mConversation is only set in initTIMGroup.
        if (mConversation == null) {
            SsamShowToast(mContext.getResources().getString(R.string.toast_no_join_group));
            return;
        }
        if (listChatEntity == null) {
            listChatEntity = new ArrayList<ChatEntity>();
        }
        // Cleared before the request, so entries from an earlier call are dropped even if this
        // fetch fails.
        listChatEntity.clear();
        // Requests 20 messages. The results arrive later in this callback, after getMessage20 has
        // already returned.
        mConversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                LogD(TAG, "getMessage onError:" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                final List<TIMMessage> tmpMsgs = msgs;//拉回来的历史消息列表
                LogD(TAG, "getMessage success:" + msgs.size());

                for (int l = 0; l < tmpMsgs.size(); l++) {

                    TIMMessage curMsg = tmpMsgs.get(l);
                    for (int j = 0; j < curMsg.getElementCount(); j++) {

                        // Skips null elements and messages whose status is HasDeleted.
                        if (curMsg.getElement(j) != null && curMsg.status() != TIMMessageStatus.HasDeleted) {
                            TIMElem elem = curMsg.getElement(j);
                            TIMElemType type = elem.getType();
                            LogI(TAG, "refreshChat2 type " + type);

                            // A group-deleted notice sends IM_HOST_LEAVE. Being non-custom, the
                            // element also falls through to the else branch below and can become a
                            // chat entry.
                            if (type == TIMElemType.GroupSystem) {
                                LogD(TAG, "getSysMessage !!!! cuonNewMessagesrMsg    " + ((TIMGroupSystemElem) elem).getSubtype());
                                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                                    mHandler.sendEmptyMessage(AVRoomWhat.IM_HOST_LEAVE);
                                }
                            }
                            if (type == TIMElemType.Custom) {
                                handleCustomMsg(elem);
                            } else {
                                // Only elements whose conversation peer equals the joined groupId
                                // become history entries.
                                if (groupId.equals(curMsg.getConversation().getPeer())) {
                                    //历史消息实体
                                    ChatEntity tEntity = new ChatEntity();
                                    tEntity.setElem(elem);
                                    tEntity.setIsSelf(curMsg.isSelf());
                                    LogD(TAG, "refreshChat2 " + curMsg.isSelf());
                                    tEntity.setTime(curMsg.timestamp());
                                    LogE(TAG, curMsg.timestamp() + "");
                                    tEntity.setType(curMsg.getConversation().getType());
                                    tEntity.setSenderName(curMsg.getSender());
                                    tEntity.setStatus(curMsg.status());
                                    listChatEntity.add(tEntity);
                                }
                            }
                        }
                    }
                }

                // Events are posted in the reverse order of the fetched list. For example, a
                // fetched list c, b, a is posted as a, b, c.
                Collections.reverse(listChatEntity);

                for (ChatEntity e : listChatEntity) {
                    getEventBus().post(new TIMEventBus(e, AvRoomChatType.AvRoomChatType_Receive_msg));
                }
            }
        });
    }

    /**
     * 退出直播房间
     *
     * @param isDeleteGroup   是否删除群
     * @param mDestroyGroupId 群ID
     */
    public void destroyTIM(boolean isDeleteGroup, final String mDestroyGroupId) {
        // Flags are cleared first, so sends stop at once, before the asynchronous quit or delete
        // completes.
        isJoinGroup = false;
        mConversation = null;
        TIMManager.getInstance().removeMessageListener(msgListener);
        // A null id only clears local state and removes the listener.
        if (mDestroyGroupId != null) {
            // True deletes the whole group, while false only leaves it. Either way, the outcome is
            // only logged.
            if (isDeleteGroup) {
                TIMGroupManager.getInstance().deleteGroup(mDestroyGroupId, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogE(TAG, "quit group error " + i + " " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogE(TAG, "delete group success");
                    }
                });
            } else {
                TIMGroupManager.getInstance().quitGroup(mDestroyGroupId, new TIMCallBack() {

                    @Override
                    public void onError(int i, String s) {
                        LogE(TAG, "quit group error " + i + " " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogD(TAG, "delete group success");
                    }
                });
            }

            // The local conversation is removed right after the request is issued, without waiting
            // for its callback.
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group, mDestroyGroupId);
        }
    }

    /**
     * 刷新聊天窗口，接收到聊天消息后更新聊天窗口
     *
     * @param msg 新来的消息列表
     */
    private void refreshChat2(List<TIMMessage> msg) {
        List<TIMMessage> tlist = msg;//新来的消息列表
        // Marks the batch's first message as read, but only while a conversation is open.
        if (tlist.size() > 0 && mConversation != null) {
            mConversation.setReadMessage(tlist.get(0));
        }

        // Walks the batch from last to first, so events are posted in reverse of the listener's
        // list order, as getMessage20 does after reversing.
        for (int i = tlist.size() - 1; i >= 0; i--) {
            LogD(TAG, "refreshChat 2222curMsg");
            TIMMessage curMsg = tlist.get(i);

            for (int j = 0; j < curMsg.getElementCount(); j++) {

                if (curMsg.getElement(j) != null) {
                    TIMElem elem = curMsg.getElement(j);
                    TIMElemType type = elem.getType();
                    LogI(TAG, "refreshChat2 type " + type);

                    if (type == TIMElemType.GroupSystem) {
                        LogD(TAG, "getSysMessage !!!! cuonNewMessagesrMsg    " + ((TIMGroupSystemElem) elem).getSubtype());
                        if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                            // The host-leave signal goes through mHandler, so its event is posted
                            // on the handler's thread.
                            mHandler.sendEmptyMessage(AVRoomWhat.IM_HOST_LEAVE);
                        }

                    }
                    if (type == TIMElemType.Custom) {
                        // Custom elements are passed on only when their conversation peer is the
                        // joined group.
                        if (groupId.equals(curMsg.getConversation().getPeer())) {
                            handleCustomMsg(elem);
                        }
                    } else {
                        // Non-custom elements from other conversations are dropped. A matching one
                        // is posted at once as a received-message event.
                        if (groupId.equals(curMsg.getConversation().getPeer())) {
                            ChatEntity tEntity = new ChatEntity();
                            tEntity.setElem(elem);
                            tEntity.setIsSelf(curMsg.isSelf());
                            LogD(TAG, "refreshChat2 " + curMsg.isSelf());
                            tEntity.setTime(curMsg.timestamp());
                            LogE(TAG, curMsg.timestamp() + "");
                            tEntity.setType(curMsg.getConversation().getType());
                            tEntity.setSenderName(curMsg.getSender());
                            tEntity.setStatus(curMsg.status());
                            getEventBus().post(new TIMEventBus(tEntity, AvRoomChatType.AvRoomChatType_Receive_msg));
                        }
                    }

                }
            }
        }
    }

    /**
     * Callers pass only Custom-type elements, which the cast below relies on. The bytes are
     * decoded as UTF-8 and posted as custom-message text. Listeners tell enter, exit, praise and
     * host-stop apart by that text, for example the enter type name followed by &count.
     */
    private void handleCustomMsg(TIMElem elem) {
        byte[] data = null;
        String text = null;
        try {
            data = ((TIMCustomElem) elem).getData();
            text = new String(data, "UTF-8");
            LogD(TAG, " inviteVC handleCustomMsg  :" + text);
            getEventBus().post(new TIMEventBus(text, AvRoomChatType.AvRoomChatType_Custom_msg));
        } catch (UnsupportedEncodingException e) {
            LogE(TAG, " inviteVC handleCustomMsg  " + e.toString());
        }
    }

    /**
     * 判断聊天窗口是否处于最上层
     *
     * @return 是否处于最上层
     */
    private boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("AVRoomUtil"))
            isTop = true;
        LogD(TAG, "is Top Activity:" + isTop);
        return isTop;
    }

    /**
     * 秒转时分秒
     */
    public String formatTime(int time) {
        String t;
        int h = 0;
        int m = 0;
        int s = 0;
        // Splits seconds into fields, for example 3725 gives h=1, m=2, s=5, formatted as 01:02:05.
        // Hours are not wrapped, so 360000 gives 100:00:00.
        h = time / 3600;
        m = time % 3600 / 60;
        s = time % 3600 % 60;
        if (h < 10) {
            t = "0" + h;
        } else {
            t = "" + h;
        }
        t += ":";
        if (m < 10) {
            t += "0" + m + ":";
        } else {
            t += m + ":";
        }
        if (s < 10) {
            t += "0" + s;
        } else {
            t += "" + s;
        }
        return t;
    }

    /**
     * Every event in this class goes through the default EventBus, so listeners must register
     * there.
     */
    private EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Uses the context stored by joinGroup.
     */
    private void SsamShowToast(String msg) {
        MyToast.showToast(mContext, msg);
    }

    private void SsamShowToast(Context cxt, String msg) {
        MyToast.showToast(cxt, msg);
    }

    private static void LogE(String tag, String msg) {
        SsamLog.e(tag, msg);
    }

    private static void LogI(String tag, String msg) {
        SsamLog.i(tag, msg);
    }

    private static void LogD(String tag, String msg) {
        SsamLog.d(tag, msg);
    }
}
