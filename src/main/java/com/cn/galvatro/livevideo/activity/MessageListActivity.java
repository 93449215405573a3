/*
 * Shows a paged list of one kind of message: the MessageType passed in the "msg1" extra picks the
 * screen title, the adapter and the request path. onCreate sets up the swipe list and asks for
 * page one. getMessageList builds the paging parameters and sends a GET whose reply reaches
 * callBack. callBack feeds setMessageAdapter, moves currentPage on and keeps the last item's id as
 * the cursor for the next page. Pull-to-refresh resets to page 1, and load-more only runs after a
 * full page; the event bus is joined in onCreate and left in onDestroy.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.galvatro.library.eventbus.MessageCountEventBus;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.MessageNoticeAdapter;
import com.cn.galvatro.livevideo.adapter.MessageRemindAdapter;
import com.cn.galvatro.livevideo.adapter.MessageReplyAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoActivity;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.MessageModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通知(资讯)
 * messageType
 */
@ContentView(R.layout.act_message_list)
public class MessageListActivity extends BaseVideoActivity {

    @ViewInject(R.id.message_swipe_refresh_recycler)
    private SwipeRefreshRecyclerView mSwipeRecycler;

    @ViewInject(R.id.message_input_rly)
    private RelativeLayout message_input_rly;

    @ViewInject(R.id.message_input_ed)
    private EditText message_input_ed;


    /**
     * Static, so every instance of this activity shares it; onKeyDown reads it to decide whether
     * back closes the input bar or the whole screen.
     */
    public static boolean isShowSend = false;

    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees every change.
     */
    private List<BaseModel> data_message = new ArrayList<>();
    private BaseRecyclerAdapter messageAdapter;

    private int replayId;
    private int toUserId;
    /**
     * Id of the last item of the most recent non-empty page; it is sent as "lastId" for every page
     * after the first.
     */
    private int mlastId;


    /**
     * True only when the last page came back exactly pageSize long; for example, with pageSize 10
     * a reply of 7 items sets it false and further pull-loads are ignored.
     */
    private boolean isCanLoad;

    List<Object> params = new ArrayList<Object>();
    boolean isSendMessageCount;
    MessageType messageType = MessageType.message_notice;//默认 通知

    /**
     * Starts at 1 and rises after each successful reply; page 1 replaces the list and any later
     * page appends to it.
     */
    private int currentPage = 1;
    private int pageSize = BuildConfig.pageSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActicityTitle();
        // Needed so onEventMainThread receives Boolean events; onDestroy undoes it.
        getEventBus().register(this);

        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);

        // Run before any request so the adapter exists from the start; as currentPage is 1, the
        // list is cleared and stays empty.
        setMessageAdapter(data_message);
        getMessageList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    //精彩评论 发送
    public void onEventMainThread(Boolean b) {
        // Any Boolean posted on the bus, true or false, hides the input bar and empties its text.
        message_input_rly.setVisibility(View.GONE);
        message_input_ed.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once; returning true keeps the base class
        // from also handling it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isShowSend) {
                message_input_rly.setVisibility(View.GONE);
                isShowSend = false;
                message_input_ed.setText("");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.forgot_pd)
    private void forgot_pdClick(final View view) {
    }

    private void initActicityTitle() {
        //通知
        messageType = (MessageType) getIntent().getSerializableExtra("msg1");
        // Only these three values call initActivity, so any other type leaves the title unset.
        switch (messageType) {
            case message_notice://通知
                initActivity(true, R.string.message_item_tv_announcement);
                break;
            case message_info://直播提醒
                initActivity(true, R.string.message_item_tv_live_remind);
                break;
            case message_reply://精彩讨论
                initActivity(true, R.string.message_item_tv_comments);
                break;
            default:
                break;
        }

    }

    private void setMessageAdapter(List<BaseModel> data) {
        if (null == data) {
            data = new ArrayList<BaseModel>();
        }
        isCanLoad = false;
        if (null != data && pageSize == data.size()) {
            isCanLoad = true;
        }
        // The first page replaces the contents; later pages go to the append branch below.
        if (1 == currentPage) {
            data_message.clear();
            data_message.addAll(data);

            // The adapter is made once; notice gets no click callbacks, info gets callBackItem,
            // and reply gets both callBackItem and onItemClick.
            if (null == messageAdapter) {
                switch (messageType) {
                    case message_notice://通知
                        messageAdapter = new MessageNoticeAdapter(this, data_message);

                        break;
                    case message_info://直播提醒
                        messageAdapter = new MessageRemindAdapter(this, data_message, callBackItem);

                        break;
                    case message_reply://精彩讨论
                        messageAdapter = new MessageReplyAdapter(this, data_message, callBackItem);
                        messageAdapter.setOnItemClick(onItemClick);//message_reply
                        break;
                    default:
                        break;
                }

                mSwipeRecycler.setAdapter(messageAdapter);
            } else {
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            // Appending keeps earlier pages, and the adapter reads the grown list after
            // notifyDataSetChanged.
            data_message.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }
    }

    //列表item 点击
    BaseRecyclerAdapter.OnItemClickListener onItemClick = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // position indexes data_message, the list the adapter shows; only the reply type acts,
            // opening DynamicDetailActivity with talkId as "msg1" and 1 as "msg2".
            MessageModel msgModel = (MessageModel) data_message.get(position);
            LogD(TAG, "OnItemClickListener>>" + messageType.toInteger());
            switch (messageType) {
                case message_reply://精彩讨论
                    Intent intent = new Intent(MessageListActivity.this, DynamicDetailActivity.class);
                    intent.putExtra("msg1", msgModel.talkId);
                    intent.putExtra("msg2", 1);
                    startActivity(intent);
                    break;

            }

        }
    };
    //历史 数据View 点击 回调
    IItemClickListener callBackItem = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            MessageModel msgModel = (MessageModel) model;
            // Only ItemClick_play does work, loading the video by the item's replayId; the other
            // click types just log or do nothing.
            if (ItemClickType.ItemClick_starInfo == clickType) {
                //明星信息
            } else if (ItemClickType.ItemClick_play == clickType) {
                //回看
                getVideoInfoById(MessageListActivity.this, msgModel.replayId);
            } else if (ItemClickType.ItemClick_onClick == clickType) {
                //主体
                LogD(TAG, "IItemClickListener>>" + messageType.toInteger());
            }

        }
    };

    private void getMessageList() {
        // Dismissed in callBack on both success and failure.
        loadingDialog.show();
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        // The first page sends no cursor, and every later page sends the id of the last item
        // already received.
        if (1 != currentPage) {
            params.put("lastId", mlastId);
        }
        params.put("userId", getUserInfoModel().userId);
        getMessageList(messageType, params, callBack);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            // Stops the refresh spinner whatever the outcome.
            mSwipeRecycler.setRefreshing(false);

            if (!result.state) {
                Toast.makeText(MessageListActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            } else {
                // These strings match the paths used by the three-argument getMessageList, so
                // replies to other requests are ignored.
                if ("message/notice".equals(requestCode) || "message/info".equals(requestCode) || "message/reply".equals(requestCode)) {
                    List<BaseModel> data = result.getData(new TypeToken<List<MessageModel>>() {
                    }.getType());
                    setMessageAdapter(data);
                    // Raised after setMessageAdapter, so that call still sees the page number of
                    // the request just answered.
                    currentPage++;
                    // The zero-count event goes out once per activity instance, after the first
                    // successful load.
                    if (!isSendMessageCount) {
                        getEventBus().post(new MessageCountEventBus(0, messageType));
                    }
                    isSendMessageCount = true;

                    // An empty or null page keeps the previous cursor.
                    if (null != data && data.size() > 0) {
                        MessageModel messageModel = (MessageModel) data.get(data.size() - 1);
                        mlastId = messageModel.id;
                    }
                }

            }
        }
    };

    /**
     * Maps each MessageType to its path; any other value sends nothing and callBack is never
     * called.
     */
    public void getMessageList(MessageType messageType, HashMap<String, Object> params, HttpResultOnNextListener callBack) {
        switch (messageType) {
            case message_notice://通知
                okHttpHelper.doGet(callBack, "message/notice", params);
                break;
            case message_info://直播提醒
                okHttpHelper.doGet(callBack, "message/info", params);
                break;
            case message_reply://精彩讨论
                okHttpHelper.doGet(callBack, "message/reply", params);
                break;

        }
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {

        @Override
        public void onPullRefresh() {
            // Resetting to 1 makes the next reply replace the list and leaves lastId out of the
            // request.
            currentPage = 1;
            getMessageList();
        }

        @Override
        public void onPullLoad() {
            // When the last page was short, a pull-load here sends no request.
            if (isCanLoad) {
                getMessageList();
            }
        }
    };

}
