/*
 * Shows a paged two-column grid of replay videos for one category, with the title and category id
 * read from the launching intent. getCategoryMore requests the current page through myHttpHelper,
 * and callBack parses the result, hands it to setReplayMoreAdapter and advances currentPage. Pull
 * to refresh restarts at page 1, and pull to load fetches the next page only while the last page
 * came back full. Tapping a play item looks up the video by its replayId.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ReplayMoreAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoActivity;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.ReplayVideoModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
* 回放更多界面
*/
@ContentView(R.layout.act_replay_more)
public class ReplayMoreActivity extends BaseVideoActivity {

    @ViewInject(R.id.replay_more_refresh_recycler)private SwipeRefreshRecyclerView mSwipeRecycler;
    ReplayMoreAdapter moreAdapter;
    List<BaseModel> data_replay = new ArrayList<>();
    List<Object> params = new ArrayList<>();
    private int currentPage = 1;
    private int pageSize = BuildConfig.pageSize;
    private boolean isCanLoad;
    int categoryId = -100;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("msg1");
        // Defaults to -100 when the intent has no msg2 extra, and the value is sent unchanged as
        // the first request parameter.
        categoryId = getIntent().getIntExtra("msg2", -100);
        initActivity(title);

        getEventBus().register(this);//注册eventbus

        //初始化属性
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mSwipeRecycler.setLayoutManager(true, layoutManager);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);

        moreAdapter = new ReplayMoreAdapter(ReplayMoreActivity.this, data_replay, itemListener);
        mSwipeRecycler.setAdapter(moreAdapter);
        currentPage = 1;

        // Shown before the first request; callBack dismisses it whatever the result.
        loadingDialog.show();
        //加载数据
        getCategoryMore();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);//取消注册/
    }


    /**
     * 适配器item监听事件处理
     */
    IItemClickListener itemListener = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel entity, ItemClickType enumObj, BaseViewHolder holder) {
            // Items are ReplayVideoModel because callBack parses every page into that type, and
            // only the play click type is acted on.
            ReplayVideoModel msgModel = (ReplayVideoModel) entity;
            if (ItemClickType.ItemClick_play == enumObj) {
                getVideoInfoById(ReplayMoreActivity.this, msgModel.replayId);
            }
        }
    };

    /**
     * 刷新事件回调
     */
    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {

        @Override
        public void onPullRefresh() {
            currentPage = 1;//重置页码
            getCategoryMore();
        }

        @Override
        public void onPullLoad() {
            // isCanLoad is false after a short or empty page, so a pull at the end of the list
            // then sends no request.
            if(isCanLoad) {
                getCategoryMore();
            }
        }
    };

    private void setReplayMoreAdapter(List<BaseModel> data){
        isCanLoad = false;
        // A page counts as possibly not the last only when it is exactly full. With a pageSize of
        // 10, a page of 10 items allows another load, while 7 items or null stop further loads.
        if(null != data && pageSize == data.size()){
            isCanLoad = true;
        }
        // Page 1 replaces the list, so a refresh drops all older pages, while later pages are
        // appended in arrival order.
        if(1 == currentPage){
            data_replay.clear();
            if(null != data) data_replay.addAll(data);
            if(null == moreAdapter){
                moreAdapter = new ReplayMoreAdapter(ReplayMoreActivity.this, data_replay, itemListener);
                mSwipeRecycler.setAdapter(moreAdapter);
            }else{
                moreAdapter.notifyDataSetChanged();
            }
        }else {
            if(null != data) data_replay.addAll(data);
            moreAdapter.notifyDataSetChanged();
        }
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String url, HttpModel result, String requestCode) {
            loadingDialogDismiss();
            mSwipeRecycler.setRefreshing(false);//不显示进度条
            LogD(TAG, "result" + result);
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if("category".equals(requestCode)){
                    List<BaseModel> data = result.getData(new TypeToken<List<ReplayVideoModel>>(){}.getType());
                    setReplayMoreAdapter(data);
                    // Incremented only after a successful category result, so a failed request
                    // leaves currentPage unchanged and the next pull asks for the same page again.
                    currentPage += 1;
                }
            }
        }
    };

    /**
     * 获取更多节目回放数据
     */
    private void getCategoryMore(){
        // params is reused across requests, so it is cleared first; the request receives the
        // values in the order category id, page, page size.
        params.clear();
        params.add(categoryId);
        params.add(currentPage);
        params.add(pageSize);
        myHttpHelper.doGet(HttpConfig.action_liveReplay_categoryMore, params, callBack, "category");
    }


}
