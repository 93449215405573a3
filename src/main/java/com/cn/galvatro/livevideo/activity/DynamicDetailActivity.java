/*
 * Shows one star dynamic with its comments listed below it in a pull-to-refresh list, and lets the
 * user comment on the dynamic or reply to a comment. onCreate requests talk/detail. That response
 * puts the dynamic at index 0 of data_comment and then requests the first page of message/talk,
 * whose comments go after it. All three requests share the callBack listener, which branches on
 * the request code. currentPage, isCanLoad and lastId drive paging, while isShowReplyEdit,
 * toUserId, messageId and toNickName hold the reply target that sendClick posts and the reply
 * response reads.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.DynamicCommentAdapter;
import com.cn.galvatro.livevideo.adapter.ItemModels.CommentModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarTalkModel;
import com.cn.galvatro.livevideo.base.MyActivity;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_dynamic_detail)
public class DynamicDetailActivity extends MyActivity {

    @ViewInject(R.id.dynamic_detail_refresh_recycler)
    private SwipeRefreshRecyclerView mSwipeRecycler;
    DynamicCommentAdapter adapter_comment;
    /**
     * Index 0 holds the StarTalkModel header once the detail has loaded, and every later element
     * is a CommentModel. getMessageTalkMore relies on this when it casts the last element.
     */
    List<BaseModel> data_comment = new ArrayList<>();

    @ViewInject(R.id.dynamic_detail_rl_comment)
    private RelativeLayout rl_comment;

    @ViewInject(R.id.dynamic_detail_cledit_comment)
    private ClearEditTextView cledit_comment;

    List<Object> params = new ArrayList<>();


    StarTalkModel dynamicDetail;
    Integer talkId = -100;//对话id
    Integer lastId = -100;//最后一条id

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starting at 0 makes the detail response's setMessageAdapter call count as page 1, which
        // clears the list and inserts the header.
        currentPage = 0;
        // -100 is used when the starting intent carries no msg1 extra.
        talkId = getIntent().getIntExtra("msg1", -100);//对话id
        pageSize = BuildConfig.pageSize;
        initActivity(R.string.dynamic_detail_title);

        adapter_comment = new DynamicCommentAdapter(this, data_comment, callBackItem);
        mSwipeRecycler.setAdapter(adapter_comment);
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);

        getTalkInfo();//星动态详情以及评论
    }

    private void getTalkInfo() {
        // 星动态详情以及评论
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        okHttpHelper.doGet(callBack, "talk/detail", params);
    }

    private void getMessageTalkMore(boolean isRefresh) {
        // 星动态评论加载

        lastId = -100;
        // A size above 1 means at least one comment follows the header, so the last element's id
        // becomes the paging cursor. With only the header, lastId stays -100.
        if (1 < data_comment.size()) {
            CommentModel m = (CommentModel) data_comment.get(data_comment.size() - 1);
            lastId = m.id;
        }
        if(isRefresh){
            lastId=-100;
        }
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("pageSize", pageSize);
        // A refresh leaves lastId out so the server starts from the first page. A load-more sends
        // the id of the last comment shown, for example 57 when the list ends with comment 57.
        if (!isRefresh) {//isRefresh==false
            params.put("lastId", lastId);
        }
        okHttpHelper.doGet(callBack, "message/talk", params);
    }

    int currentPage;
    int pageSize;
    boolean isShowReplyEdit;
    boolean isReply;
    Integer toUserId, messageId;
    String toNickName;

    private void visibleOrInVisibleReply(boolean isShow) {

        visibleOrInVisibleReply(isShow, false, null);
    }

    // 对评论的处理
    private void visibleOrInVisibleReply(boolean isShow, boolean isReply, CommentModel model) {

        this.isReply = isReply;
        // Hide the keyboard of the box that was open before its state is replaced, so toggling it
        // closed also drops the keyboard.
        if (isShowReplyEdit) {
            HideSoftKeyboard();//隐藏键盘
        }
        isShowReplyEdit = isShow;

        // The reply target is cleared on every call and refilled only when replying to a comment,
        // so a null messageId later means a plain comment on the dynamic.
        toUserId = null;
        messageId = null;
        toNickName = null;
        if (isShow) {
            rl_comment.setVisibility(View.VISIBLE);
            cledit_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(cledit_comment, InputMethodManager.SHOW_FORCED);
            String hit = getStringXMLValue(R.string.dynamic_detail_txt_comment);
            if (isReply) {
                toUserId = model.fromUserId;
                messageId = model.id;
                toNickName = model.fromNickName;
                // For a commenter named X, the hint becomes the reply prefix string followed by
                // "X:".
                hit = getStringXMLValue(R.string.dynamic_detail_txt_reply) + toNickName + ":";
            }
            cledit_comment.setHint(hit);
        } else {
            rl_comment.setVisibility(View.GONE);
            cledit_comment.setHint(getStringXMLValue(R.string.dynamic_detail_txt_comment));
        }
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogD(TAG, "result:" + result);
            // Every response, successful or not, stops the refresh spinner and dismisses the
            // loading dialog before the code branches.
            mSwipeRecycler.setRefreshing(false);
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
                return;
            }



            if ("talk/detail".equals(requestCode)) {
                dynamicDetail = (StarTalkModel) result.getData(new TypeToken<StarTalkModel>() {}.getType());
                List<BaseModel> datas = new ArrayList<>();
                // An empty list with type 0 raises currentPage to 1 and keeps load-more enabled,
                // so the list is reset to just the new header before the comment page is
                // requested.
                setMessageAdapter(datas, 0);
                getMessageTalkMore(true);//星动态评论加载
            } else if ("message/talk".equals(requestCode)) {
                List<CommentModel> dataComment = result.getData(new TypeToken<List<CommentModel>>() {});
                List<BaseModel> commentList = new ArrayList<>();
                commentList.addAll(dataComment);
                // After a detail load this is page 2 and is appended. After a pull refresh
                // currentPage was reset to 0, so it is page 1 and replaces everything below a
                // re-added header.
                setMessageAdapter(commentList, 1);//评论数据处理
            } else if ("message/reply".equals(requestCode)) {

                if (data_comment.get(0) instanceof StarTalkModel) {
                    StarTalkModel model = (StarTalkModel) data_comment.get(0);
                }
                CommentModel data = result.getData(CommentModel.class);
                data.setCreateTime(System.currentTimeMillis());
                data.setToNickName(toNickName);
                data.setFromNickName(getUserInfoModel().nickName);
                // The posted comment goes to index 1, directly under the header. Its time is set
                // from the device clock, and its reply name is toNickName as it stands when the
                // response arrives.
                data_comment.add(1, data);
                adapter_comment.notifyDataSetChanged();
            }
        }
    };
    boolean isCanLoad;

    /**
     * Counts each response as one page in currentPage. Only comment pages (type 1) can turn
     * load-more off: with pageSize 10, a page of 10 keeps isCanLoad true and a page of 7 sets it
     * false. Page 1 rebuilds data_comment as the header plus data, and later pages are appended.
     */
    private void setMessageAdapter(List<BaseModel> data, int type) {
        if (data == null) {
            data = new ArrayList<>();
        }
        currentPage++;
        if (type == 1) {
            if (pageSize == data.size()) {
                isCanLoad = true;
            } else {
                isCanLoad = false;
            }
        } else {
            isCanLoad = true;
        }
        if (1 == currentPage) {
            data_comment.clear();
            data_comment.add(dynamicDetail);
            data_comment.addAll(data);
            if (adapter_comment == null) {
                adapter_comment = new DynamicCommentAdapter(this, data_comment, callBackItem);
                mSwipeRecycler.setAdapter(adapter_comment);
            } else {
                adapter_comment.notifyDataSetChanged();
            }
        } else {
            data_comment.addAll(data);
            adapter_comment.notifyDataSetChanged();
        }
    }
    /*底部发送事件*/


    @Event(R.id.dynamic_detail_btn_send)
    private void sendClick(View v) {
        String msg = cledit_comment.getText().toString();

        // With no text, the toast shown depends on whether a reply target is set.
        if (isNullOrEmpty(msg)) {
            if (messageId == null) {
                SsamShowToast(R.string.toast_txt_comment_context);
            } else {
                SsamShowToast(R.string.toast_txt_reply_context);
            }
        } else {
            cledit_comment.setText("");
            loadingDialog.show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("talkId", talkId);
            // messageId and toUserId are null for a comment on the dynamic and filled for a reply
            // to a comment.
            params.put("messageId", messageId);
            params.put("userId", getUserInfoModel().userId);
            params.put("toUserId", toUserId);
            params.put("message", msg);
            okHttpHelper.doPost(callBack, "message/reply", params);
        }
    }

    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
            switch (clickType) {
                case ItemClick_onClick://对评论的回复处理

                    if (model instanceof CommentModel) {
                        CommentModel comment = (CommentModel) model;
                        // Tapping a comment toggles the input box: the first tap opens it as a
                        // reply to that comment, and the next tap closes it.
                        visibleOrInVisibleReply(!isShowReplyEdit, true, comment);
                    } else if (model instanceof StarTalkModel) {
                        // Tapping the dynamic itself only closes an open box and never opens one.
                        if (isShowReplyEdit) {//直接关闭
                            visibleOrInVisibleReply(false);
                        }
                    }
                    break;
                case ItemClick_comment://对动态的点击处理
                    // The comment action toggles the box for a plain comment on the dynamic, with
                    // no reply target.
                    visibleOrInVisibleReply(!isShowReplyEdit, false, null);
                    break;
                case ItemClick_image://图片浏览处理

                    if (model instanceof StarTalkModel) {
                        StarTalkModel model1 = (StarTalkModel) model;


                        ArrayList<String> url = new ArrayList<>();
                        Intent intent = new Intent(DynamicDetailActivity.this, PhotoActivity.class);
                        // Collect every image URL of the dynamic in order, so PhotoActivity can
                        // page through them starting at the position the adapter passed, sent as
                        // msg2.
                        for (StarTalkModel.StarImage starImage : (((StarTalkModel) model).getList()) ) {
                            url.add(starImage.getImgUrl());
                        }

                        intent.putStringArrayListExtra("msg1", url);
                        intent.putExtra("msg2", position);
                        startActivity(intent);


                    }
                    break;
            }
        }
    };


    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override
        public void onPullRefresh() {
            // Resetting to 0 makes the next response count as page 1, which rebuilds the list. The
            // detail is fetched again only if it never loaded.
            currentPage = 0;
            //刷新
            if (dynamicDetail == null) {
                getTalkInfo();//星动态详情以及评论
            } else {
                getMessageTalkMore(true);//星动态评论加载

            }
        }

        @Override
        public void onPullLoad() {
            SsamLog.i("onPullLoad", "------------------------------------------:" + isCanLoad);
            // isCanLoad is false until the detail has loaded and after a short comment page, so in
            // those states pulling up does nothing.
            if (isCanLoad) {
                getMessageTalkMore(false);//星动态评论加载
            }
        }
    };
}
