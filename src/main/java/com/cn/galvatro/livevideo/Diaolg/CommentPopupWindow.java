/*
 * Shows a video's comment list in a popup with paging, and posts new comments or replies to one
 * comment. Construction loads the first page through HttpHelper. The GET reply and the POST reply
 * both arrive at the one onNextListener, which tells them apart by HttpType. setMessageAdapter
 * tracks the page count and whether more pages exist, while the pull listener resets or extends
 * that state. Tapping a comment fills the reply target fields that sendClick puts into the next
 * post, and a successful post inserts the new comment at the top and reports the raised count
 * through ICommentNum.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CommentModel;
import com.cn.galvatro.livevideo.adapter.VideoCommentAdapter;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentPopupWindow extends PopupWindow {
    private Context context;
    RelativeLayout ll_popup;
    SwipeRefreshRecyclerView mSwipeRecycler;
    TextView tv_comment_num;
    ClearEditTextView cledit_comment;
    VideoCommentAdapter adapter_comment;
    /**
     * Backing list shared with the adapter by reference, so it is edited in place and the adapter
     * is then notified.
     */
    List<BaseModel> data_comment = new ArrayList<>();
    boolean isShowReplyEdit;
    /**
     * toUserId, messageId and toNickName form the reply target: all three are null for a plain
     * comment and are set together from the tapped comment.
     */
    Integer toUserId;
    Integer messageId;
    /**
     * Overwritten by the constructor; it keys every list request and every post.
     */
    Integer replayId = -100;
    String toNickName;
    boolean isReply;
    int commentNum;

    /**
     * Number of pages loaded since construction or the last refresh; 0 means the next result
     * replaces the list.
     */
    int currentPage;
    boolean isCanLoad;
    int pageSize;
    /**
     * -100 is the value used when no paging cursor applies.
     */
    Integer lastId = -100;

    HttpHelper okHttpHelper;
    MyLoadingDialog loadingDialog;
    ICommentNum callBack;

    public CommentPopupWindow(Context context, Integer replayId, int commentNum, ICommentNum callBack) {
        this.replayId = replayId;
        this.context = context;
        this.callBack = callBack;
        this.commentNum = commentNum;
        okHttpHelper = HttpHelper.getInstance(context);
        loadingDialog = new MyLoadingDialog(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_comment, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, focusable and outside touchable let a touch outside the window
        // close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.popWindow_animation);

        // Consumes taps on the content so they do nothing, whereas SharePopupWindow's root click
        // dismisses.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        initView(view);
    }


    private void initView(View view) {
        ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup_comment);
        mSwipeRecycler = (SwipeRefreshRecyclerView) view.findViewById(R.id.pop_comment_refresh_recycler);
        cledit_comment = (ClearEditTextView) view.findViewById(R.id.pop_comment_cledit_comment);
        tv_comment_num = (TextView) view.findViewById(R.id.pop_comment_tv_comment_num);

        view.findViewById(R.id.pop_comment_tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftKeyboard();
                dismiss();
            }
        });
        view.findViewById(R.id.pop_comment_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
        // The header shows the count passed in by the caller, not the size of the loaded list.
        tv_comment_num.setText(String.format(getStringXMLValue(R.string.dynamic_detail_txt_comment_num), commentNum));
        pageSize = BuildConfig.pageSize;
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
        adapter_comment = new VideoCommentAdapter(context, data_comment, callBackItem);
        mSwipeRecycler.setAdapter(adapter_comment);
        // The loading dialog is closed in onNextListener once the first page arrives.
        loadingDialog.show();
        getMessageTalkMore(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        HideSoftKeyboard();
    }

    // 将加载到的评论填入列表
    private void setMessageAdapter(List<BaseModel> data) {
        // A null page is treated as empty, which still counts as a page and turns further loading
        // off.
        if (data == null) {
            data = new ArrayList<>();
        }
        currentPage++;
        // A full page suggests more may follow: with pageSize 10, ten results allow another pull
        // load, while seven stop it.
        if (pageSize == data.size()) {
            isCanLoad = true;
        } else {
            isCanLoad = false;
        }
        // The first page after construction or a pull refresh replaces the list; every later page
        // is appended.
        if (1 == currentPage) {
            data_comment.clear();
            data_comment.addAll(data);

            if (adapter_comment == null) {
                adapter_comment = new VideoCommentAdapter(context, data_comment, callBackItem);
                mSwipeRecycler.setAdapter(adapter_comment);
            } else {
                adapter_comment.notifyDataSetChanged();
            }
        } else {
            data_comment.addAll(data);
            adapter_comment.notifyDataSetChanged();
        }
    }


    public void sendClick() {
        String msg = cledit_comment.getText().toString();
        // The empty-input toast is chosen by whether messageId holds a reply target.
        if (isNullOrEmpty(msg)) {
            if (messageId == null)
                SsamShowToast(R.string.toast_txt_comment_context);
            else
                SsamShowToast(R.string.toast_txt_reply_context);
        } else {
            // The input is cleared as soon as the request is sent.
            cledit_comment.setText("");
            loadingDialog.show();
            HashMap<String, Object> params = new HashMap<>();
            // messageId and toUserId stay null unless a comment was tapped for reply.
            params.put("replayId", replayId);
            params.put("messageId", messageId);
            params.put("userId", getUserInfoModel().userId);
            params.put("toUserId", toUserId);
            params.put("message", msg);
            okHttpHelper.doPost(onNextListener, "message/video", params);
        }
    }

    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Runs for both loads and posts, so it stops the refresh spinner and loading dialog
            // either way; a failed result only shows its reason.
            mSwipeRecycler.setRefreshing(false);
            loadingDialog.dismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if ("message/video".equals(requestCode)) {
                    if (HttpType.GET == httpType) {
                        List<CommentModel> dataComment = result.getData(new TypeToken<List<CommentModel>>() {
                        });
                        List<BaseModel> baseList = new ArrayList<>();
                        baseList.addAll(dataComment);
                        setMessageAdapter(baseList);
                    } else if (HttpType.POST == httpType) {
                        CommentModel data = result.getData(CommentModel.class);
                        // The posted comment's time and both nicknames are filled in locally
                        // before it is shown at the top.
                        data.setCreateTime(System.currentTimeMillis());
                        data.setToNickName(toNickName);
                        data.setFromNickName(getUserInfoModel().nickName);
                        data_comment.add(0, data);
                        adapter_comment.notifyDataSetChanged();
                        // The count rises by one per successful post and is pushed both to the
                        // caller and to the header text.
                        commentNum++;
                        if (callBack != null)
                            callBack.commentNum(replayId, commentNum);
                        tv_comment_num.setText(String.format(getStringXMLValue(R.string.dynamic_detail_txt_comment_num), commentNum));
                    }
                }
            }
        }
    };


    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override
        public void onPullRefresh() {
            // Resetting the page count makes the next result replace the list instead of appending
            // to it.
            currentPage = 0;
            getMessageTalkMore(true);
        }

        @Override
        public void onPullLoad() {
            // When the last page was short, a pull load sends no request.
            if (isCanLoad)
                getMessageTalkMore(false);
        }
    };

    // 获取评论消息
    private void getMessageTalkMore(boolean isRefresh) {
        // The cursor for the next page is the id of the last loaded comment, read only when the
        // list holds at least two items; a refresh sends no lastId at all.
        lastId = -100;
        if (1 < data_comment.size()) {
            // The cast relies on every entry being a CommentModel, as the list is filled only from
            // CommentModel results.
            CommentModel m = (CommentModel) data_comment.get(data_comment.size() - 1);
            lastId = m.id;
        }
        if (isRefresh)
            lastId = -100;
        HashMap<String, Object> params = new HashMap<>();
        params.put("replayId", replayId);
        params.put("pageSize", pageSize);
        if (!isRefresh)
            params.put("lastId", lastId);
        okHttpHelper.doGet(onNextListener, "message/video", params);
    }

    /**
     * The reply target fields are cleared on every call, so hiding the input also turns the next
     * send back into a plain comment.
     */
    private void visibleOrInVisibleReply(boolean isShow, boolean isReply, CommentModel model) {
        this.isReply = isReply;
        if (isShowReplyEdit) {
            HideSoftKeyboard();
        }
        isShowReplyEdit = isShow;
        toUserId = null;
        messageId = null;
        toNickName = null;
        if (isShow) {
            cledit_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard even though focus was requested from code rather than
            // by a touch.
            imm.showSoftInput(cledit_comment, InputMethodManager.SHOW_FORCED);

            String hit = getStringXMLValue(R.string.dynamic_detail_txt_comment);
            if (isReply) {
                toUserId = model.fromUserId;
                messageId = model.id;
                toNickName = model.fromNickName;
                // The hint becomes the reply prefix followed by the target's nickname and a colon.
                hit = getStringXMLValue(R.string.dynamic_detail_txt_reply) + toNickName + ":";
            }
            cledit_comment.setHint(hit);
        }
    }

    //隐藏键盘
    protected void HideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Without a window token there is no window to hide the keyboard from, so the call is
            // skipped.
            if (null != cledit_comment && null != cledit_comment.getWindowToken()) {
                IBinder windowToken = cledit_comment.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    public boolean isNullOrEmpty(String s) {
        return Strings.isNullOrEmpty(s);
    }

    /*****
     * 以下两个Toast方法，接收参数数据类型不一样
     ****/
    public void SsamShowToast(String resId) {
        MyToast.showToast(context, resId);
    }

    public void SsamShowToast(int resId) {
        MyToast.showToast(context, resId);
    }

    private UserInfoModel getUserInfoModel() {
        return ((MyApplication) context.getApplicationContext()).getUserDatas();
    }

    protected String getStringXMLValue(int value) {
        return context.getResources().getString(value);
    }

    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
            switch (clickType) {
                case ItemClick_onClick:
                    if (model instanceof CommentModel) {
                        CommentModel comment = (CommentModel) model;
                        // Each tap on a comment toggles the reply input: one tap opens a reply to
                        // that comment, and the next tap closes it, whichever comment is tapped.
                        visibleOrInVisibleReply(!isShowReplyEdit, true, comment);
                    }
                    break;
            }
        }
    };

    /**
     * Lets the opener keep its own count in step; it is called once after each successful post
     * with the video's replayId and the new total.
     */
    public interface ICommentNum {
        void commentNum(Integer replayId, int commentNum);
    }
}
