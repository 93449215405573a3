/*
 * Lists three message categories (notices, live reminders and comment replies) with their unread
 * counts, and opens a list screen for the tapped one. On create it asks the server for the counts
 * if the user is logged in; initMsgNum fills the tabs and posts their sum as a message_all event.
 * A per-type count event updates one tab and triggers a new total. A zero total is also written to
 * the stored user info. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.eventbus.MessageCountEventBus;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.view.MessageTabView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity;
import com.cn.galvatro.livevideo.model.MessageModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_message)
public class MessageActivity extends MyActivity
{
    @ViewInject(R.id.message_tab_live_remind)
    private MessageTabView tab_live_remind;
    @ViewInject(R.id.message_tab_announcement)
    private MessageTabView tab_announcement;
    @ViewInject(R.id.message_tab_comments)
    private MessageTabView tab_comments;

    List<BaseModel> data;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getEventBus().register(this);
        initActivity(true ,R.string.message_title);
        getNoReadCount();
    }

    public void onEventMainThread(MessageCountEventBus countEventBus)
    {
        // message_all events are skipped, including the totals this activity posts itself, so
        // reposting a total does not loop back here.
        if(MessageType.message_all != countEventBus.getMessageType())
        {
            switch (countEventBus.getMessageType())
            {
                case message_notice:
                    tab_announcement.updateMsgNum(countEventBus.getCount());
                    break;
                case message_info:
                    tab_live_remind.updateMsgNum(countEventBus.getCount());
                    break;
                case message_reply:
                    tab_comments.updateMsgNum(countEventBus.getCount());
                    break;
            }

            // Example: with tabs at 2, 0 and 3, a reply event with count 1 sets the comment tab to
            // 1, and 2 + 0 + 1 = 3 is posted as message_all.
            int n = tab_announcement.getMessageNum() + tab_live_remind.getMessageNum() + tab_comments.getMessageNum();
            sendMessageCountEventBus(n, MessageType.message_all);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    private HttpResultCallBack callBack = new HttpResultCallBack()
    {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode)
        {
            // Failed responses and other request codes are ignored, so the tabs keep their initial
            // counts.
            if (result.state)
            {
                if ("count".equals(requestCode))
                {
                    List<MessageModel> data = (List<MessageModel>) result.getData(new TypeToken<List<MessageModel>>(){}.getType());
                    initMsgNum(data);
                }
            }
        }
    };

    private void initMsgNum(List<MessageModel> data)
    {
        int num = 0;
        // If two entries share a type, the tab shows the later count but num includes both;
        // entries of any other type add nothing.
        for(MessageModel model : data)
        {
            MessageType type = MessageType.getMessageType(model.messageType);
            switch (type)
            {
                case message_notice:
                    num += model.count;
                    tab_announcement.updateMsgNum(model.count);
                    break;
                case message_info:
                    num += model.count;
                    tab_live_remind.updateMsgNum(model.count);
                    break;
                case message_reply:
                    num += model.count;
                    tab_comments.updateMsgNum(model.count);
                    break;
            }
        }
        // Posted even for an empty list, which gives a total of 0.
        sendMessageCountEventBus(num , MessageType.message_all);
    }

    @Event(R.id.message_tab_announcement)
    private void tab_announcementClick(View v)
    {
        startMessageLitActivity(MessageType.message_notice);
    }
    @Event(R.id.message_tab_comments)
    private void tab_commentsClick(View v)
    {
        startMessageLitActivity(MessageType.message_reply);
    }
    @Event(R.id.message_tab_live_remind)
    private void tab_live_remindClick(View v)
    {
        startMessageLitActivity(MessageType.message_info);
    }

    private void startMessageLitActivity(MessageType type)
    {
       Intent intent = new Intent(this , MessageListActivity.class);
        // The MessageType enum travels under "msg1" as a Serializable extra.
        intent.putExtra("msg1", type);
        startActivity(intent);
    }

    private void getNoReadCount()
    {
        UserInfoModel userInfo = getMyApplication().getUserDatas();
        // Logged-out users trigger no request, so no total is posted.
        if(userInfo.isLoginOk())
        {
            myHttpHelper.getMessageCount(userInfo.userId,callBack);
        }
    }

    private void sendMessageCountEventBus(int count , MessageType type)
    {
        // Only a zero total is written to the stored user info, which sets the count that
        // MeActivity.setData reads to 0; nonzero totals are only posted.
        if((MessageType.message_all == type) && (count == 0))
        {
            UserInfoModel userInfo = getUserInfoModel();
            userInfo.setCount(0);
            getMyApplication().set_userInfo(userInfo);
        }
        getEventBus().post(new MessageCountEventBus(count, type));
    }
}
