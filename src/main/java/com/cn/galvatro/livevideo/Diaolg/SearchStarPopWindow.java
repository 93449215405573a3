/*
 * Top-anchored, full-width popup for searching stars by text and following or unfollowing them
 * from a results grid. A search, started from the keyboard action or the search icon, sends a GET
 * to icon/list with a page and a query; pulling to load more requests the next page. Every
 * response comes back to onNextListener, which routes it by request code. Search pages go to
 * setVideoAdapter, and fan/icon results update the item last clicked and notify the
 * StarFanStateCallBack. These callbacks share currentPage, isCanLoad, starModelClick and
 * itemHolder.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.adapter.SearchStarAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.StarModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索明星
 */

public class SearchStarPopWindow extends PopupWindow {


    /**
     * Page number sent with the next request; setVideoAdapter advances it after each page is
     * applied.
     */
    private int currentPage = 1;
    private int lastId = -100;
    private int pageSize = BuildConfig.pageSize;
    /**
     * True only when the last page returned more than pageSize items; onPullLoad checks it before
     * asking for more.
     */
    private boolean isCanLoad;

    @Bind(R.id.search_video_cledit_content)
    EditText cledit_content;
    @Bind(R.id.search_star_load_recycler_info)
    PullLoadRecyclerView mLoadRecyclerStar;

    private BaseRecyclerAdapter messageAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place instead of being replaced.
     */
    private List<BaseModel> data_star = new ArrayList<BaseModel>();

    Context mContext;

    StarFanStateCallBack fanStateCallBack;

    HttpHelper okHttpHelper;

    MyLoadingDialog loadingDialog;

    /**
     * Query captured when a search starts, so later pages reuse it even if the text box changes.
     */
    String searchContext;

    public SearchStarPopWindow(Context context, StarFanStateCallBack fanStateCallBack) {
        this.mContext = context;
        this.fanStateCallBack = fanStateCallBack;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        View view = View.inflate(context, R.layout.act_search_star, null);

        // Focusable so the text box can take keyboard input; outside touches dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setContentView(view);
        // Binding must come before initView, which uses the bound edit text and list.
        ButterKnife.bind(this, view);
        update();

        loadingDialog = new MyLoadingDialog(context);
        okHttpHelper = HttpHelper.getInstance(context);
        initView(view);
    }

    /**
     * Shows the popup at the top of the window that holds view, then focuses the text box and
     * forces the soft keyboard up.
     */
    public void showPop(ViewGroup view) {
        showAtLocation(view, Gravity.TOP, 0, 0);
        cledit_content.requestFocus();
        showSoftKeyboard();
    }

    private void initView(View view) {
        // Three columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mLoadRecyclerStar.setLayoutManager(true, mLayoutManager);
        mLoadRecyclerStar.setPullLoadEnable(true);
        mLoadRecyclerStar.setPullLoadRecyclerListener(pullLoadListener);

        // With currentPage at 0, this empty first call creates and attaches the adapter and leaves
        // currentPage at 1.
        currentPage = 0;
        setVideoAdapter(data_star);

        cledit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // false lets other actions pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input is treated as empty and only shows a hint toast.
                    if (Strings.isNullOrEmpty(cledit_content.getText().toString().trim())) {
                        SsamShowToast(R.string.search_star_hint);
                    }
                    else {
                        // Hides the keyboard and restarts paging from page 0 with the current
                        // text.
                        HideSoftKeyboard();
                        currentPage = 0;
                        searchContext = cledit_content.getText().toString();
                        searchStar(false);
                    }
                    return true;
                }
                return false;
            }
        });
        cledit_content.addTextChangedListener(textWatcher);
        // Taps on the root view that no child handles dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStarPopWindow.this.dismiss();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the results; the next icon/list response makes them visible again.
            mLoadRecyclerStar.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @SuppressWarnings("unchecked")
    private void setVideoAdapter(List<BaseModel> data) {
        // A null page is treated as empty.
        if (data == null) {
            data = new ArrayList<BaseModel>();
        }
        isCanLoad = false;
        // Example with pageSize 10: 11 items set isCanLoad, while exactly 10 leave it false.
        if (data != null && pageSize < data.size()) {
            isCanLoad = true;
        }
        // Page 0 means a new search, so existing results are replaced instead of appended.
        if (currentPage == 0) {
            data_star.clear();
            data_star.addAll(data);

            // The adapter is created once over data_star; later refreshes only notify it.
            if (messageAdapter == null) {
                messageAdapter = new SearchStarAdapter(mContext, data_star, callBackItem);
                mLoadRecyclerStar.setAdapter(messageAdapter);
            }
            else {
                messageAdapter.notifyDataSetChanged();
            }
        }
        else {
            // Later pages append, which relies on the adapter created by an earlier page-0 call.
            data_star.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }
        // Example: a new search sends page 0, this bumps the value to 1, and the next pull-to-load
        // requests page 1.
        currentPage++;
    }

    @OnClick({R.id.search_video_iv_search, R.id.search_video_tv_cancel, R.id.search_star_rl})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.search_video_iv_search:
                if (Strings.isNullOrEmpty(cledit_content.getText().toString().trim())) {
                    SsamShowToast(R.string.search_star_hint);
                }
                else {
                    currentPage = 1;
                    searchContext = cledit_content.getText().toString();
                    searchStar(false);
                }
                break;

            case R.id.search_video_tv_cancel:
                this.dismiss();
                break;
        }
    }

    PullLoadRecyclerView.PullLoadRecyclerListener pullLoadListener = new PullLoadRecyclerView.PullLoadRecyclerListener() {
        @Override
        public void onPullLoad() {
            // Pull-to-load is ignored unless the previous page set isCanLoad.
            if (isCanLoad) {
                searchStar(true);
            }
        }
    };
    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {

            // The clicked holder and model are kept in fields so the fan/icon response can update
            // them later.
            itemHolder = (SearchStarAdapter.StarViewHolder) viewHolder;
            starModelClick = (StarModel) model;

            // ItemClick_onClick toggles following through fan_star, ItemClick_starInfo opens the
            // star's home page, and other click types do nothing.
            switch (clickType) {
                case ItemClick_onClick:
                    /**点击粉按钮*/
                    fan_star(starModelClick.getUserId(), starModelClick.getFanState());
                    break;

                case ItemClick_starInfo:
                    /**进入star主页*/
                    Intent intent = new Intent(mContext, StarHomeActivity.class);
                    // StarHomeActivity receives the star's user id under the key msg1.
                    intent.putExtra("msg1", starModelClick.getUserId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    };
    StarModel starModelClick;
    SearchStarAdapter.StarViewHolder itemHolder;

    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // The loading dialog is closed first on every response, including failures.
            loadingDialog.dismiss();
            // A failed result shows its reason and stops, leaving the list and fan state
            // unchanged.
            if (!result.state) {
                SsamShowToast(result.reason);
                return;
            }

            if ("icon/list".equals(requestCode)) {
                mLoadRecyclerStar.setVisibility(View.VISIBLE);
                // Parses the payload as a list of StarModel and uses it as BaseModel items.
                List<BaseModel> data = (List<BaseModel>) result.getData(new TypeToken<List<StarModel>>() {
                }.getType());
                // An empty page still goes to setVideoAdapter, which clears the old results on a
                // new search.
                if (data == null || data.size() == 0) {
                    SsamShowToast(R.string.toast_search_nodata_msg);
                }
                setVideoAdapter(data);
            }
            else if ("fan/icon".equals(requestCode)) {
                //关注
                if (HttpType.POST == httpType) {
                    SsamShowToast(R.string.http_result_fan);
                    // The follow state and the returned count are applied to the last clicked
                    // item, then passed to the owner.
                    updateStarFanState(1, result.count);
                    if (fanStateCallBack != null) {
                        fanStateCallBack.fanState(starModelClick.getUserId(), 1, result.count);
                    }
                }
                //取消关注
                else if (HttpType.DELETE == httpType) {
                    SsamShowToast(R.string.http_result_cancel_fan);
                    updateStarFanState(0, result.count);
                    if (fanStateCallBack != null) {
                        fanStateCallBack.fanState(starModelClick.getUserId(), 0, result.count);
                    }
                }
            }
        }
    };

    /**
     * Updates the clicked model and its view holder; callBackItem must have set both before the
     * request.
     */
    private void updateStarFanState(Integer fanState, Integer fanCount) {
        starModelClick.setFanState(fanState);
        starModelClick.setFanedCount(fanCount);
        itemHolder.setShow(fanState);
    }

    /**
     * Shows the loading dialog, which onNextListener closes. A fresh search resets currentPage to
     * 0, while load-more keeps the value that setVideoAdapter advanced to.
     */
    private void searchStar(boolean isLoadMore) {
        loadingDialog.show();
        if (!isLoadMore) {
            currentPage = 0;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // page and q are the query parameters of the GET to icon/list.
        params.put("page", currentPage);
        params.put("q", searchContext);
        okHttpHelper.doGet(onNextListener, "icon/list", params);
    }

    /**
     * 关注/取消关注明星
     */
    private void fan_star(int starId, int fenState) {
        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("iconId", starId);

        // State 1 means the star is already followed, so it sends DELETE to unfollow; any other
        // value sends POST to follow.
        if (fenState == 1) {
            okHttpHelper.doDelete(onNextListener, "fan/icon", params);
        }
        else {
            okHttpHelper.doPost(onNextListener, "fan/icon", params);
        }
    }

    /**
     * Of the two overloads, this one takes a string resource id and the other takes a message
     * text.
     */
    private void SsamShowToast(int resId) {
        MyToast.showToast(mContext, resId);
    }

    public void SsamShowToast(String resId) {
        MyToast.showToast(mContext, resId);
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as HideSoftKeyboard
        // does.
        imm.showSoftInput(cledit_content, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    protected void HideSoftKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the edit text is not attached to a window and so has no token.
        if ((localInputMethodManager != null) && (cledit_content != null) && (cledit_content.getWindowToken() != null)) {
            IBinder localIBinder = cledit_content.getWindowToken();
            localInputMethodManager.hideSoftInputFromWindow(localIBinder, 0);
        }
    }

    /**
     * 关注状态改变
     */
    public interface StarFanStateCallBack {
        /**
         * Receives the star's user id, the new fan state (1 followed, 0 not) and the updated fan
         * count.
         */
        void fanState(Integer iconId, Integer fanState, Integer fanCount);
    }
}
